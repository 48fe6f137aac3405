/*
 * Lets the user pick a location by panning an osmdroid map, where the map's center is the chosen
 * point. The start point comes from the EXTRA_LAT/EXTRA_LNG extras, then from the GPS extras, then
 * from fixed fallback coordinates. A label shows the current center beside the GPS reading and is
 * refreshed on every scroll or zoom. Confirming returns the center under RESULT_LAT/RESULT_LNG
 * with RESULT_OK.
 */
package org.prilazo.pilieciokamera.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.databinding.ActivityPickLocationBinding
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController

class PickLocationActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_LAT = "lat"
        const val EXTRA_LNG = "lng"
        const val EXTRA_GPS_LAT = "gps_lat"
        const val EXTRA_GPS_LNG = "gps_lng"
        const val RESULT_LAT = "result_lat"
        const val RESULT_LNG = "result_lng"
    }

    private lateinit var binding: ActivityPickLocationBinding

    // GPS koordinatės
    private var gpsLat: Double = 54.8985
    private var gpsLng: Double = 23.9036

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPickLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBars.setup(this, binding.root, binding.bottomBar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.pick_location)

        // GPS vieta (galimai netiksli)
        gpsLat = intent.getDoubleExtra(EXTRA_GPS_LAT, intent.getDoubleExtra(EXTRA_LAT, 54.8985))
        gpsLng = intent.getDoubleExtra(EXTRA_GPS_LNG, intent.getDoubleExtra(EXTRA_LNG, 23.9036))

        // Pradedame nuo perduoto taško, o jo nesant – nuo GPS taško
        val startLat = intent.getDoubleExtra(EXTRA_LAT, gpsLat)
        val startLng = intent.getDoubleExtra(EXTRA_LNG, gpsLng)

        val map = binding.map
        map.setTileSource(TileSourceFactory.MAPNIK)
        map.setMultiTouchControls(true)
        map.zoomController.setVisibility(CustomZoomButtonsController.Visibility.SHOW_AND_FADEOUT)
        map.controller.setZoom(17.0)
        map.controller.setCenter(GeoPoint(startLat, startLng))

        // Fills the label once before any map event fires, so it never starts empty.
        updateCoordsLabel()

        // Klausomės centro pasikeitimo
        map.addMapListener(object : MapListener {
            override fun onScroll(event: ScrollEvent?): Boolean {
                updateCoordsLabel()
                // Returning false leaves the event unconsumed, so any other map listeners still
                // receive it.
                return false
            }
            override fun onZoom(event: ZoomEvent?): Boolean {
                updateCoordsLabel()
                return false
            }
        })

        binding.btnUseGps.setOnClickListener {
            map.controller.animateTo(GeoPoint(gpsLat, gpsLng))
            map.controller.setZoom(17.0)
            updateCoordsLabel()
            Toast.makeText(this, "GPS centras (gali būti netikslus)", Toast.LENGTH_SHORT).show()
        }

        binding.btnConfirm.setOnClickListener {
            // The result is the visible map center, not the GPS point, unless the user moved back
            // to it.
            val center = map.mapCenter
            val intent = Intent().apply {
                putExtra(RESULT_LAT, center.latitude)
                putExtra(RESULT_LNG, center.longitude)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun updateCoordsLabel() {
        val center = binding.map.mapCenter
        // location_confirmed formats the center's latitude and longitude, and the GPS line follows
        // with five decimals (54.8985 becomes "54.89850").
        binding.txtCoords.text = getString(
            R.string.location_confirmed,
            center.latitude,
            center.longitude
        ) + "\n" + "GPS signalas buvo: " + "%.5f".format(gpsLat) + ", " + "%.5f".format(gpsLng)
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()
    }

    /**
     * The map is paused before super.onPause, mirroring onResume, which resumes it after super.
     */
    override fun onPause() {
        binding.map.onPause()
        super.onPause()
    }

    override fun onSupportNavigateUp(): Boolean {
        // No setResult is called, so the caller receives the default RESULT_CANCELED.
        finish()
        return true
    }
}
