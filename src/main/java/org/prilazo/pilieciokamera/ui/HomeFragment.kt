/*
 * Shows the home screen cards and sends each tap either to an in-app web page or to another screen
 * of MainActivity. Every action goes through the host activity cast to MainActivity, so taps do
 * nothing under any other host. Web cards pass a localized title and a URL from SiteUrls. The
 * petitions, camera and notifications cards switch screens inside the app.
 */
package org.prilazo.pilieciokamera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.databinding.FragmentHomeBinding
import org.prilazo.pilieciokamera.web.SiteUrls

class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are set in onViewCreated, so they are wired again each time the view is
        // recreated.
        binding.cardUrgent.setOnClickListener {
            openWeb(getString(R.string.home_urgent), SiteUrls.publicNotices)
        }
        binding.cardPetitions.setOnClickListener {
            (activity as? MainActivity)?.openTab(R.id.nav_petitions)
        }
        binding.cardInitiatives.setOnClickListener {
            openWeb(getString(R.string.home_initiatives), SiteUrls.initiatives)
        }
        binding.cardLegal.setOnClickListener {
            openWeb(getString(R.string.home_legal), SiteUrls.legalActs)
        }
        binding.cardCamera.setOnClickListener {
            (activity as? MainActivity)?.openTab(R.id.nav_camera)
        }
        // A long press on the camera card opens the city problems web page instead of the camera
        // tab; returning true marks the long press as handled.
        binding.cardCamera.setOnLongClickListener {
            openWeb(getString(R.string.home_camera), SiteUrls.cityProblems)
            true
        }
        binding.cardSupport.setOnClickListener {
            openWeb(getString(R.string.home_support), SiteUrls.support)
        }
        binding.cardLogin.setOnClickListener {
            openWeb(getString(R.string.home_login), SiteUrls.login)
        }
        binding.cardNotifications.setOnClickListener {
            (activity as? MainActivity)?.openNotifications()
        }
    }

    /**
     * Single route for web cards, so the MainActivity cast lives in one place.
     */
    private fun openWeb(title: String, url: String) {
        (activity as? MainActivity)?.openWeb(title, url)
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }
}
