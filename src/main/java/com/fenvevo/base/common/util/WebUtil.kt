package com.fenvevo.base.common.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import javax.inject.Inject
import logging.AppLog

/**
 * Opens web pages outside the app.
 */
class WebUtil @Inject constructor() {
    /**
     * Shows [uri] in the browser (a Chrome custom tab where the browser offers one).
     */
    fun openChromeTab(activity: Activity, uri: Uri) {
        // The session extra, even when null, marks the intent as a custom tab request. Browsers
        // without custom tab support still show the page.
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .putExtra("android.support.customtabs.extra.SESSION", null as android.os.Bundle?)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Without a browser the failure is logged and nothing opens; the caller is not told.
            AppLog.tag("WebUtil").error("No browser to open %s", e, uri)
        }
    }
}
