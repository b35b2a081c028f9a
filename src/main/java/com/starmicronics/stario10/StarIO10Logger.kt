/*
 * Controls library logging through a lazily created singleton. getInstance builds the one instance
 * under a lock, then sets up the log directory and the environment text. start sets the logger
 * header once, from text added through addStringToHeader followed by the environment text, and
 * turns logging on; stop only turns the flag off. The flag, header and environment text live in
 * the companion, so every caller shares them.
 */
package com.starmicronics.stario10

import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.starmicronics.starlogger.StarLogger
import com.starmicronics.stario10.util.AppFiles
import java.io.File

class StarIO10Logger private constructor(context: Context) {
    /**
     * Set after the first start and never cleared, so the header is applied at most once; text
     * added to the header later is not applied.
     */
    private var started = false

    /**
     * Start logging
     */
    fun start() {
        if (!started) {
            val environmentInfoTemp = environmentInfo
            // The header is set only if at least one part exists; with added text "A" and
            // environment text "E" it becomes "AE".
            if (environmentInfoTemp != null || header != null) {
                val environmentInfoString = environmentInfoTemp ?: ""
                val headerString = header ?: ""
                val doHeader = headerString + environmentInfoString
                StarLogger.setHeader(doHeader)
            }
        }
        started = true
        isLogging = true
    }

    /**
     * Stop logging
     */
    fun stop() {
        // started stays true, so a later start turns logging back on without touching the header.
        isLogging = false
    }

    @Keep
    companion object {
        private var loggingEnabled = false
        private var environmentInfo: String? = null
        private var header: String? = null

        /**
         * Whether logging is currently enabled.
         */
        internal var isLogging: Boolean
            get() = loggingEnabled
            set(value) {
                loggingEnabled = value
            }

        private fun getEnvironmentInformationString(context: Context): String {
            // trimIndent strips the shared indent, and the blank line before the closing quotes
            // leaves a line break after the last entry.
            val description =
                """
                - OS: ${Build.VERSION.SDK_INT}
                - Device: ${Build.MODEL}
                - App: ${context.packageName}
                - StarIO10 Version: 1.3.0
                
                """.trimIndent()
            return description
        }

        private fun initialize(context: Context) {
            // Logs go to a logs folder under the directory returned by AppFiles.getAppDirectory.
            val dirPath = File(AppFiles.getAppDirectory(context), "logs").path
            StarLogger.initialize(dirPath)
            environmentInfo = getEnvironmentInformationString(context)
        }

        internal fun addStringToHeader(string: String) {
            val currentHeader = header ?: ""
            // New text is prepended: adding "x" and then "y" gives "yx", so the latest addition
            // comes first.
            header = string + currentHeader
        }

        @Volatile
        private var instance: StarIO10Logger? = null

        /**
         * Get an instance for controlling library logs.
         *
         * @param context the interface between the application and the Android system
         */
        fun getInstance(context: Context): StarIO10Logger {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside synchronized keeps two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: StarIO10Logger(context).also {
                    instance = it
                    // initialize runs only for the call that creates the instance, so contexts
                    // passed to later calls are not used.
                    initialize(context)
                }
            }
        }
    }
}
