package com.fenvevo.merchant.reader.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.fenvevo.base.common.ui.SumUpBaseActivity
import com.fenvevo.merchant.reader.R

/**
 * An activity for loading web pages.
 *
 *
 * It expects an {@link #EXTRA_WEB_VIEW_URI} string extra to be passed in the intent for the URI
 * that needs to be loaded.
 */
class ReaderWebViewActivity : SumUpBaseActivity() {
    override fun onSafeCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.sumup_fragment_container)
        setTitle(null)

        val stringUri = intent.getStringExtra(EXTRA_WEB_VIEW_URI)
        // Without the extra there is nothing to load, so the activity closes instead of showing an
        // empty fragment.
        if (stringUri == null) {
            finish()
            return
        }
        val uri = Uri.parse(stringUri)
        showFragment(ReaderWebViewFragment.newInstance(uri), false)
    }

    /**
     * Pages shown here do not require the user to be logged in.
     */
    override fun requiresAccessToken(): Boolean {
        return false
    }

    companion object {
        // Input to the activity specifying which url should be loaded
        const val EXTRA_WEB_VIEW_URI = "web_view_uri"

        /**
         * Creates an intent for this activity.
         *
         * @param context : calling context.
         * @param uri     : the URI that needs to be loaded.
         * @return the created intent.
         */
        fun getIntent(context: Context, uri: Uri): Intent {
            val intent = Intent(context, ReaderWebViewActivity::class.java)
            // Stored as a string, which onSafeCreate parses back with Uri.parse.
            intent.putExtra(EXTRA_WEB_VIEW_URI, uri.toString())
            return intent
        }
    }
}
