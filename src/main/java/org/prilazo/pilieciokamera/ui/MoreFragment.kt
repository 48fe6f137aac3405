/*
 * Shows a menu of rows that each hand off to the hosting MainActivity. Most rows open a titled web
 * page through openWeb, using a URL from SiteUrls, while the camera row switches tabs and the
 * notifications row calls openNotifications. When the host is not a MainActivity, every tap does
 * nothing.
 */
package org.prilazo.pilieciokamera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.databinding.FragmentMoreBinding
import org.prilazo.pilieciokamera.web.SiteUrls

class MoreFragment : Fragment() {

    private var _binding: FragmentMoreBinding? = null
    /**
     * Throws if read outside the view's lifetime; every read happens in onCreateView or
     * onViewCreated.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rowUrgent.setOnClickListener {
            open(getString(R.string.home_urgent), SiteUrls.publicNotices)
        }
        binding.rowInitiatives.setOnClickListener {
            open(getString(R.string.home_initiatives), SiteUrls.initiatives)
        }
        binding.rowLegal.setOnClickListener {
            open(getString(R.string.home_legal), SiteUrls.legalActs)
        }
        binding.rowSupport.setOnClickListener {
            open(getString(R.string.home_support), SiteUrls.support)
        }
        binding.rowCamera.setOnClickListener {
            (activity as? MainActivity)?.openTab(R.id.nav_camera)
        }
        binding.rowCityProblems.setOnClickListener {
            // This title is literal text, while the other rows use string resources.
            open("Miesto problemos", SiteUrls.cityProblems)
        }
        binding.rowNotifications.setOnClickListener {
            (activity as? MainActivity)?.openNotifications()
        }
        binding.rowLogin.setOnClickListener {
            open(getString(R.string.home_login), SiteUrls.login)
        }
    }

    /**
     * The safe cast makes this a no-op under any other host.
     */
    private fun open(title: String, url: String) {
        (activity as? MainActivity)?.openWeb(title, url)
    }

    override fun onDestroyView() {
        // Dropped with the view so the fragment does not keep the old view hierarchy.
        _binding = null
        super.onDestroyView()
    }
}
