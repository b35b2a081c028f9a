/*
 * Routes a dialog button press to one of six targets chosen by kind: the main activity, web view
 * client, refund bridge, scanner dialog, permission handler or reader web view fragment. The
 * target must match its kind, since each branch casts it with as and a mismatch throws
 * ClassCastException. The dialog and button index go unused.
 */
package app.wiring

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.scan.ScannerDialogFragment
import app.webview2.MainWebViewClient
import at.ready2order.pos.features.main.MainActivity
import at.ready2order.ready2pay.refund.SumupRefundActivity
import at.ready2order.utils.permissions.AndroidPermissionHandler
import com.fenvevo.merchant.reader.webview.ReaderWebViewFragment
import logging.AppLog

// Dispatches a dialog button click to the handler selected by kind.
class ReloadClickListener(val target: Any?, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // Kind 0 opens the exact alarm settings screen, and a failure such as no matching
            // activity is logged rather than thrown.
            0 -> with(target as MainActivity) {
                runCatching {
                    startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM), null)
                }.onFailure {
                    AppLog.tag("MainActivity")
                    AppLog.error("Failed to open Alarms and reminders settings.", it)
                }
            }
            // Kind 1 dismisses any open alert dialog before reloading the web view.
            1 -> with(target as MainWebViewClient) { alertDialog?.dismiss(); mainWebView.reload() }
            2 -> with(target as SumupRefundActivity.RefundBridge) { activity.finish() }
            // Kind 3 opens this app's details settings page through the fragment's settings
            // launcher and logs any failure.
            3 -> with(target as ScannerDialogFragment) {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:${requireContext().packageName}")
                )
                runCatching { settingsLauncher.launch(intent) }
                    .onFailure {
                        AppLog.tag("ScannerDialogFragment")
                        AppLog.error("Failed to open app settings.", it)
                    }
            }
            // Kind 4 uses the handler's own settings opener and logs failures the same way.
            4 -> with(target as AndroidPermissionHandler) {
                runCatching { openAppSettings() }
                    .onFailure {
                        AppLog.tag("PermissionHandler")
                        AppLog.error(
                            "Failed to open app settings.",
                            it
                        )
                    }
            }
            // Any other kind is the reader web view's retry button.
            else -> (target as ReaderWebViewFragment).reloadWebView()
        }
    }
}
