/*
 * Hands URLs, coordinates and YouTube ids to other apps and reports failures as toasts rather than
 * exceptions. openUrl checks the input and opens a chooser. openMaps tries several map URIs in
 * turn. openYouTube tries the YouTube app scheme first, then falls back to openUrl with the web
 * URL.
 */
package org.prilazo.pilieciokamera.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.core.net.toUri

object LinkOpener {

    fun openUrl(context: Context, url: String?, label: String = "Nuoroda") {
        // Null, empty or whitespace-only input stops here with a toast; other input is trimmed
        // before parsing.
        if (url.isNullOrBlank()) {
            Toast.makeText(context, "Nuoroda tuščia", Toast.LENGTH_SHORT).show()
            return
        }
        val uri = try {
            url.trim().toUri()
        } catch (_: Exception) {
            Toast.makeText(context, "Bloga nuoroda", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The label titles the chooser and names the target in the no-app message below.
            context.startActivity(Intent.createChooser(intent, label))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Nėra programos atidaryti: $label", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "Nepavyko atidaryti", Toast.LENGTH_LONG).show()
        }
    }

    fun openMaps(context: Context, lat: Double, lng: Double) {
        // For lat 54.68 and lng 25.28 the query is 54.68,25.28. The Google, OpenStreetMap and geo
        // forms are tried in that order, and the first one that starts without throwing ends the
        // method.
        val query = "$lat,$lng"
        val google = "https://www.google.com/maps/search/?api=1&query=$query".toUri()
        val osm = "https://www.openstreetmap.org/?mlat=$lat&mlon=$lng#map=17/$lat/$lng".toUri()
        val geo = "geo:$lat,$lng?q=$lat,$lng".toUri()
        val candidates = listOf(
            Intent(Intent.ACTION_VIEW, google),
            Intent(Intent.ACTION_VIEW, osm),
            Intent(Intent.ACTION_VIEW, geo),
        )
        for (intent in candidates) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(Intent.createChooser(intent, "Žemėlapis"))
                return
            } catch (_: Exception) {
            }
        }
        Toast.makeText(context, "Nepavyko atidaryti žemėlapio", Toast.LENGTH_LONG).show()
    }

    fun openYouTube(context: Context, videoIdOrUrl: String?) {
        if (videoIdOrUrl.isNullOrBlank()) {
            Toast.makeText(context, "Nėra YouTube nuorodos", Toast.LENGTH_SHORT).show()
            return
        }
        // Input containing http in any case is used as a URL; anything else is treated as a video
        // id. For example, abc123 gives a watch URL ending v=abc123 and the deep link
        // vnd.youtube:abc123.
        val url = if (videoIdOrUrl.contains("http", ignoreCase = true)) videoIdOrUrl
        else "https://www.youtube.com/watch?v=$videoIdOrUrl"
        val deep = if (videoIdOrUrl.contains("http")) null
        else "vnd.youtube:$videoIdOrUrl".toUri()
        if (deep != null) {
            try {
                // Started without a chooser. If no app handles the scheme, the exception is
                // ignored and the web URL is opened instead.
                context.startActivity(Intent(Intent.ACTION_VIEW, deep).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return
            } catch (_: Exception) {
            }
        }
        openUrl(context, url, "YouTube")
    }
}
