/*
 * Tests the in-app web page and LinkOpener on a launched MainActivity. The page tests open the
 * support page, then call the WebView's client directly with fake main-frame requests from
 * mainFrame. The results are read from the WebView shadow (last loaded URL, goBack count) and from
 * nextStarted, which pops the next outside activity started. The checks cover how portal links and
 * outside links are routed, the error box with its retry, and Back stepping through WebView
 * history before leaving. The last test checks the intents and toasts that LinkOpener produces for
 * links, map points and YouTube references, including blank or missing input.
 */
package org.prilazo.pilieciokamera

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.prilazo.pilieciokamera.ui.HomeFragment
import org.prilazo.pilieciokamera.ui.LinkOpener
import org.prilazo.pilieciokamera.web.SiteUrls
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    /**
     * Only the URL varies; every request claims to be a main-frame GET with no redirect, no
     * gesture and no headers, the case the client acts on.
     */
    private fun mainFrame(link: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun pageKeepsPortalLinksInsideAndSendsOthersOut() {
        val activity = launchMain().get()
        activity.openWeb("Pagalba", SiteUrls.support)
        idle()
        val web = activity.top!!.requireView().findViewById<WebView>(R.id.web)
        val shadow = shadowOf(web)
        val client = shadow.webViewClient
        assertEquals("https://civic-portal.example/Support?client=android-app", shadow.lastLoadedUrl)

        // A portal link without client= is loaded again with it; one with it loads as it is.
        assertTrue(client.shouldOverrideUrlLoading(web, mainFrame("https://civic-portal.example/News?id=3")))
        assertEquals("https://civic-portal.example/News?id=3&client=android-app", shadow.lastLoadedUrl)
        // Once the marker is present the client returns false and lets WebView load the URL, so a
        // reload does not loop.
        assertFalse(client.shouldOverrideUrlLoading(web, mainFrame(shadow.lastLoadedUrl)))
        // A portal link must never start an outside app.
        assertNull(nextStarted())

        // Non-web schemes such as tel: are handed to an outside activity with the URI as its data.
        assertTrue(client.shouldOverrideUrlLoading(web, mainFrame("tel:+37060000000")))
        assertEquals(Uri.parse("tel:+37060000000"), nextStarted()!!.data)
        assertTrue(client.shouldOverrideUrlLoading(web, mainFrame("https://other.example/page")))
        val out = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, out.action)
        assertEquals("https://other.example/page", out.dataString)
        // The portal address appears only inside the query here, so the link still counts as
        // outside and is opened as it is.
        val back = "https://other.example/login?return=https://civic-portal.example/"
        assertTrue(client.shouldOverrideUrlLoading(web, mainFrame(back)))
        assertEquals(back, nextStarted()!!.dataString)
    }

    @Test
    fun mainFrameErrorShowsRetryAndBackStepsThroughHistory() {
        val activity = launchMain().get()
        activity.openWeb("Pagalba", SiteUrls.support)
        idle()
        val root = activity.top!!.requireView()
        val web = root.findViewById<WebView>(R.id.web)
        val shadow = shadowOf(web)
        // Simulates a failed DNS lookup for the page itself.
        shadow.webViewClient.onReceivedError(web, mainFrame(SiteUrls.support), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.error_box).visibility)
        assertEquals("net::ERR_NAME_NOT_RESOLVED", root.findViewById<TextView>(R.id.txt_error).text.toString())
        // Loading another URL before Retry shows that Retry goes back to the page that failed, not
        // to the last one loaded.
        web.loadUrl("https://civic-portal.example/Other?client=android-app")
        root.findViewById<View>(R.id.btn_retry).performClick()
        assertEquals(SiteUrls.support, shadow.lastLoadedUrl)

        // With history present, Back must call goBack exactly once and stay on the page.
        shadow.setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(1, shadow.goBackInvocations)
        // Without history, Back leaves the web page and the home screen is on top.
        shadow.setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.top is HomeFragment)
    }

    @Test
    fun linkOpenerStartsTheRightOutsideApp() {
        val activity = launchMain().get()
        LinkOpener.openUrl(activity, "https://civic-api.example/media/v.mp4", "Video")
        assertEquals("https://civic-api.example/media/v.mp4", nextStarted()!!.dataString)
        // A link made only of spaces starts nothing and shows a toast instead.
        LinkOpener.openUrl(activity, "  ")
        assertNull(nextStarted())
        assertEquals("Nuoroda tuščia", toast())

        // Coordinates become a maps search URL with latitude and longitude joined by a comma.
        LinkOpener.openMaps(activity, 54.9, 23.9)
        assertEquals("https://www.google.com/maps/search/?api=1&query=54.9,23.9", nextStarted()!!.dataString)

        // A bare video id is opened through the vnd.youtube: scheme, while a full link passes
        // through unchanged.
        LinkOpener.openYouTube(activity, "abc123")
        assertEquals("vnd.youtube:abc123", nextStarted()!!.dataString)
        LinkOpener.openYouTube(activity, "https://youtu.be/abc123")
        assertEquals("https://youtu.be/abc123", nextStarted()!!.dataString)
        // A null reference starts nothing and shows its own toast.
        LinkOpener.openYouTube(activity, null)
        assertNull(nextStarted())
        assertEquals("Nėra YouTube nuorodos", toast())
    }
}
