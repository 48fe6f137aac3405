package org.prilazo.pilieciokamera

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.Fragment
import java.net.URI
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.prilazo.pilieciokamera.ui.MainActivity
import stubs.CivicApiStub

private var running: CivicApiStub? = null

/** The API stand-in on the port that the build put into prilazo.apiBase, started on first use. */
val stub: CivicApiStub
    get() = running ?: CivicApiStub(URI(BuildConfig.API_BASE).port).start().also { running = it }

/** Takes the stand-in down, so calls fail as with an unreachable server; the next use restarts it. */
fun stopStub() {
    running?.stop()
    running = null
}

val app get() = RuntimeEnvironment.getApplication()

/** Waits in real time, without running the main looper, until [done] holds. */
fun waitUntil(what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** Runs the main looper until [done] holds; background calls to the stand-in need real time. */
fun idleUntil(what: String = "condition", done: () -> Boolean) = waitUntil(what) { idle(); done() }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** Starts MainActivity the way the launcher does, or with [intent]. */
fun launchMain(intent: Intent? = null): ActivityController<MainActivity> {
    stub
    val start = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(MainActivity::class.java, start).setup()
        .also { shadowOf(app).clearNextStartedActivities() } // the notification permission request
}

val MainActivity.top: Fragment? get() = supportFragmentManager.findFragmentById(R.id.fragment_container)

/** The URL that the web page on top of MainActivity loaded last. */
val MainActivity.pageUrl: String?
    get() = shadowOf(top!!.requireView().findViewById<WebView>(R.id.web)).lastLoadedUrl

/** The intent of the next activity started from anywhere in the app, unwrapped from a chooser. */
fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity?.let {
    if (it.action == Intent.ACTION_CHOOSER) it.getParcelableExtra(Intent.EXTRA_INTENT) else it
}
