/*
 * Opens IssueDetailActivity, PickLocationActivity and VerifyActivity directly with
 * Robolectric.buildActivity instead of going through MainActivity. It checks what each screen
 * shows, returns or changes in stub. The detail and verify helpers put the ids into the launch
 * intent and run setup, so the activity has already been created and resumed when the test
 * receives it; a null id goes in as a null extra. Screens that load from stub are awaited by
 * polling a view they fill in. Their effects are checked on screen and in stub.issues.
 */
package org.prilazo.pilieciokamera

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.prilazo.pilieciokamera.api.ApiClient
import org.prilazo.pilieciokamera.data.DeviceIdentity
import org.prilazo.pilieciokamera.ui.IssueDetailActivity
import org.prilazo.pilieciokamera.ui.PickLocationActivity
import org.prilazo.pilieciokamera.ui.VerifyActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.CivicApiStub

@RunWith(RobolectricTestRunner::class)
class IssueScreensTest {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** An instant as the detail screen prints it, in the device's zone. */
    private fun localTime(instant: String) =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault()).format(Instant.parse(instant))

    /** The label follows the map centre, which the projection keeps to about a metre. */
    private fun assertCentre(activity: Activity, lat: Double, lng: Double) {
        val label = activity.text(R.id.txt_coords)
        // The label must start with the prefix, then two unsigned decimal numbers and a newline. A
        // minus sign or exponent would not match, and !! would then throw.
        val (shownLat, shownLng) = Regex("""^Pasirinkta vieta: ([\d.]+), ([\d.]+)\n""").find(label)!!.destructured
        assertEquals(label, lat, shownLat.toDouble(), 1e-4)
        assertEquals(label, lng, shownLng.toDouble(), 1e-4)
    }

    /**
     * The id goes under EXTRA_ISSUE_ID. A null id is still put, so the activity receives an extra
     * that is present but null.
     */
    private fun detail(id: String?) = Robolectric.buildActivity(
        IssueDetailActivity::class.java,
        Intent(app, IssueDetailActivity::class.java).putExtra(IssueDetailActivity.EXTRA_ISSUE_ID, id),
    ).setup().get()

    /**
     * Uses the literal keys issue_id and token. The token defaults to null, so verify(id) launches
     * with no token value.
     */
    private fun verify(id: String?, token: String? = null) = Robolectric.buildActivity(
        VerifyActivity::class.java,
        Intent(app, VerifyActivity::class.java).putExtra("issue_id", id).putExtra("token", token),
    ).setup().get()

    @Test
    fun detailShowsTheIssuePlaysItsVideoAndMovesIt() {
        stub
        val api = ApiClient()
        // Uploads a three-byte clip through presign and putToR2 so the issue gets a real
        // objectKey. It is created with this install's id, which makes it the device's own issue.
        val clip = File(app.cacheDir, "v.mp4").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val presign = api.presign()
        assertTrue(api.putToR2(presign.uploadUrl!!, clip, presign.contentType!!).isSuccess)
        val install = DeviceIdentity.installId(app)
        val id = api.createIssue("Duobė", "Gili duobė", 54.8970, 23.9050, presign.objectKey, install).id!!

        val activity = detail(id)
        // The play button becomes visible only after the issue has loaded with a video, so the
        // test waits on that.
        idleUntil("detail") { activity.shown(R.id.btn_play_video) }
        assertEquals("Duobė", activity.text(R.id.txt_title))
        assertEquals("Laukia administratoriaus patvirtinimo", activity.text(R.id.txt_status))
        assertEquals("Gili duobė", activity.text(R.id.txt_body))
        val created = localTime(stub.issues.getValue(id).createdAtUtc)
        // Coordinates are printed with five decimals, so 54.8970 becomes 54.89700. The creation
        // time is shown in the device's zone, as localTime formats it.
        assertEquals("Seniūnija: Centro\nGPS: 54.89700, 23.90500\nSukurta: $created", activity.text(R.id.txt_meta))
        assertEquals(activity.getString(R.string.issue_detail), activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(activity.getString(R.string.video_pending_yt), activity.text(R.id.txt_video_note))

        activity.findViewById<View>(R.id.btn_play_video).performClick()
        // Playing opens the stored object at baseUrl/media/objectKey on stub.
        assertEquals("${stub.baseUrl}/media/${presign.objectKey}", nextStarted()!!.dataString)
        activity.findViewById<View>(R.id.btn_maps).performClick()
        // Unlike the meta line, the maps query uses the plain Double text, so 54.8970 appears as
        // 54.897.
        assertEquals("https://www.google.com/maps/search/?api=1&query=54.897,23.905", nextStarted()!!.dataString)

        activity.findViewById<View>(R.id.btn_edit_location).performClick()
        val shadow = shadowOf(activity)
        val pick = shadow.nextStartedActivityForResult.intent
        // Editing the location opens the picker centred on the issue's current latitude.
        assertEquals(54.897, pick.getDoubleExtra(PickLocationActivity.EXTRA_LAT, 0.0), 1e-9)
        // Literal extra keys are used here, so the activity must read result_lat and result_lng.
        val moved = Intent().putExtra("result_lat", 54.912).putExtra("result_lng", 23.935)
        shadow.receiveResult(pick, Activity.RESULT_OK, moved)
        // The move is sent to stub and the meta line is refreshed. The new point lies in a
        // different area, so the area name changes too.
        idleUntil("moved") { activity.text(R.id.txt_meta).contains("GPS: 54.91200, 23.93500") }
        assertTrue(activity.text(R.id.txt_meta).startsWith("Seniūnija: Žaliakalnio"))
        assertEquals(54.912, stub.issues.getValue(id).latitude, 1e-9)
    }

    @Test
    fun detailClosesWithoutIdOrForAnUnknownIssue() {
        // A null id closes the screen during setup, with no network call.
        assertTrue(detail(null).isFinishing)
        stub
        // For an unknown id, stub answers not found. The screen must show the error code as a
        // toast and finish.
        val activity = detail("999999")
        idleUntil("closed") { activity.isFinishing }
        assertEquals("not_found", toast())
        // Someone else's issue shows without the edit button.
        val other = ApiClient().createIssue("Svetimas", "", 54.9, 23.9, null, "another-install").id!!
        // The +02:00 offset means 10:20:30 local equals 08:20:30Z. The screen must convert it to
        // that instant and then print it in the device's zone.
        stub.issues.getValue(other).createdAtUtc = "2024-01-05T10:20:30+02:00"
        val shown = detail(other)
        idleUntil("detail") { shown.shown(R.id.txt_video_note) }
        assertEquals("Svetimas", shown.text(R.id.txt_title))
        assertTrue(shown.text(R.id.txt_meta).endsWith("Sukurta: ${localTime("2024-01-05T08:20:30Z")}"))
        assertEquals(View.GONE, shown.findViewById<View>(R.id.btn_edit_location).visibility)
        // An issue with no objectKey shows video_unavailable instead of the pending note.
        assertEquals(shown.getString(R.string.video_unavailable), shown.text(R.id.txt_video_note))
    }

    @Test
    fun pickLocationReturnsTheMapCentre() {
        // EXTRA_LAT and EXTRA_LNG set the starting centre. The GPS extras are a separate point
        // used only by btn_use_gps.
        val intent = Intent(app, PickLocationActivity::class.java)
            .putExtra(PickLocationActivity.EXTRA_LAT, 54.91).putExtra(PickLocationActivity.EXTRA_LNG, 23.93)
            .putExtra(PickLocationActivity.EXTRA_GPS_LAT, 54.90).putExtra(PickLocationActivity.EXTRA_GPS_LNG, 23.90)
        val activity = Robolectric.buildActivity(PickLocationActivity::class.java, intent).setup().get()
        assertCentre(activity, 54.91, 23.93)
        // Confirming returns RESULT_OK with the current centre and finishes the screen.
        activity.findViewById<View>(R.id.btn_confirm).performClick()
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(54.91, result.getDoubleExtra(PickLocationActivity.RESULT_LAT, 0.0), 1e-4)
        assertEquals(23.93, result.getDoubleExtra(PickLocationActivity.RESULT_LNG, 0.0), 1e-4)
        assertTrue(activity.isFinishing)

        val again = Robolectric.buildActivity(PickLocationActivity::class.java, intent).setup().get()
        val map = again.findViewById<MapView>(R.id.map)
        // Moving the map updates the label with no idle, so the label follows the centre
        // synchronously.
        map.controller.setCenter(GeoPoint(54.95, 23.95))
        assertCentre(again, 54.95, 23.95)
        again.findViewById<View>(R.id.btn_use_gps).performClick()
        idleUntil("GPS centre") {
            // Each poll advances the main looper by 500 ms so the map's move to the GPS point can
            // finish; the check allows 1e-4 degrees.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Math.abs(map.mapCenter.latitude - 54.90) < 1e-4 && Math.abs(map.mapCenter.longitude - 23.90) < 1e-4
        }
        again.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(54.90, shadowOf(again).resultIntent.getDoubleExtra(PickLocationActivity.RESULT_LAT, 0.0), 1e-4)
    }

    @Test
    fun verificationConfirmsWithTheServersTokenAndRefusesAWrongOne() {
        stub
        val api = ApiClient()
        val id = api.createIssue("Sutvarkyta duobė", "", 54.9, 23.9, null).id!!
        // The status is set to AWAITING so the screen shows the awaiting-verification text and can
        // accept a confirmation.
        stub.issues.getValue(id).status = CivicApiStub.AWAITING
        // No token is passed, yet the test expects the confirmation to succeed.
        val activity = verify(id)
        idleUntil("info") { activity.text(R.id.txt_info).isNotEmpty() }
        val info = activity.text(R.id.txt_info)
        assertTrue(info, info.contains("Statusas: AwaitingVerification\nSenūnija pažymėjo sutvarkyta"))
        activity.findViewById<View>(R.id.btn_confirm).performClick()
        idleUntil("answer") { activity.text(R.id.txt_result).isNotEmpty() }
        assertEquals(CivicApiStub.RESOLVED, stub.issues.getValue(id).status)
        assertEquals("Ačiū, problema pažymėta kaip išspręsta", activity.text(R.id.txt_result))

        val other = api.createIssue("Kita", "", 54.9, 23.9, null).id!!
        // Rejecting with the token "wrong" must show the bad_token code and leave the status at 0.
        val wrong = verify(other, token = "wrong")
        idleUntil("info") { wrong.text(R.id.txt_info).isNotEmpty() }
        wrong.findViewById<View>(R.id.btn_reject).performClick()
        idleUntil("answer") { wrong.text(R.id.txt_result).isNotEmpty() }
        assertEquals("bad_token", wrong.text(R.id.txt_result))
        assertEquals(0, stub.issues.getValue(other).status)
        // An empty id closes the screen at once, just as a null id closes the detail screen.
        assertTrue(verify("").isFinishing)
    }
}
