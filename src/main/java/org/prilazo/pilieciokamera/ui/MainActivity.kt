/*
 * Shows one fragment container that the bottom navigation switches between tabs, with web pages
 * laid on top as back-stack entries. Launch and new intents are routed the same way: deep-link
 * URIs open a web page through openPushTarget or start VerifyActivity, and push extras are used
 * once and then routed like the URIs. webOverlay marks a page opened by openWeb, so that tab
 * changes and back presses can remove it. Back first steps back in the visible page's history,
 * then drops the overlay, then falls through to the default handling.
 */
package org.prilazo.pilieciokamera.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.prilazo.pilieciokamera.R
import org.prilazo.pilieciokamera.databinding.ActivityMainBinding
import org.prilazo.pilieciokamera.push.PushBootstrap
import org.prilazo.pilieciokamera.web.SiteUrls

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Only openWeb sets this. Every other way of filling the container resets it to null, so a
     * non-null value means a web page pushed onto the back stack is on top.
     */
    private var webOverlay: WebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBars.setup(this, binding.root, binding.bottomNav)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.app_name)

        PushBootstrap.start(this)
        // The notification permission exists only from API 33, so older devices get no runtime
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PushBootstrap.hasPostPermission(this)) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 71)
        }

        // On recreation the fragment manager restores the container itself, so the home tab is
        // placed only on a fresh start.
        if (savedInstanceState == null) {
            showMainTab(HomeFragment(), getString(R.string.tab_home))
            binding.bottomNav.selectedItemId = R.id.nav_home
        }

        binding.bottomNav.setOnItemSelectedListener { item ->
            clearWebOverlay()
            when (item.itemId) {
                R.id.nav_home -> showMainTab(HomeFragment(), getString(R.string.tab_home))
                R.id.nav_camera -> showMainTab(CameraHubFragment(), getString(R.string.home_camera))
                R.id.nav_petitions -> showWebInTab(getString(R.string.tab_petitions), SiteUrls.petitions)
                R.id.nav_more -> showMainTab(MoreFragment(), getString(R.string.tab_more))
            }
            true
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Uses the fragment actually in the container first, and the overlay reference
                // only when the container holds something else.
                val web = (supportFragmentManager.findFragmentById(R.id.fragment_container) as? WebFragment)
                    ?: webOverlay
                if (web?.canGoBack() == true) {
                    web.goBack()
                    return
                }
                if (webOverlay != null) {
                    clearWebOverlay()
                    return
                }
                // Turning this callback off for one call lets the dispatcher reach the next
                // handler or finish the activity. Turning it back on routes later presses here
                // again.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
        // A recreated activity gets the same intent again, and its pages are already restored.
        if (savedInstanceState == null) {
            handleDeepLink(intent)
            handlePushExtras(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() in step with the newest intent, so the push extras removed below are
        // gone from it too.
        setIntent(intent)
        handleDeepLink(intent)
        handlePushExtras(intent)
    }

    fun openTab(menuId: Int) {
        // Setting the selected item fires the listener above, and that listener does the switch.
        binding.bottomNav.selectedItemId = menuId
    }

    fun openWeb(title: String, url: String) {
        supportActionBar?.title = title
        webOverlay = WebFragment.newInstance(url, title)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, webOverlay!!)
            .addToBackStack("web")
            .commit()
    }

    /**
     * Replaces without adding a back-stack entry, so the page becomes the tab's root content.
     */
    private fun showWebInTab(title: String, url: String) {
        webOverlay = null
        supportActionBar?.title = title
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, WebFragment.newInstance(url, title))
            .commit()
    }

    private fun showMainTab(fragment: Fragment, title: String) {
        webOverlay = null
        // popBackStackImmediate runs synchronously, so the count drops on each pass and the loop
        // ends with an empty stack.
        while (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }
        supportActionBar?.title = title
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    private fun clearWebOverlay() {
        // Removes only the topmost entry.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }
        webOverlay = null
    }

    /** Apdoroja deep link nuorodas (prilazo://open, prilazo://verify ir svetainės nuorodas) */
    private fun handleDeepLink(intent: Intent?) {
        val data = intent?.data ?: return
        when {
            data.scheme == "prilazo" && data.host == "open" -> {
                openPushTarget(data.getQueryParameter("type"), data.getQueryParameter("url"))
            }
            data.scheme == "prilazo" && data.host == "verify" -> {
                openVerify(data.pathSegments.firstOrNull(), data.getQueryParameter("token"))
            }
            data.host?.contains("civic-portal.example") == true -> {
                openVerify(data.getQueryParameter("id"), data.getQueryParameter("token"))
            }
        }
    }

    private fun handlePushExtras(intent: Intent?) {
        val type = intent?.getStringExtra(EXTRA_PUSH_TYPE) ?: return
        val url = intent.getStringExtra(EXTRA_PUSH_URL)
        // The extras are removed before routing, so handling the same intent object again does not
        // open the page a second time.
        intent.removeExtra(EXTRA_PUSH_TYPE)
        intent.removeExtra(EXTRA_PUSH_URL)
        openPushTarget(type, url)
    }

    private fun openPushTarget(type: String?, url: String?) {
        val defaultPath = when (type) {
            "petition" -> "/Initiatives/Petitions"
            "initiative" -> "/Initiatives"
            "legal_act" -> "/LegalActs"
            "urgent" -> "/PublicNotices"
            else -> "/"
        }
        val destinationUrl = if (!url.isNullOrBlank()) url else defaultPath
        val resolved = if (destinationUrl.startsWith("http")) destinationUrl else SiteUrls.appUrl(destinationUrl)
        val absolute = if (isSiteUrl(resolved)) resolved else SiteUrls.appUrl(defaultPath)
        val title = when (type) {
            "petition" -> getString(R.string.tab_petitions)
            "initiative" -> getString(R.string.home_initiatives)
            "legal_act" -> getString(R.string.home_legal)
            "urgent" -> getString(R.string.home_urgent)
            else -> getString(R.string.app_name)
        }
        openWeb(title, absolute)
    }

    /**
     * Accepts only http or https URLs whose host equals, ignoring case, the host of
     * SiteUrls.appUrl("/"). Path and port are not compared.
     */
    private fun isSiteUrl(url: String): Boolean {
        val target = Uri.parse(url)
        val base = Uri.parse(SiteUrls.appUrl("/"))
        val scheme = target.scheme?.lowercase() ?: return false
        if (scheme != "https" && scheme != "http") return false
        val host = target.host ?: return false
        return host.equals(base.host, ignoreCase = true)
    }

    private fun openVerify(issueId: String?, token: String?) {
        // Links without an issue id are ignored. The token may be null and is passed on unchanged.
        if (issueId.isNullOrBlank()) return
        val intent = Intent(this, VerifyActivity::class.java)
        intent.putExtra(VerifyActivity.EXTRA_ISSUE_ID, issueId)
        intent.putExtra(VerifyActivity.EXTRA_TOKEN, token)
        startActivity(intent)
    }

    fun openNotifications() {
        supportActionBar?.title = getString(R.string.notif_title)
        // This screen is pushed onto the back stack but not tracked as an overlay, so back removes
        // it through the default dispatcher path.
        webOverlay = null
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, NotificationSettingsFragment())
            .addToBackStack("notif")
            .commit()
    }

    companion object {
        /**
         * handlePushExtras reads these keys, so any code that builds a push intent must use the
         * same ones.
         */
        const val EXTRA_PUSH_TYPE = "push_type"
        const val EXTRA_PUSH_URL = "push_url"
    }
}
