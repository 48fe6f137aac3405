/*
 * Drives the camera tab of MainActivity under Robolectric against stub, covering the map pins, the
 * report form and the list of this install's own reports. Each test opens the tab with openCamera.
 * It then uses page to switch the ViewPager2 inside CameraHubFragment and to get the root view of
 * the requested child fragment. Background work is awaited with idle or idleUntil. Results are
 * read from the views and from what stub recorded: its issues, its uploads and its raw request
 * lines. Two tests call stopStub partway through to check failure handling, and read stub again
 * before they expect calls to succeed.
 */
package org.prilazo.pilieciokamera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.prilazo.pilieciokamera.api.ApiClient
import org.prilazo.pilieciokamera.data.DeviceIdentity
import org.prilazo.pilieciokamera.ui.CameraHubFragment
import org.prilazo.pilieciokamera.ui.IssueDetailActivity
import org.prilazo.pilieciokamera.ui.MainActivity
import org.prilazo.pilieciokamera.ui.MapFragment
import org.prilazo.pilieciokamera.ui.MyReportsFragment
import org.prilazo.pilieciokamera.ui.PickLocationActivity
import org.prilazo.pilieciokamera.ui.ReportFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.CivicApiStub

@RunWith(RobolectricTestRunner::class)
class CameraTest {

    /**
     * Taps the camera item of the bottom navigation, then idles so the hub's fragment transaction
     * has run before callers look up its views.
     */
    private fun openCamera(): MainActivity = launchMain().get().also {
        it.findViewById<View>(R.id.nav_camera).performClick()
        idle()
    }

