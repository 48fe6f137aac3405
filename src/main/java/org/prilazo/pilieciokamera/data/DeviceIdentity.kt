/*
 * Supplies descriptors for this install: a random UUID kept in private preferences once created,
 * fixed platform and version strings, and a device label.
 */
package org.prilazo.pilieciokamera.data

import android.content.Context
import android.os.Build
import java.util.UUID

object DeviceIdentity {
    private const val PREFS = "prilazo_device"
    private const val KEY_INSTALL_ID = "install_id"

    fun installId(context: Context): String {
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val existing = prefs.getString(KEY_INSTALL_ID, null)
        // A missing or blank stored value falls through, so a new UUID is generated, saved and
        // returned.
        if (!existing.isNullOrBlank()) return existing
        val id = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_INSTALL_ID, id).apply()
        return id
    }

    fun platform(): String = "android"

    /**
     * Null parts are dropped, a blank result becomes "unknown", and the label is capped at 120
     * characters.
     */
    fun model(): String =
        listOfNotNull(Build.MANUFACTURER, Build.MODEL)
            .joinToString(" ")
            .trim()
            .ifBlank { "unknown" }
            .take(120)

    fun appVersion(): String = "1.4.1"
}
