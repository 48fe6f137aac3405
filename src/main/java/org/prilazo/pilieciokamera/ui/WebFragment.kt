/*
 * Hosts a WebView that opens a start address taken from the fragment arguments, falling back to
 * the portal home page, and keeps portal navigation inside while phone, mail, SMS and other links
 * go to external apps. newInstance stores the arguments, onCreate reads the URL, onCreateView
 * inflates the binding, and onViewCreated sets up the settings, progress bar, error box, link
 * routing and first load. The binding exists only between onCreateView and onDestroyView, so every
 * WebView callback checks _binding before touching views. canGoBack and goBack let the host route
 * back presses into the WebView history.
 */
package org.prilazo.pilieciokamera.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.prilazo.pilieciokamera.databinding.FragmentWebBinding
import org.prilazo.pilieciokamera.web.SiteUrls

/**
 * Vidinė WebView.
 * Svetainės nuorodos atidaromos čia su client parametru;
 * tel:/mailto:/sms: ir visos kitos nuorodos — išorinėmis programomis.
 */
class WebFragment : Fragment() {

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title"

        /**
         * Keeps the URL in the arguments bundle so the fragment manager can recreate the fragment
         * with it; title may be null.
         */
        fun newInstance(url: String, title: String? = null): WebFragment {
            return WebFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putString(ARG_TITLE, title)
                }
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentWebBinding? = null
    /**
     * Throws if read outside that window.
     */
    private val binding get() = _binding!!

    /**
     * Used for the first load and by the retry button.
     */
    private var startUrl: String = SiteUrls.home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startUrl = arguments?.getString(ARG_URL) ?: SiteUrls.home
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val web = binding.web
        with(web.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            // Keeps the default user agent and adds an app token to its end.
            userAgentString = "$userAgentString CivicPortalAndroidApp/1.0"
        }

        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress may arrive after the view was destroyed.
                if (_binding == null) return
                // The bar shows only while a load is partly done: 0 and 100 hide it, 45 shows it.
                binding.progress.visibility =
                    if (newProgress in 1..99) View.VISIBLE else View.GONE
                binding.progress.progress = newProgress
            }
        }

        web.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // A new page start clears any earlier error.
                if (_binding == null) return
                binding.errorBox.visibility = View.GONE
                binding.web.visibility = View.VISIBLE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only main-frame failures swap the page for the error box; failing images or
                // scripts are ignored.
                if (request?.isForMainFrame == true && _binding != null) {
                    binding.errorBox.visibility = View.VISIBLE
                    binding.txtError.text = error?.description ?: "Nepavyko įkelti"
                    binding.web.visibility = View.INVISIBLE
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request or URL leaves the load to the WebView.
                val url = request?.url?.toString() ?: return false
                return handleUrl(view, url)
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleUrl(view, url ?: return false)
            }

            // Returns true when the app took over the link, false to let the WebView load it
            // itself.
            private fun handleUrl(view: WebView?, url: String): Boolean {
                if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("sms:")) {
                    LinkOpener.openUrl(requireContext(), url)
                    return true
                }

                // Links on the portal host or its subdomains, or root-relative paths, stay inside
                // this WebView. Any other http(s) link is handed to an external app below.
                val host = Uri.parse(url).host.orEmpty()
                // A subdomain such as m.<portal host> also matches; a link with no host matches
                // only when it starts with "/".
                val isPrilazoHost = host.equals("civic-portal.example", ignoreCase = true) ||
                    host.endsWith(".civic-portal.example", ignoreCase = true) || url.startsWith("/")

                if (isPrilazoHost) {
                    val normalized = if (url.startsWith("/")) SiteUrls.appUrl(url) else url
                    // A portal link without client= is reloaded with it, and the original load is
                    // cancelled by returning true. For "…/Support?id=5" the new URL is
                    // "…/Support?id=5&client=android-app". The second pass sees client= and
                    // returns false, so the reload does not loop.
                    if (!normalized.contains("client=")) {
                        val sep = if (normalized.contains("?")) "&" else "?"
                        view?.loadUrl("${normalized}${sep}client=${SiteUrls.CLIENT}")
                        return true
                    }
                    return false
                }

                // Every other link, including non-http schemes, goes to an external activity.
                try {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    return true
                } catch (_: Exception) {
                    // No app can handle the link: fall back to loading it here
                    try {
                        view?.loadUrl(url)
                    } catch (_: Exception) {
                        // If even the local load throws, a toast is shown and true stops the
                        // WebView from trying again.
                        Toast.makeText(requireContext(), "Nepavyko atidaryti nuorodos", Toast.LENGTH_SHORT).show()
                        return true
                    }
                    return false
                }
            }
        }

        // Retry reloads the start URL, not the page that failed.
        binding.btnRetry.setOnClickListener {
            web.loadUrl(startUrl)
        }

        web.loadUrl(startUrl)
    }

    fun canGoBack(): Boolean = _binding?.web?.canGoBack() == true

    fun goBack() {
        _binding?.web?.goBack()
    }

    /**
     * Stops loading, blanks the page and detaches the WebView from its parent before destroying
     * it, then drops the binding so later callbacks return early.
     */
    override fun onDestroyView() {
        val web = _binding?.web
        web?.stopLoading()
        web?.loadUrl("about:blank")
        (web?.parent as? ViewGroup)?.removeView(web)
        web?.destroy()
        _binding = null
        super.onDestroyView()
    }
}
