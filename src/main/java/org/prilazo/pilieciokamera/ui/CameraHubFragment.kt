/*
 * Hosts a three-page ViewPager2 with matching tabs and lets the activity jump to a page. The view
 * binding exists only between onCreateView and onDestroyView. Page order in the adapter (map,
 * report, my reports) must match the tab titles in the mediator, and showReportTab and showMyTab
 * rely on the same order.
 */
package org.prilazo.pilieciokamera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayoutMediator

import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.databinding.FragmentCameraHubBinding

/**
 * Bendruomenės kamera su greitaisiais skirtukais: Žemėlapis / Pranešti / Mano pranešimai.
 */
class CameraHubFragment : Fragment() {

    private var _binding: FragmentCameraHubBinding? = null
    /**
     * Throws when read while no view exists; code that may run at such times reads _binding
     * directly.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCameraHubBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passing the view's lifecycle ties the page fragments to this view's life, and pages are
        // made again on demand.
        binding.cameraPager.adapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
            override fun getItemCount() = 3

            // Any position other than 0 or 1, which in practice means 2, gives the my-reports
            // page.
            override fun createFragment(position: Int) = when (position) {
                0 -> MapFragment()
                1 -> ReportFragment()
                else -> MyReportsFragment()
            }
        }
        TabLayoutMediator(binding.cameraTabs, binding.cameraPager) { tab, pos ->
            tab.text = when (pos) {
                0 -> getString(R.string.camera_map)
                1 -> getString(R.string.camera_report)
                else -> getString(R.string.camera_my)
            }
        }.attach()
    }

    fun showReportTab() {
        // Does nothing when the view has not been created yet or was already destroyed, because
        // _binding is null then.
        _binding?.cameraPager?.currentItem = 1
    }

    fun showMyTab() {
        _binding?.cameraPager?.currentItem = 2
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the binding is dropped rather than keeping the old
        // view tree reachable.
        _binding = null
        super.onDestroyView()
    }
}
