package org.prilazo.pilieciokamera

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.ExecutorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.prilazo.pilieciokamera.data.DeviceIdentity
import org.prilazo.pilieciokamera.data.NotificationPrefs
import org.prilazo.pilieciokamera.push.PrilazoFcmService
import org.prilazo.pilieciokamera.push.PushBootstrap
import org.prilazo.pilieciokamera.ui.MainActivity
import org.prilazo.pilieciokamera.ui.NotificationSettingsFragment
import org.prilazo.pilieciokamera.web.SiteUrls
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    @Test
    fun settingsShowStoredTopicsAndSaveAToggle() {
        val install = DeviceIdentity.installId(app)
        // Only petitions and urgent are turned off; every other topic keeps the NotificationPrefs
        // defaults, which the screen is expected to show as on.
        stub.prefs[install] = NotificationPrefs(petitions = false, urgent = false)
        val activity = launchMain().get()
        activity.openNotifications()
        idle()
        val root = activity.top!!.requireView()
        fun switch(id: Int) = root.findViewById<CompoundButton>(id)
        val status = root.findViewById<TextView>(R.id.txt_status)
        // Right after the screen opens, before stored topics arrive, the status line holds the
        // permission message.
        assertEquals(activity.getString(R.string.notif_status_perm), status.text.toString())
        idleUntil("stored topics") { switch(R.id.sw_legal).isChecked }
        assertFalse(switch(R.id.sw_petitions).isChecked)
        assertFalse(switch(R.id.sw_urgent).isChecked)

        switch(R.id.sw_city).performClick()
        idleUntil("saved") { status.text.toString() == activity.getString(R.string.notif_saved) }
        assertEquals(NotificationPrefs(petitions = false, urgent = false, cityIssues = false), stub.prefs[install])

        // With the server down, the next save cannot connect, and the status line must switch to
        // the failure text.
        stopStub()
        switch(R.id.sw_legal).performClick()
        idleUntil("failed save") { status.text.toString() == activity.getString(R.string.notif_save_fail) }

        // A reply that arrives after Back neither crashes nor changes the screen; the save was sent.
        stub
        switch(R.id.sw_city).performClick()
        // waitUntil does not run the main looper, so a pending message on it means the reply was
        // posted but has not yet been handled.
        waitUntil("the save's reply, queued and not yet run") { !shadowOf(Looper.getMainLooper()).isIdle }
        // Back removes the settings screen before the queued reply runs; idle then delivers the
        // reply to a screen that is gone.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(activity.top is NotificationSettingsFragment)
        assertEquals(NotificationPrefs(petitions = false, legalActs = false, urgent = false), stub.prefs[install])
    }

    @Test
    fun pushRegistersTokensAndPostsNotificationsThatOpenTheirPage() {
        // Reading `stub` starts the server first, so that the service's registration calls have
        // somewhere to go.
        stub
        val service = Robolectric.setupService(PrilazoFcmService::class.java)
        val install = DeviceIdentity.installId(app)
        // The start's own "dev:" registration runs on PushBootstrap's one thread; once that thread is
        // through its queue, it can no longer land after the token.
        val pushThread = PushBootstrap::class.java.getDeclaredField("io").apply { isAccessible = true }
        (pushThread.get(null) as ExecutorService).submit {}.get()
        service.onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", stub.devices[install])

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A data-only payload: the service builds the notification from these keys.
        val data = Bundle().apply {
            putString("title", "Nauja peticija")
            putString("body", "Pasirašykite")
            putString("type", "petition")
            putString("url", "/Initiatives/Petitions/12")
        }
        service.onMessageReceived(RemoteMessage(data))
        // single() fails unless exactly one notification exists, so registering the token must not
        // have posted any.
        val posted = shadowOf(nm).allNotifications.single()
        assertEquals(PushBootstrap.CHANNEL_ID, posted.channelId)
        assertEquals("Nauja peticija", shadowOf(posted).contentTitle)
        // savedIntent is the intent wrapped by the notification's PendingIntent, which is what a
        // tap would start.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        val activity = launchMain(tap).get()
        // The relative url from the payload is turned into the full app URL that the page loads.
        assertEquals(SiteUrls.appUrl("/Initiatives/Petitions/12"), activity.pageUrl)

        // A deep link stays inside this app; with no title the app's name is used.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("deepLink", "prilazo://verify/5?token=t") }))
        // Both notifications stay posted, so the new one is told apart by not being the first.
        val link = shadowOf(nm).allNotifications.single { it != posted }
        assertEquals(app.getString(R.string.app_name), shadowOf(link).contentTitle)
        val open = shadowOf(link.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, open.action)
        // Setting the package keeps this ACTION_VIEW intent from resolving to any other app, and
        // the deep link is passed on unchanged.
        assertEquals(app.packageName, open.`package`)
        assertEquals("prilazo://verify/5?token=t", open.dataString)
    }
}
