/*
 * Fragment helpers that build PDF share or view intents and launch them through the system
 * chooser, passing read permission on the URI.
 */
package com.fenvevo.base.common.util

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

fun Fragment.openAppChooser(intent: Intent) {
    // The chooser starts only when some activity resolves the intent; otherwise nothing happens
    // and no error is reported.
    intent.resolveActivity(requireActivity().packageManager)?.also {
        startActivity(
            Intent.createChooser(
                intent,
                null,
            ),
        )
    }
}

fun Fragment.sharePdfFile(pdfUri: Uri) {
    Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_STREAM, pdfUri)
        type = "application/pdf"
        // Grants the receiving app read access to the content URI.
        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    }.also { openAppChooser(it) }
}

fun Fragment.viewPdf(uri: Uri) {
    Intent().apply {
        action = Intent.ACTION_VIEW
        setDataAndType(uri, "application/pdf")
        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // Added after the assignment above, so both flags stay set.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }.also { openAppChooser(it) }
}
