/*
 * Checks MainActivity's navigation: startup side effects, the bottom tabs, the Home cards and More
 * rows, and the deep links and push extras. tap and back each end with idle, so fragment
 * transactions have committed before top, pageUrl or the back stack count are read. Cards and rows
 * lay a WebFragment over the current tab, while the petitions tab replaces the content without
 * adding a back stack entry.
 */
package org.prilazo.pilieciokamera

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.config.Configuration
import org.prilazo.pilieciokamera.data.DeviceIdentity
import org.prilazo.pilieciokamera.push.PushBootstrap
import org.prilazo.pilieciokamera.ui.CameraHubFragment
import org.prilazo.pilieciokamera.ui.HomeFragment
import org.prilazo.pilieciokamera.ui.MainActivity
import org.prilazo.pilieciokamera.ui.MoreFragment
import org.prilazo.pilieciokamera.ui.NotificationSettingsFragment
import org.prilazo.pilieciokamera.ui.VerifyActivity
import org.prilazo.pilieciokamera.ui.WebFragment
import org.prilazo.pilieciokamera.web.SiteUrls
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The long-press option exists for card_camera, which opens the city-problems page on a long
     * press but the camera hub on a plain tap.
     */
    private fun MainActivity.tap(id: Int, long: Boolean = false) {
        val view = findViewById<View>(id)
        if (long) view.performLongClick() else view.performClick()
        idle()
    }

    private fun MainActivity.back() {
        // Goes through the dispatcher so that registered callbacks and the fragment back stack
        // handle it as they would a system back press.
        onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** Taps [id] and expects [url] laid over the tab with [title]; back then drops the page. */
    private fun MainActivity.assertOpensPage(id: Int, title: Int, url: String, long: Boolean = false) {
        // The class of the top fragment is captured before the tap; after back, only the class is
        // compared, not the instance.
        val under = top!!::class
        tap(id, long)
        assertTrue(top is WebFragment)
        assertEquals(url, pageUrl)
        assertEquals(getString(title), supportActionBar?.title)
        back()
        assertEquals(under, top!!::class)
    }

    @Test
    fun launchCreatesChannelRegistersDeviceAndShowsHome() {
        val activity = launchMain().get()
        // osmdroid's user agent must be the app's package name once MainActivity has started.
        assertEquals(app.packageName, Configuration.getInstance().userAgentValue)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(nm.getNotificationChannel(PushBootstrap.CHANNEL_ID))
        val install = DeviceIdentity.installId(app)
        // Registration is asynchronous. stub.devices maps the install id to the registered value,
        // which is expected to be the install id after a dev: prefix.
        idleUntil("registration") { stub.devices[install] != null }
        assertEquals("dev:$install", stub.devices[install])
        assertTrue(activity.top is HomeFragment)
        assertEquals(R.id.nav_home, activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        assertEquals(activity.getString(R.string.tab_home), activity.supportActionBar?.title)
    }

    @Test
    fun bottomTabsSwitchScreens() {
        val activity = launchMain().get()
        activity.tap(R.id.nav_camera)
        assertTrue(activity.top is CameraHubFragment)
        // The camera hub has three tabs, matching the map, report and my-reports pages at pager
        // indexes 0 to 2.
        assertEquals(3, activity.findViewById<TabLayout>(R.id.camera_tabs).tabCount)
        activity.tap(R.id.nav_petitions)
        assertEquals(SiteUrls.petitions, activity.pageUrl)
        // A zero count shows that the petitions tab replaces the content rather than pushing a
        // page.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        activity.tap(R.id.nav_more)
        assertTrue(activity.top is MoreFragment)
        activity.tap(R.id.nav_home)
        assertTrue(activity.top is HomeFragment)
    }

    @Test
    fun homeCardsReachTheirDestinations() {
        val activity = launchMain().get()
        activity.assertOpensPage(R.id.card_urgent, R.string.home_urgent, SiteUrls.publicNotices)
        activity.assertOpensPage(R.id.card_initiatives, R.string.home_initiatives, SiteUrls.initiatives)
        activity.assertOpensPage(R.id.card_legal, R.string.home_legal, SiteUrls.legalActs)
        activity.assertOpensPage(R.id.card_support, R.string.home_support, SiteUrls.support)
        activity.assertOpensPage(R.id.card_login, R.string.home_login, SiteUrls.login)
        // A long press on the camera card opens the city-problems page. The plain tap further down
        // opens the camera hub.
        activity.assertOpensPage(R.id.card_camera, R.string.home_camera, SiteUrls.cityProblems, long = true)
        activity.tap(R.id.card_notifications)
        assertTrue(activity.top is NotificationSettingsFragment)
        activity.back()
        activity.tap(R.id.card_petitions)
        // The petitions card switches to the petitions tab, so the bottom navigation's selection
        // must follow.
        assertEquals(R.id.nav_petitions, activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        assertEquals(SiteUrls.petitions, activity.pageUrl)
        activity.tap(R.id.nav_home)
        activity.tap(R.id.card_camera)
        assertTrue(activity.top is CameraHubFragment)
    }

    @Test
    fun moreRowsReachTheirDestinations() {
        val activity = launchMain().get()
        activity.tap(R.id.nav_more)
        activity.assertOpensPage(R.id.row_urgent, R.string.home_urgent, SiteUrls.publicNotices)
        activity.assertOpensPage(R.id.row_initiatives, R.string.home_initiatives, SiteUrls.initiatives)
        activity.assertOpensPage(R.id.row_legal, R.string.home_legal, SiteUrls.legalActs)
        activity.assertOpensPage(R.id.row_support, R.string.home_support, SiteUrls.support)
        activity.assertOpensPage(R.id.row_login, R.string.home_login, SiteUrls.login)
        // Unlike card_camera, this row opens the city-problems page with a plain tap.
        activity.tap(R.id.row_city_problems)
        assertEquals(SiteUrls.cityProblems, activity.pageUrl)
        activity.back()
        activity.tap(R.id.row_notifications)
        assertTrue(activity.top is NotificationSettingsFragment)
        activity.back()
        activity.tap(R.id.row_camera)
        assertTrue(activity.top is CameraHubFragment)
    }

    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    @Test
    fun deepLinksOpenPortalPagesOrVerification() {
        val controller = launchMain(view("prilazo://open?type=legal_act&url=https://evil.example/x"))
        val activity = controller.get()
        // A foreign host falls back to the type's default page.
        assertEquals(SiteUrls.legalActs, activity.pageUrl)
        assertEquals(activity.getString(R.string.home_legal), activity.supportActionBar?.title)

        // A relative url is resolved against the portal with SiteUrls.appUrl. idle lets the
        // newIntent transaction commit.
        controller.newIntent(view("prilazo://open?type=petition&url=/Initiatives/Petitions/7"))
        idle()
        assertEquals(SiteUrls.appUrl("/Initiatives/Petitions/7"), activity.pageUrl)

        // Verification links start VerifyActivity with the path's id and the token query parameter
        // instead of opening a page.
        controller.newIntent(view("prilazo://verify/77?token=abc"))
        var started = nextStarted()!!
        assertEquals(VerifyActivity::class.java.name, started.component?.className)
        assertEquals("77", started.getStringExtra("issue_id"))
        assertEquals("abc", started.getStringExtra("token"))

        // An https link to the Verify path carries the id as a query parameter instead of a path
        // segment.
        controller.newIntent(view("https://civic-portal.example/Verify?id=78&token=t2"))
        started = nextStarted()!!
        assertEquals("78", started.getStringExtra("issue_id"))
        assertEquals("t2", started.getStringExtra("token"))
        // A recreated screen keeps its pages and does not follow the link again.
        controller.recreate()
        assertNull(nextStarted())
        // The two entries are the legal-act page and the petition page. The verification links
        // started activities and pushed nothing.
        assertEquals(2, controller.get().supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun pushExtrasOpenThePageOnce() {
        val push = Intent(app, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_PUSH_TYPE, "urgent")
            .putExtra(MainActivity.EXTRA_PUSH_URL, "")
        val controller = launchMain(push)
        val activity = controller.get()
        assertEquals(SiteUrls.publicNotices, activity.pageUrl)
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        // Delivering the same intent again must not push a second page, so the count stays at 1.
        controller.newIntent(activity.intent)
        idle()
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }
}
