/*
 * Shows reported issues as pins on an osmdroid map and opens a detail screen when a pin is tapped.
 * onViewCreated sets up the map, then loadPins fetches issues off the main thread into the shared
 * pins list, and renderMarkers rebuilds the marker overlays from that list.
 * ensureLocationAndCenter either requests location permission or moves straight to the last known
 * fix, and the permission callback calls centerOnMyLocation once any grant is returned. The
 * binding exists only between onCreateView and onDestroyView, so asynchronous callbacks check
 * _binding before touching views.
 */
package org.prilazo.pilieciokamera.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.api.ApiClient
import org.prilazo.pilieciokamera.data.IssuePin
import org.prilazo.pilieciokamera.databinding.FragmentMapBinding
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker

class MapFragment : Fragment() {
    private var _binding: FragmentMapBinding? = null
    /**
     * Throws when read outside the view's lifetime, so asynchronous paths test _binding directly
     * instead.
     */
    private val binding get() = checkNotNull(_binding)

    val api = ApiClient()
    /**
     * Replaced as a whole on each successful load and read by renderMarkers.
     */
    private val pins = ArrayList<IssuePin>()

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment starts. Granting either fine or coarse is enough to center; denying both leaves the
     * default view.
     */
    private val locationPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { grants ->
        if (grants.values.any { it }) centerOnMyLocation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val map = binding.map
        map.setTileSource(TileSourceFactory.MAPNIK)
        map.setMultiTouchControls(true)
        // Starting view before any fix arrives, at zoom 12; a fix later moves the map and sets
        // zoom 14.
        val kaunas = GeoPoint(54.8985, 23.9036)
        map.controller.setZoom(12.0)
        map.controller.setCenter(kaunas)

        binding.btnRefresh.setOnClickListener { loadPins() }
        binding.btnMyLocation.setOnClickListener { ensureLocationAndCenter() }

        loadPins()
        ensureLocationAndCenter()
    }

    override fun onResume() {
        super.onResume()
        // The map view needs the host's resume and pause forwarded to it.
        binding.map.onResume()
    }

    override fun onPause() {
        binding.map.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Cleared so that pending coroutine and location callbacks see null and skip their view
        // updates.
        _binding = null
        super.onDestroyView()
    }

    private fun ensureLocationAndCenter() {
        val fine = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        // Permission is requested only when neither level is held; holding either one goes
        // straight to centering.
        if (!fine && !coarse) {
            locationPermission.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
            )
            return
        }
        centerOnMyLocation()
    }

    private fun centerOnMyLocation() {
        val client = LocationServices.getFusedLocationProviderClient(requireActivity())
        // lastLocation throws SecurityException when permission is missing; it is swallowed and
        // the map stays where it is.
        try {
            client.lastLocation.addOnSuccessListener { loc ->
                if (loc != null && _binding != null) {
                    binding.map.controller.animateTo(GeoPoint(loc.latitude, loc.longitude))
                    binding.map.controller.setZoom(14.0)
                }
            }
        } catch (_: SecurityException) {
        }
    }

    private fun loadPins() {
        binding.progress.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // The request runs on the IO dispatcher; the scope follows the view lifecycle, and the
            // check below still guards the resume.
            val res = withContext(Dispatchers.IO) { api.listIssues() }
            if (_binding == null) return@launch
            binding.progress.visibility = View.GONE
            if (!res.ok) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.error_generic, res.error ?: res.message ?: "?"),
                    Toast.LENGTH_LONG,
                ).show()
                return@launch
            }
            // The list is cleared only after a successful response, so a failed refresh keeps the
            // previous markers on screen.
            pins.clear()
            pins.addAll(res.items.orEmpty())
            renderMarkers()
            if (pins.isEmpty()) {
                Toast.makeText(requireContext(), R.string.no_pins, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun renderMarkers() {
        val map = binding.map
        // Only Marker overlays are removed, so other overlays survive and a refresh does not
        // duplicate pins.
        map.overlays.removeAll { it is Marker }
        for (issue in pins) {
            val m = Marker(map)
            m.position = GeoPoint(issue.Latitude, issue.Longitude)
            // When Pavadinimas is null, Id is shown instead.
            m.title = issue.Pavadinimas ?: issue.Id
            m.snippet = issue.StatusName.orEmpty()
            m.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            m.setRelatedObject(issue)
            // The first matching branch wins: an issue with StatusName "Resolved" and
            // CommunityOpen true gets the first tint. mutate() keeps each tint off the drawable
            // state shared with other markers.
            m.icon = when {
                issue.AwaitingVerification || issue.CommunityOpen ->
                    map.context.getDrawable(android.R.drawable.ic_menu_mylocation)?.mutate()?.apply {
                        setTint(Color.parseColor("#1565C0"))
                    }
                issue.StatusName == "Resolved" ->
                    map.context.getDrawable(android.R.drawable.ic_menu_mylocation)?.mutate()?.apply {
                        setTint(Color.parseColor("#2E7D32"))
                    }
                else ->
                    map.context.getDrawable(android.R.drawable.ic_menu_mylocation)?.mutate()?.apply {
                        setTint(Color.parseColor("#E65100"))
                    }
            }
            // Returning true marks the tap as handled.
            m.setOnMarkerClickListener { marker, _ ->
                val pin = marker.relatedObject as? IssuePin
                if (pin != null) {
                    startActivity(
                        Intent(requireContext(), IssueDetailActivity::class.java).putExtra(
                            IssueDetailActivity.EXTRA_ISSUE_ID,
                            pin.Id,
                        ),
                    )
                }
                true
            }
            map.overlays.add(m)
        }
        // Redraws the map with the new overlays.
        map.invalidate()
    }
}
