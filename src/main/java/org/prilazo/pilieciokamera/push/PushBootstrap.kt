/*
 * Sets up push delivery: it creates the notification channel that PrilazoFcmService posts to and
 * registers this install's token with the backend. All registration work runs on one shared
 * single-thread executor, so calls run one after another and off the caller's thread. When
 * Firebase cannot be set up, or its messaging call throws, a dev: token built from the install id
 * is registered instead.
 */
package org.prilazo.pilieciokamera.push

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import java.util.concurrent.Executors

import org.prilazo.pilieciokamera.api.ApiClient
import org.prilazo.pilieciokamera.data.DeviceIdentity

object PushBootstrap {
    const val CHANNEL_ID = "prilazo_civic"
    private val io = Executors.newSingleThreadExecutor()

    /** Creates the notification channel and registers the device for push. */
    fun start(context: Context) {
        val app = context.applicationContext
        ensureChannel(app)
        register(app)
    }

    fun hasPostPermission(context: Context): Boolean {
        // Before Android 13, posting notifications needs no runtime permission, so it counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Registers the FCM token when Firebase is available; otherwise registers a
     * "dev:" placeholder token built from the install id.
     */
    fun register(context: Context) {
        val app = context.applicationContext
        val install = DeviceIdentity.installId(app)
        // The install id is read on the caller's thread; Firebase setup and the network calls
        // happen on the io thread.
        io.execute {
            var hasFirebase = false
            try {
                // Initializes Firebase only when no app exists yet, then treats any existing app
                // as proof that Firebase is usable.
                if (FirebaseApp.getApps(app).isEmpty()) {
                    FirebaseApp.initializeApp(app)
                }
                hasFirebase = FirebaseApp.getApps(app).isNotEmpty()
            } catch (_: Exception) {
                hasFirebase = false
            }
            try {
                if (!hasFirebase) {
                    ApiClient().registerDevice("dev:$install", "android", install)
                    return@execute
                }
                // The token arrives asynchronously. Its registration is handed back to io so the
                // backend call runs on that thread, and a failure there is dropped.
                FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                    io.execute {
                        kotlin.runCatching {
                            ApiClient().registerDevice(token, "android", install)
                        }
                    }
                }
            } catch (_: Exception) {
                // Reached when the Firebase token request throws, or when the dev registration
                // above threw. In the latter case the same dev token is tried once more, ignoring
                // failure.
                kotlin.runCatching {
                    ApiClient().registerDevice("dev:$install", "android", install)
                }
            }
        }
    }

    private fun ensureChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Skipping an existing channel leaves its name, description and any user changes
        // untouched.
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                "Prilazo pranešimai",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                description = "Peticijos, iniciatyvos, TAR, skubūs įvykiai"
            },
        )
    }
}
