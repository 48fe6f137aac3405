/*
 * Keeps the report's video and location state in fields that the activity-result callbacks, the
 * GPS listener and submit all read and write. Every view access goes through _binding, which is
 * null once the view is destroyed, so callbacks that can arrive late check it first. GPS updates
 * start with each new view, and stopGps ends them on refresh and in onDestroyView. submit
 * validates on the main thread and hands copied values to send on the IO dispatcher. The UI is
 * updated again only if the view still exists.
 */
package org.prilazo.pilieciokamera.ui

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.api.ApiClient
import org.prilazo.pilieciokamera.data.DeviceIdentity
import org.prilazo.pilieciokamera.databinding.FragmentReportBinding

/**
 * Report form: a video recorded by the camera app or picked, the GPS fix or a place picked on the
 * map, a title and a description. Sending presigns an upload, puts the video there and creates
 * the issue with its object key.
 */
class ReportFragment : Fragment() {
    private var _binding: FragmentReportBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val api = ApiClient()
    /**
     * null means no video is attached, and the issue is then sent without one; only setVideo sets
     * it and clearForm clears it.
     */
    private var videoFile: File? = null
    /**
     * MIME type used for the upload; only setVideo changes it, so it keeps its last value after
     * clearForm.
     */
    private var videoType = "video/mp4"
    /**
     * File given to the camera app in record; the recordVideo callback reads it back instead of
     * relying on the result Intent.
     */
    private var pendingCapture: File? = null
    /**
     * Latest GPS fix; clearForm keeps it, so the next report can use it.
     */
    private var gps: Location? = null
    /**
     * pickedLat and pickedLng are set and cleared together, so either both are null or both hold a
     * picked place.
     */
    private var pickedLat: Double? = null
    private var pickedLng: Double? = null
    /**
     * Non-null only while updates are registered, so stopGps unregisters only when there is
     * something to remove.
     */
    private var locationManager: LocationManager? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * startGps posts this for GPS_TIMEOUT_MS. If no fix comes first, it stops the updates and
     * shows the timeout text, and it reads _binding so it does nothing to a destroyed view.
     */
    private val gpsTimeout = Runnable {
        stopGps()
        _binding?.txtGps?.setText(R.string.gps_timeout)
    }
    /**
     * A single listener instance, so removeUpdates in stopGps unregisters exactly what startGps
     * registered.
     */
    private val gpsListener = LocationListener { onFix(it) }

