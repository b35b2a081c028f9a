/*
 * Returns the com.starmicronics.stario10 folder inside the app's private files directory, calling
 * mkdirs first so it exists.
 */
package com.starmicronics.stario10.util

import android.content.Context
import java.io.File

internal class AppFiles {
    companion object {
        fun getAppDirectory(context: Context): File {
            return File(context.filesDir, "com.starmicronics.stario10").apply {
                mkdirs()
            }
        }
    }
}