    /**
     * Idling after setting currentItem lets the pager attach the page before its fragment is
     * looked up. single() throws unless there is exactly one child fragment of type T. The cast
     * holds only while top is the CameraHubFragment, which openCamera ensures.
     */
    private inline fun <reified T : Fragment> MainActivity.page(index: Int): View {
        findViewById<ViewPager2>(R.id.camera_pager).currentItem = index
        idle()
        return (top as CameraHubFragment).childFragmentManager.fragments.filterIsInstance<T>().single().requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Idles after the click so that any work the click handler posted has run before the next
     * assertion.
     */
    private fun View.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun mapShowsPinsOpensDetailAndReportsFailures() {
        // Clearing first makes the two issues created below the only ones, so a marker count of
        // exactly 2 is meaningful.
        stub.issues.clear()
        val api = ApiClient()
        val hole = api.createIssue("Duobė kelyje", "", 54.90, 23.91, null).id!!
        val bench = api.createIssue("Lūžęs suoliukas", "", 54.92, 23.94, null).id!!
        // Only the second issue is moved to RESOLVED, so the two markers must carry different
        // status snippets, Pending and Resolved.
        stub.issues[bench]!!.status = CivicApiStub.RESOLVED
        val activity = openCamera()
        val map = activity.findViewById<MapView>(R.id.map)
        // Markers are added after an asynchronous fetch, so the test waits until both appear
        // instead of checking once.
        idleUntil("markers") { map.overlays.count { it is Marker } == 2 }
        val markers = map.overlays.filterIsInstance<Marker>().associateBy { it.title }
        assertEquals("Pending", markers.getValue("Duobė kelyje").snippet)
        assertEquals("Resolved", markers.getValue("Lūžęs suoliukas").snippet)
        assertEquals(54.92, markers.getValue("Lūžęs suoliukas").position.latitude, 1e-9)

        val marker = markers.getValue("Duobė kelyje")
        // Reads the click listener that the map screen attached to the marker and calls it
        // directly, as a tap on the pin would.
        val listener = Marker::class.java.getDeclaredField("mOnMarkerClickListener")
            .apply { isAccessible = true }.get(marker) as Marker.OnMarkerClickListener
        // A true return means the click was handled. The handler must start IssueDetailActivity
        // with the pin's issue id in the issue_id extra.
        assertTrue(listener.onMarkerClick(marker, map))
        val detail = nextStarted()!!
        assertEquals(IssueDetailActivity::class.java.name, detail.component?.className)
        assertEquals(hole, detail.getStringExtra("issue_id"))

        // With stub stopped, a refresh must fail and show a toast beginning with the "Klaida: "
        // prefix.
        stopStub()
        activity.findViewById<View>(R.id.btn_refresh).performClick()
        idleUntil("error toast") { toast()?.startsWith("Klaida: ") == true }
        // Reading stub here precedes a refresh that is expected to succeed. An empty issue list
        // must produce the no_pins toast and remove every marker drawn before the failure.
        stub.issues.clear()
        activity.findViewById<View>(R.id.btn_refresh).performClick()
        idleUntil("empty map") { toast() == activity.getString(R.string.no_pins) }
        assertEquals(0, map.overlays.count { it is Marker })
    }

    @Test
    fun reportSendsVideoPlaceAndTitleThenShowsItInMyReports() {
        // Fine-location permission is granted before launch so the form reads GPS. Without it the
        // form shows gps_need_permission, as the third test checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = openCamera()
        val form = activity.page<ReportFragment>(1)
        val gps = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 54.9
            longitude = 23.9
            accuracy = 8f
            time = System.currentTimeMillis()
        }
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(gps)
        idle()
        // gps_ok is formatted with latitude, longitude and accuracy, here 54.9, 23.9 and 8f from
        // the simulated fix.
        assertEquals(activity.getString(R.string.gps_ok, 54.9, 23.9, 8f), form.text(R.id.txt_gps))

        // 4096 bytes whose values run 0..127, -128..-1 and then repeat every 256, so the byte
        // comparison at the end would catch truncated or reordered uploads.
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        form.tap(R.id.btn_pick)
        val shadow = shadowOf(activity)
        val picked = Intent().setData(Uri.fromFile(clip))
        // The picker's answer is delivered by hand to the intent the form started for a result.
        // The form handles it asynchronously, so the test waits for video_ready.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        idleUntil("video") { form.text(R.id.txt_video) == activity.getString(R.string.video_ready) }

        form.tap(R.id.btn_pick_location)
        val pick = shadow.nextStartedActivityForResult.intent
        assertEquals(PickLocationActivity::class.java.name, pick.component?.className)
        // The location picker is opened with the current GPS fix, so EXTRA_GPS_LAT must be 54.9.
        assertEquals(54.9, pick.getDoubleExtra(PickLocationActivity.EXTRA_GPS_LAT, 0.0), 1e-9)
        val place = Intent()
            .putExtra(PickLocationActivity.RESULT_LAT, 54.91)
            .putExtra(PickLocationActivity.RESULT_LNG, 23.93)
        // The returned point 54.91, 23.93 differs from the GPS fix. The checks on the created
        // issue therefore show that the picked place is sent, not the GPS one.
        shadow.receiveResult(pick, Activity.RESULT_OK, place)
        assertEquals(activity.getString(R.string.location_confirmed, 54.91, 23.93), form.text(R.id.txt_location_state))

        form.findViewById<EditText>(R.id.input_title).setText("Duobė prie mokyklos")
        form.findViewById<EditText>(R.id.input_description).setText("Gili, pavojinga dviratininkams")
        form.tap(R.id.btn_submit)
        idleUntil("sent") { form.text(R.id.txt_status) == activity.getString(R.string.upload_ok) }

        // single() also proves that the submit created exactly one issue with this title.
        val issue = stub.issues.values.single { it.title == "Duobė prie mokyklos" }
        assertEquals(54.91, issue.latitude, 1e-9)
        assertEquals(23.93, issue.longitude, 1e-9)
        assertEquals("Gili, pavojinga dviratininkams", issue.description)
        // The upload stored under the issue's objectKey must equal the picked clip byte for byte.
        assertArrayEquals(clip.readBytes(), stub.uploads.getValue(issue.objectKey!!).bytes)
        val install = DeviceIdentity.installId(app)
        // The raw request line includes the JSON body. Each device field is matched as a
        // "key":"value" substring, so the order of fields does not matter, but a space after the
        // colon would fail the match.
        val create = stub.requests.single { it.startsWith("POST /api/issues {") && "Duobė prie mokyklos" in it }
        val device = listOf("deviceInstallId" to install, "clientPlatform" to "android", "appVersion" to "1.4.1")
        for (field in device.map { (key, value) -> "\"$key\":\"$value\"" }) {
            assertTrue(create, field in create)
        }
        // A successful submit clears the title field.
        assertEquals("", form.text(R.id.input_title))

        // After a successful submit the pager moves to the My Reports page, index 2, without a
        // tap.
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.camera_pager).currentItem)
        val mine = activity.page<MyReportsFragment>(2).findViewById<RecyclerView>(R.id.list)
        // Both counts are checked because getChildAt needs a bound, laid-out row, not just an
        // adapter item.
        idleUntil("my report") { mine.adapter?.itemCount == 1 && mine.childCount == 1 }
        assertEquals("Duobė prie mokyklos", mine.getChildAt(0).text(R.id.txt_title))
    }

    @Test
    fun reportRecordsVideoAndRefusesWithoutTitleOrPlace() {
        val activity = openCamera()
        val form = activity.page<ReportFragment>(1)
        // No location permission is granted in this test, so the GPS line shows
        // gps_need_permission.
        assertEquals(activity.getString(R.string.gps_need_permission), form.text(R.id.txt_gps))

        form.tap(R.id.btn_record)
        val shadow = shadowOf(activity)
        val capture = shadow.nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.action)
        // The capture intent's output URI comes from the app's FileProvider authority. The test
        // then writes the recording itself.
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("org.prilazo.pilieciokamera.fileprovider", output.authority)
        // Stands in for the camera app: three bytes are written to cacheDir/videos under the URI's
        // last path segment, the file the form expects to read.
        File(File(app.cacheDir, "videos"), output.lastPathSegment!!).writeBytes(byteArrayOf(7, 7, 7))
        // The capture returns null data because the video is in the EXTRA_OUTPUT file, and
        // video_ready must appear with no idle.
        shadow.receiveResult(capture, Activity.RESULT_OK, null)
        assertEquals(activity.getString(R.string.video_ready), form.text(R.id.txt_video))

        // Records the request count so the test can later show that neither refused submit reached
        // stub.
        val sent = stub.requests.size
        form.tap(R.id.btn_submit)
        val titleError = form.findViewById<TextInputLayout>(R.id.layout_title).error
        assertEquals(activity.getString(R.string.report_hint), titleError)
        form.findViewById<EditText>(R.id.input_title).setText("Be vietos")
        form.tap(R.id.btn_submit)
        // With a title but no confirmed place, the submit is refused with location_not_confirmed.
        assertEquals(activity.getString(R.string.location_not_confirmed), form.text(R.id.txt_status))
        // The pause gives any stray background request time to reach stub before the counts are
        // compared.
        Thread.sleep(200)
        assertEquals(sent, stub.requests.size)
    }

    @Test
    fun myReportsListsThisInstallsIssuesAndOpensThem() {
        val activity = openCamera()
        val page = activity.page<MyReportsFragment>(2)
        idleUntil("empty text") { page.findViewById<View>(R.id.txt_empty).visibility == View.VISIBLE }
        // Switching to the map page and back makes MyReportsFragment load again. With stub
        // stopped, that load fails with a connection-error toast.
        stopStub()
        activity.page<MapFragment>(0)
        activity.page<MyReportsFragment>(2)
        idleUntil("error toast") { toast()?.contains("Failed to connect") == true }

        // The bare reference is evaluated only for its getter; the creates below need stub
        // answering again.
        stub
        val install = DeviceIdentity.installId(app)
        val api = ApiClient()
        val light = api.createIssue("Neveikia šviesoforas", "", 54.8970, 23.9050, null, install).id!!
        api.createIssue("Išvirtęs medis", "", 54.9120, 23.9350, null, install)
        // This issue belongs to another install, so only the first two may be listed.
        api.createIssue("Kito žmogaus", "", 54.9, 23.9, null, "another-install")
        // Leaving the page and returning triggers a fresh load that includes the new issues.
        activity.page<MapFragment>(0)
        val mine = activity.page<MyReportsFragment>(2).findViewById<RecyclerView>(R.id.list)
        idleUntil("my reports") { mine.adapter?.itemCount == 2 && mine.childCount == 2 }
        assertEquals(View.GONE, page.findViewById<View>(R.id.txt_empty).visibility)
        val rows = (0 until 2).map { mine.getChildAt(it) }.associateBy { it.text(R.id.txt_title) }
        val row = rows.getValue("Neveikia šviesoforas")
        assertEquals("Laukia administratoriaus patvirtinimo", row.text(R.id.txt_status))
        // The meta line is the area name, " · ", and the first 10 characters of createdAtUtc, its
        // date part. The area comes from the coordinates: 54.8970, 23.9050 gives Centro.
        assertEquals("Centro · " + stub.issues.getValue(light).createdAtUtc.take(10), row.text(R.id.txt_meta))
        // The second point, 54.9120, 23.9350, must fall in a different area, Žaliakalnio.
        assertEquals("Žaliakalnio", rows.getValue("Išvirtęs medis").text(R.id.txt_meta).substringBefore(" ·"))
        // Tapping a row must start IssueDetailActivity with that issue's id, like a map pin does.
        row.performClick()
        val detail = nextStarted()!!
        assertEquals(IssueDetailActivity::class.java.name, detail.component?.className)
        assertEquals(light, detail.getStringExtra("issue_id"))
    }
}