    private val recordVideo = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val file = pendingCapture ?: return@registerForActivityResult
        // Keeps the recording only when the camera app reported success and wrote something; a
        // cancel or an empty file leaves the previous video in place.
        if (result.resultCode == Activity.RESULT_OK && file.length() > 0) {
            setVideo(file, "video/mp4")
        }
    }

    /**
     * GetContent returns null when the user backs out, which leaves the form unchanged.
     */
    private val pickVideo = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) copyPicked(uri)
    }

    private val locationPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { grants ->
        if (grants.values.any { it }) {
            // One grant is enough to retry; with coarse access only, startGps may then end in its
            // SecurityException branch.
            startGps()
        } else {
            Toast.makeText(requireContext(), R.string.permission_needed, Toast.LENGTH_LONG).show()
        }
    }

    private val pickLocation = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val data = result.data ?: return@registerForActivityResult
        // NaN is the default for an absent extra, so a result missing either coordinate is ignored
        // and the previous place stays.
        val lat = data.getDoubleExtra(PickLocationActivity.RESULT_LAT, Double.NaN)
        val lng = data.getDoubleExtra(PickLocationActivity.RESULT_LNG, Double.NaN)
        if (!lat.isNaN() && !lng.isNaN()) {
            pickedLat = lat
            pickedLng = lng
            showLocationState()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnRecord.setOnClickListener { record() }
        binding.btnPick.setOnClickListener { pickVideo.launch("video/*") }
        binding.btnGpsRefresh.setOnClickListener { startGps() }
        binding.btnGpsSettings.setOnClickListener {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        binding.btnPickLocation.setOnClickListener { openPicker() }
        binding.btnSubmit.setOnClickListener { submit() }
        // The picked place lives in fields, so a recreated view shows it again.
        showLocationState()
        startGps()
    }

    override fun onDestroyView() {
        // Stops the updates and the timeout before the binding goes away, so neither touches a
        // destroyed view.
        stopGps()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Recordings and picked copies share cacheDir/videos; mkdirs runs on each call, so the folder
     * exists even after the cache has been cleared.
     */
    private fun videosDir(context: Context) = File(context.cacheDir, "videos").apply { mkdirs() }

    private fun record() {
        val context = requireContext()
        // The millisecond timestamp makes each capture a new file, so a new recording never
        // overwrites the previous one.
        val file = File(videosDir(context), "report_${System.currentTimeMillis()}.mp4")
        // getUriForFile throws IllegalArgumentException unless a FileProvider is registered under
        // this authority with paths that cover this folder.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        // Set before the launch so the result callback knows which file to check.
        pendingCapture = file
        // The write grant lets the camera app write into this app's private file through the
        // content URI.
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            recordVideo.launch(intent)
        } catch (e: ActivityNotFoundException) {
            // No app handles video capture, so the user sees the error instead.
            Toast.makeText(context, getString(R.string.error_generic, e.message), Toast.LENGTH_LONG).show()
        }
    }

    private fun copyPicked(uri: Uri) {
        // Uses the application context because the copy can outlast the view.
        val context = requireContext().applicationContext
        // The resolver's MIME type is kept for the upload; if the resolver has none, mp4 is
        // assumed.
        val type = context.contentResolver.getType(uri) ?: "video/mp4"
        // The copy has no extension; the extension sent to the server is derived from the MIME
        // type in send.
        val file = File(videosDir(context), "picked_${System.currentTimeMillis()}")
        viewLifecycleOwner.lifecycleScope.launch {
            val copied = withContext(Dispatchers.IO) {
                // runCatching turns both a null stream, which fails through !!, and any read or
                // write error into a failure result.
                runCatching {
                    context.contentResolver.openInputStream(uri)!!.use { input ->
                        file.outputStream().use { input.copyTo(it) }
                    }
                }
            }
            // The view may be gone by the time the copy finishes.
            if (_binding == null) return@launch
            if (copied.isSuccess) {
                setVideo(file, type)
            } else {
                binding.txtStatus.text = getString(R.string.error_generic, copied.exceptionOrNull()?.message)
            }
        }
    }

    private fun setVideo(file: File, type: String) {
        videoFile = file
        videoType = type
        // Uses _binding, so a call with no view only updates the fields.
        _binding?.txtVideo?.setText(R.string.video_ready)
    }

    /**
     * True if either fine or coarse location is granted; startGps handles the coarse-only case
     * separately.
     */
    private fun hasLocationPermission(): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }

    private fun startGps() {
        // Without a view there is nothing to report progress in, so nothing starts.
        val b = _binding ?: return
        // Clears any earlier listener and timeout first, so repeated refresh taps never stack
        // registrations.
        stopGps()
        b.btnGpsSettings.isVisible = false
        if (!hasLocationPermission()) {
            b.txtGps.setText(R.string.gps_need_permission)
            // When anything is granted, the permission callback calls startGps again.
            locationPermission.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            )
            return
        }
        val lm = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With the provider off, the settings button is shown and no listener or timeout is left
        // pending.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            b.txtGps.setText(R.string.gps_disabled)
            b.btnGpsSettings.isVisible = true
            return
        }
        try {
            // Asks for updates every 1000 ms with no minimum distance; they keep arriving after
            // the first fix until stopGps runs.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, gpsListener, Looper.getMainLooper())
        } catch (_: SecurityException) {
            // Coarse permission alone does not cover the GPS provider.
            b.txtGps.setText(R.string.gps_need_permission)
            return
        }
        // Stored only after registration succeeded.
        locationManager = lm
        b.txtGps.setText(R.string.gps_searching)
        handler.postDelayed(gpsTimeout, GPS_TIMEOUT_MS)
    }

    private fun stopGps() {
        handler.removeCallbacks(gpsTimeout)
        locationManager?.removeUpdates(gpsListener)
        locationManager = null
    }

    private fun onFix(loc: Location) {
        // The first fix cancels the timeout; later fixes keep replacing gps and the text.
        handler.removeCallbacks(gpsTimeout)
        // Stored even without a view, so submit and the picker can still use the fix.
        gps = loc
        val b = _binding ?: return
        // For example, an accuracy of 72 m is above ACCURACY_WARN_M (50) and shows the warning,
        // while 12 m shows the coordinates. A fix without accuracy takes the second branch.
        b.txtGps.text = if (loc.hasAccuracy() && loc.accuracy > ACCURACY_WARN_M) {
            getString(R.string.gps_accuracy_warn, loc.accuracy)
        } else {
            getString(R.string.gps_ok, loc.latitude, loc.longitude, loc.accuracy)
        }
    }

    private fun openPicker() {
        val fix = gps
        val intent = Intent(requireContext(), PickLocationActivity::class.java)
        // The map opens on the place chosen before, else on the GPS fix.
        val lat = pickedLat ?: fix?.latitude
        val lng = pickedLng ?: fix?.longitude
        // Picked values come in pairs and a fix has both coordinates, so the map gets either a
        // full start point or none.
        if (lat != null && lng != null) {
            intent.putExtra(PickLocationActivity.EXTRA_LAT, lat)
            intent.putExtra(PickLocationActivity.EXTRA_LNG, lng)
        }
        // The raw fix is passed separately, whether or not a place was picked earlier.
        if (fix != null) {
            intent.putExtra(PickLocationActivity.EXTRA_GPS_LAT, fix.latitude)
            intent.putExtra(PickLocationActivity.EXTRA_GPS_LNG, fix.longitude)
        }
        pickLocation.launch(intent)
    }

    private fun showLocationState() {
        val b = _binding ?: return
        val lat = pickedLat
        val lng = pickedLng
        // Both set means a place was confirmed in the picker.
        if (lat != null && lng != null) {
            b.txtLocationState.text = getString(R.string.location_confirmed, lat, lng)
            b.btnPickLocation.setText(R.string.edit_location)
        } else {
            b.txtLocationState.setText(R.string.location_not_confirmed)
            b.btnPickLocation.setText(R.string.pick_location)
        }
    }

    private fun submit() {
        val b = binding
        // A title made only of spaces trims to empty and is rejected.
        val title = b.inputTitle.text?.toString()?.trim().orEmpty()
        if (title.isEmpty()) {
            b.layoutTitle.error = getString(R.string.report_hint)
            return
        }
        b.layoutTitle.error = null
        // A place picked on the map wins over the GPS fix.
        val lat = pickedLat ?: gps?.latitude
        val lng = pickedLng ?: gps?.longitude
        // With neither a picked place nor a fix, nothing is sent.
        if (lat == null || lng == null) {
            b.txtStatus.setText(R.string.location_not_confirmed)
            return
        }
        val description = b.inputDescription.text?.toString()?.trim().orEmpty()
        // Values are copied before the coroutine starts, so edits made during sending do not
        // change what is sent.
        val file = videoFile
        val type = videoType
        val context = requireContext().applicationContext
        // The button stays disabled until send returns, so a second tap cannot start another send.
        b.progress.isVisible = true
        b.btnSubmit.isEnabled = false
        b.txtStatus.text = ""
        viewLifecycleOwner.lifecycleScope.launch {
            val error = withContext(Dispatchers.IO) { send(context, title, description, lat, lng, file, type) }
            // If the view was destroyed during sending, the result is dropped without a message,
            // even though the issue may already exist.
            if (_binding == null) return@launch
            binding.progress.isVisible = false
            binding.btnSubmit.isEnabled = true
            if (error != null) {
                binding.txtStatus.text = getString(R.string.error_generic, error)
                return@launch
            }
            binding.txtStatus.setText(R.string.upload_ok)
            // clearForm runs only after success, so a failed send keeps every input for a retry.
            clearForm()
            (parentFragment as? CameraHubFragment)?.showMyTab()
        }
    }

    /**
     * Runs off the main thread. Returns null when the issue was created, else the error to show.
     */
    private fun send(
        context: Context,
        title: String,
        description: String,
        lat: Double,
        lng: Double,
        file: File?,
        type: String,
    ): String? {
        // Stays null when there is no video, so the issue is created without an object key.
        var objectKey: String? = null
        if (file != null) {
            // For example, video/mp4 maps to mp4, and a type that MimeTypeMap does not know also
            // falls back to mp4.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: "mp4"
            val presign = api.presign(type, extension)
            val uploadUrl = presign.uploadUrl
            // The presign must be ok and have a non-blank URL, or send stops before uploading and
            // nothing is created. The text falls back from error to message to the word presign.
            if (!presign.ok || uploadUrl.isNullOrBlank()) {
                return presign.error ?: presign.message ?: "presign"
            }
            // Uses the content type from the presign when there is one, else the local type; any
            // failure stops before the issue is created.
            api.putToR2(uploadUrl, file, presign.contentType ?: type).exceptionOrNull()?.let {
                return it.message ?: "upload"
            }
            // Taken from the presign only after the upload has succeeded.
            objectKey = presign.objectKey
        }
        val res = api.createIssue(
            title,
            description,
            lat,
            lng,
            objectKey,
            DeviceIdentity.installId(context),
            DeviceIdentity.platform(),
            DeviceIdentity.model(),
            DeviceIdentity.appVersion(),
        )
        // When the server reports failure, the text falls back from error to message to a question
        // mark.
        return if (res.ok) null else res.error ?: res.message ?: "?"
    }

    private fun clearForm() {
        val b = _binding ?: return
        // Neither the GPS fix nor videoType is reset, so the next report starts from the current
        // fix.
        b.inputTitle.text = null
        b.inputDescription.text = null
        videoFile = null
        pickedLat = null
        pickedLng = null
        b.txtVideo.setText(R.string.video_none)
        showLocationState()
    }

    companion object {
        /**
         * One minute of searching before the timeout text replaces the searching state.
         */
        private const val GPS_TIMEOUT_MS = 60_000L
        /** Above this accuracy radius the fix is shown with a warning to pick the place. */
        private const val ACCURACY_WARN_M = 50f
    }
}
