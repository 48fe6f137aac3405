/*
 * Shows one reported issue, fetched from the API by the id in the launching intent, and lets the
 * user open its location in maps, play its video, open YouTube and, when the server allows it,
 * move its location. onCreate reads the id and calls load, which fetches the issue and then its
 * media URLs off the main thread and fills the views and button handlers. The lat and lng fields
 * hold the current coordinates, which the maps button, the edit-location launch and saveLocation
 * all share. A location picked in PickLocationActivity comes back through pickLocationLauncher to
 * saveLocation, which posts it and then calls load again to refresh the screen.
 */
package org.prilazo.pilieciokamera.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.api.ApiClient
import org.prilazo.pilieciokamera.data.DeviceIdentity
import org.prilazo.pilieciokamera.databinding.ActivityIssueDetailBinding

class IssueDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIssueDetailBinding
    private val api = ApiClient()
    /**
     * Stays empty until onCreate reads the extra; saveLocation reuses it, so it must be set before
     * any pick result arrives.
     */
    private var issueId: String = ""
    /**
     * lat and lng start at 0.0 and are overwritten by load from the item and by saveLocation;
     * click handlers read them at click time, so they see the latest values.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires.
     */
    private val pickLocationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode != RESULT_OK) return@registerForActivityResult
        val data = result.data ?: return@registerForActivityResult
        // NaN is the default for a missing extra, so saveLocation runs only when both coordinates
        // came back.
        val newLat = data.getDoubleExtra(PickLocationActivity.RESULT_LAT, Double.NaN)
        val newLng = data.getDoubleExtra(PickLocationActivity.RESULT_LNG, Double.NaN)
        if (!newLat.isNaN() && !newLng.isNaN()) {
            saveLocation(newLat, newLng)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIssueDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = getString(R.string.issue_detail)

        // orEmpty turns a missing extra into "", so the blank check below closes the screen for
        // both a missing and a blank id.
        issueId = intent.getStringExtra(EXTRA_ISSUE_ID).orEmpty()
        if (issueId.isBlank()) {
            finish()
            return
        }
        load(issueId)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun load(id: String) {
        val deviceId = DeviceIdentity.installId(this)
        lifecycleScope.launch {
            // Only the request runs on IO; lifecycleScope resumes on the main thread, where the
            // view updates below happen.
            val res = withContext(Dispatchers.IO) { api.getIssue(id, deviceId) }
            // A failed call or a missing item shows the server error, or "not_found", and closes
            // the screen.
            if (!res.ok || res.item == null) {
                Toast.makeText(this@IssueDetailActivity, res.error ?: "not_found", Toast.LENGTH_LONG).show()
                finish()
                return@launch
            }
            val item = res.item
            lat = item.Latitude
            lng = item.Longitude
            binding.txtTitle.text = item.title ?: id
            // The server's Lithuanian label wins; without it StatusLabels.lt builds one from the
            // status code and name.
            binding.txtStatus.text = item.statusLabelLt
                ?: StatusLabels.lt(item.status, item.statusName)
            binding.txtBody.text = item.description.orEmpty().ifBlank { "—" }
            binding.txtMeta.text = buildString {
                append("Seniūnija: ")
                append(item.seniunija?.Pavadinimas ?: "—")
                append("\nGPS: ")
                // String.format uses the default locale, so 54.687157 prints as "54.68716", with a
                // comma instead of a point in some locales.
                append(String.format("%.5f, %.5f", item.Latitude, item.Longitude))
                append("\nSukurta: ")
                append(formatUtc(item.CreatedAtUtc))
            }
            binding.btnMaps.setOnClickListener { LinkOpener.openMaps(this@IssueDetailActivity, lat, lng) }

            // canEditLocation is nullable; only an explicit true shows the button, and null or
            // false hides it.
            if (item.canEditLocation == true) {
                binding.btnEditLocation.visibility = View.VISIBLE
                binding.btnEditLocation.setOnClickListener {
                    val intent = Intent(this@IssueDetailActivity, PickLocationActivity::class.java).apply {
                        // The current coordinates go to the picker both as its start point and as
                        // its GPS reference.
                        putExtra(PickLocationActivity.EXTRA_LAT, lat)
                        putExtra(PickLocationActivity.EXTRA_LNG, lng)
                        putExtra(PickLocationActivity.EXTRA_GPS_LAT, lat)
                        putExtra(PickLocationActivity.EXTRA_GPS_LNG, lng)
                    }
                    pickLocationLauncher.launch(intent)
                }
            } else {
                binding.btnEditLocation.visibility = View.GONE
            }

            // Media is fetched only after the text fields are filled, so a slow media call does
            // not hold back the issue details.
            val media = withContext(Dispatchers.IO) { api.mediaUrls(id) }
            var videoUrl = media.videoUrl
            // Media URLs may lack the video; ask for it directly when the issue has a stored upload.
            if (videoUrl.isNullOrBlank() && item.hasR2Key == true) {
                val video = withContext(Dispatchers.IO) { api.videoUrl(id) }
                if (video.ok) videoUrl = video.videoUrl
            }
            // With a URL, the play button and a note appear; with no URL and no YouTube data, only
            // the unavailable note appears; with no URL but YouTube data, the video views are left
            // unchanged.
            if (!videoUrl.isNullOrBlank()) {
                binding.btnPlayVideo.visibility = View.VISIBLE
                binding.txtVideoNote.visibility = View.VISIBLE
                binding.txtVideoNote.text = if (!item.YouTubeVideoId.isNullOrBlank()) {
                    "Yra video (R2 ir/ar YouTube)."
                } else if (!item.youtubeUrl.isNullOrBlank()) {
                    "Yra video (R2 ir/ar YouTube)."
                } else {
                    getString(R.string.video_pending_yt)
                }
                // Copied into a non-null val so the click lambda captures a String and not the
                // mutable var.
                val url: String = videoUrl
                binding.btnPlayVideo.setOnClickListener {
                    LinkOpener.openUrl(this@IssueDetailActivity, url, "Video")
                }
            } else if (item.YouTubeVideoId.isNullOrBlank() && item.youtubeUrl.isNullOrBlank()) {
                binding.txtVideoNote.visibility = View.VISIBLE
                binding.txtVideoNote.text = getString(R.string.video_unavailable)
            }

            // The media response wins, and the item's value is used only when the response field
            // is null, not when it is blank.
            val ytId = media.youtubeVideoId ?: item.YouTubeVideoId
            val ytUrl = media.youtubeUrl ?: item.youtubeUrl
            if (!ytId.isNullOrBlank() || !ytUrl.isNullOrBlank()) {
                binding.btnYoutube.visibility = View.VISIBLE
                binding.btnYoutube.setOnClickListener {
                    // The URL is preferred; the id is passed only when the URL is blank.
                    LinkOpener.openYouTube(this@IssueDetailActivity, if (ytUrl.isNullOrBlank()) ytId else ytUrl)
                }
            }
        }
    }

    private fun formatUtc(raw: String?): String {
        if (raw.isNullOrBlank()) return "—"
        return try {
            // A space separator is turned into T so that "2024-01-05 10:20:30" matches the same
            // patterns as ISO strings; a time without a zone is read as UTC, and each is printed in
            // the device's zone.
            val normalized = raw.trim().replace(" ", "T")
            // Stays null when every pattern throws or returns null, which selects the fallback
            // below.
            var date: Date? = null
            // Patterns go from most to least specific; with lenient parsing a shorter pattern
            // could accept a longer string and drop the milliseconds or the zone, so order matters.
            for (pattern in listOf(
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss",
            )) {
                try {
                    // A fresh formatter for each attempt, set to UTC so that a string without a
                    // zone is read as UTC.
                    val fmt = SimpleDateFormat(pattern, Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    date = fmt.parse(normalized)
                    if (date != null) break
                } catch (_: Exception) {
                }
            }
            // When no pattern matches, show the first 19 characters (date and time to seconds)
            // with the T turned back into a space, e.g. "2024-01-05T10:20" becomes
            // "2024-01-05 10:20".
            if (date == null) normalized.take(19).replace('T', ' ')
            else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)
        } catch (_: Exception) {
            // Catches anything thrown outside the inner loop and uses the untrimmed raw text, so a
            // leading space is kept.
            raw.take(19).replace('T', ' ')
        }
    }

    /**
     * Sends the picked coordinates; on success it keeps the coordinates the server returns, or the
     * picked ones when the response omits them.
     */
    private fun saveLocation(newLat: Double, newLng: Double) {
        val deviceId = DeviceIdentity.installId(this)
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) {
                api.updateLocation(issueId, newLat, newLng, deviceId)
            }
            if (res.ok) {
                lat = res.latitude ?: newLat
                lng = res.longitude ?: newLng
                Toast.makeText(this@IssueDetailActivity, R.string.location_updated, Toast.LENGTH_LONG).show()
                // Reloading rebuilds the views and click handlers and resets lat and lng from the
                // fetched item.
                load(issueId)
            } else {
                // Prefers error, then message, then a generic text.
                val msg = res.error ?: res.message ?: "Klaida"
                Toast.makeText(this@IssueDetailActivity, msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        /**
         * Intent key for the issue id; onCreate closes the activity when it is missing or blank.
         */
        const val EXTRA_ISSUE_ID = "issue_id"
        const val EXTRA_FROM_MINE = "from_mine"
    }
}
