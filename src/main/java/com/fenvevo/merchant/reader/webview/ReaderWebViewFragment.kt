/*
 * Shows a web page from the URI stored in its arguments, inside a WebView with a toolbar,
 * swipe-to-refresh and an options menu for refresh, back and forward. Dependencies are injected in
 * onCreate. onCreateView inflates the binding, and onViewCreated wires the app bar, WebView client
 * and listeners before loading the page. The swipe layout's refreshing state serves as the load
 * indicator. It is set on each load or reload and cleared when a page finishes or fails. When a
 * page finishes, the toolbar title and menu are refreshed from the WebView's history, and a load
 * error opens a retry dialog that reloads the page.
 */
package com.fenvevo.merchant.reader.webview

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import at.ready2order.ready2orderpos.R

import com.fenvevo.merchant.reader.databinding.SumupFragmentReaderWebViewBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi

import javax.inject.Inject

class ReaderWebViewFragment : Fragment() {

    /**
     * Used only to log the detached-fragment cases caught in initAppBar and
     * updateBackForwardNavigation.
     */
    @Inject
    lateinit var observabilityAdapter: ReaderObservabilityAdapterApi

    private var _binding: SumupFragmentReaderWebViewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window throws,
     * because _binding is null.
     */
    private val binding: SumupFragmentReaderWebViewBinding
        get() = _binding!!

    private fun initAppBar() {
        try {
            // requireActivity throws IllegalStateException when detached, which is caught below.
            // The host must also be an AppCompatActivity for this cast to succeed.
            val appCompatActivity = requireActivity() as AppCompatActivity
            appCompatActivity.setSupportActionBar(binding.toolbar)

            val actionBar = appCompatActivity.supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setDisplayShowHomeEnabled(true)
                actionBar.setHomeAsUpIndicator(R.drawable.sumup_ic_close_16)
            }

            // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called, and
            // the back, forward and refresh items would not appear.
            setHasOptionsMenu(true)
        } catch (e: IllegalStateException) {
            observabilityAdapter.logException("initAppBar() called: Fragment $this not attached to an activity!")
        }
    }

    /**
     * Runs from onViewCreated before the first load, so the client and refresh listener are in
     * place before any page callback.
     */
    private fun initUI() {
        initAppBar()
        initWebView()
        initListeners()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webView: WebView = binding.webViewCustom
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            cacheMode = -1
            userAgentString = "AndroidWebView"
        }
        webView.webViewClient = object : WebViewClient() {
            // The title and menu update only when a view is passed. Progress is cleared in either
            // case.
            override fun onPageFinished(view: WebView?, url: String?) {
                view?.let {
                    binding.toolbar.title = view.title
                    updateBackForwardNavigation(view)
                }
                showProgress(false)
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Any reported error opens the dialog. Its retry button calls reloadWebView, which
                // turns progress back on.
                showErrorMessageDialog(com.fenvevo.merchant.reader.R.string.sumup_error_io)
                showProgress(false)
            }
        }
    }

    private fun loadWebPage(link: String) {
        // Progress stays on until onPageFinished or onReceivedError clears it.
        showProgress(true)
        binding.webViewCustom.loadUrl(link)
    }

    /**
     * Shared by the swipe gesture, the refresh menu item and the dialog's retry button.
     */
    fun reloadWebView() {
        showProgress(true)
        binding.webViewCustom.reload()
    }

    private fun showErrorMessageDialog(
        message: Int
    ) {
        AlertDialog.Builder(requireContext()).apply {
            setPositiveButton(com.fenvevo.merchant.reader.R.string.sumup_btn_retry) { _, _ -> reloadWebView() }
            setTitle(com.fenvevo.merchant.reader.R.string.sumup_error)
            setMessage(message)
            // A cancelled dialog leaves the failed page as it is with no reload.
            setCancelable(true)
            show()
        }
    }

    private fun updateBackForwardNavigation(webView: WebView) {
        // The menu is rebuilt only when history exists in either direction. For example, on the
        // first page both checks are false, so the items keep the visibility set by the last
        // onPrepareOptionsMenu call.
        if (webView.canGoForward() || webView.canGoBack()) {
            try {
                // Rebuild the options menu so the back/forward items are updated
                requireActivity().invalidateOptionsMenu()
            } catch (e: IllegalStateException) {
                observabilityAdapter.logException("updateBackForwardNavigation: Fragment $this not attached to an activity!")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(com.fenvevo.merchant.reader.R.menu.menu_webview_options, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        // The WebView is destroyed while the binding still references it; afterwards the binding
        // is dropped.
        binding.webViewCustom.destroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Back and forward do nothing when there is no history in that direction. Every branch
        // falls through to the superclass result.
        when (item.itemId) {
            com.fenvevo.merchant.reader.R.id.menu_refresh -> reloadWebView()
            com.fenvevo.merchant.reader.R.id.menu_back_nav -> {
                if (binding.webViewCustom.canGoBack()) {
                    binding.webViewCustom.goBack()
                }
            }
            com.fenvevo.merchant.reader.R.id.menu_forward_nav -> {
                if (binding.webViewCustom.canGoForward()) {
                    binding.webViewCustom.goForward()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The items are typed non-null, so the menu must contain both ids; they come from the menu
        // inflated in onCreateOptionsMenu.
        val backNavItem: MenuItem = menu.findItem(com.fenvevo.merchant.reader.R.id.menu_back_nav)
        val forwardNavItem: MenuItem = menu.findItem(com.fenvevo.merchant.reader.R.id.menu_forward_nav)
        backNavItem.isVisible = binding.webViewCustom.canGoBack()
        forwardNavItem.isVisible = binding.webViewCustom.canGoForward()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, like the SDK's other screens.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        // Missing arguments or a missing key cast null to a non-null String and throw. newInstance
        // always stores the key.
        val loadLink = arguments?.get(KEY_WEB_VIEW_URI) as String
        loadWebPage(loadLink)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        // The binding is created here and is the only reference the rest of the fragment uses to
        // reach its views.
        _binding = SumupFragmentReaderWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    // region LISTENERS
    private fun initListeners() {
        // A pull gesture reloads the current page rather than the original link.
        binding.swipeRefreshLayout.setOnRefreshListener { reloadWebView() }
    }
    // endregion LISTENERS

    private fun showProgress(show: Boolean) {
        // The swipe layout's refreshing indicator is the only load indicator the fragment shows.
        binding.swipeRefreshLayout.isRefreshing = show
    }

    companion object {
        const val KEY_WEB_VIEW_URI = "key_web_view_uri"

        @JvmStatic
        fun newInstance(uri: Uri) = ReaderWebViewFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_WEB_VIEW_URI, uri.toString())
            }
        }
    }
}
