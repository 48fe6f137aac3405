/*
 * Turns incoming FCM messages into system notifications and reports refreshed push tokens to the
 * backend. A message's title and body come from its notification payload first and its data map
 * second. The data keys type, url and deepLink decide where a tap leads. Exceptions from token
 * registration and from posting the notification are caught and discarded, so neither can escape
 * these callbacks.
 */
package org.prilazo.pilieciokamera.push

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.api.ApiClient
import org.prilazo.pilieciokamera.data.DeviceIdentity
import org.prilazo.pilieciokamera.ui.MainActivity

class PrilazoFcmService : FirebaseMessagingService() {

    /**
     * Sends the new token with this install's id; any failure from the backend call is caught and
     * discarded.
     */
    override fun onNewToken(token: String) {
        val install = DeviceIdentity.installId(this)
        kotlin.runCatching {
            ApiClient().registerDevice(token, "android", install)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val title =
            message.notification?.title ?: message.data["title"] ?: getString(R.string.app_name)
        val body = message.notification?.body ?: message.data["body"] ?: ""
        val type = message.data["type"].orEmpty()
        val url = message.data["url"].orEmpty()
        val deepLink = message.data["deepLink"].orEmpty()

        // A non-blank deepLink becomes a VIEW intent limited to this app's package. Otherwise
        // MainActivity opens with the push type and url as extras.
        val intent = if (deepLink.isNotBlank()) {
            Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setPackage(packageName)
        } else {
            Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(MainActivity.EXTRA_PUSH_TYPE, type)
                putExtra(MainActivity.EXTRA_PUSH_URL, url)
            }
        }
        // The request code comes from the clock, e.g. 5,000,000,000 % 2,147,483,647 = 705,032,706.
        // Different codes give separate notifications their own PendingIntents rather than
        // updating one with another's extras.
        val pending = PendingIntent.getActivity(
            this,
            (System.currentTimeMillis() % Int.MAX_VALUE).toInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        val notification = NotificationCompat.Builder(this, PushBootstrap.CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()
        kotlin.runCatching {
            // Notifications with equal titles share an id, so a later one replaces the earlier one
            // instead of stacking.
            NotificationManagerCompat.from(this).notify(title.hashCode(), notification)
        }
    }
}
