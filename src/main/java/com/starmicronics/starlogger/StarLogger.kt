/*
 * Forwards log setup, log text and header text to the native StarLogger library, loading that
 * library on the first call of any public method. If loadLibrary throws, libLoaded stays false and
 * the next call tries again.
 */
package com.starmicronics.starlogger

object StarLogger {
    private external fun initFromJni(appDir: String)
    private external fun logFromJni(text: String)
    private external fun setHeaderFromJni(text: String)

    private var libLoaded: Boolean = false

    private fun assertLibraryLoaded() {
        if (!libLoaded) {
            System.loadLibrary("StarLogger")
            libLoaded = true
        }
    }

    fun initialize(directoryPath: String) {
        assertLibraryLoaded()
        initFromJni(directoryPath)
    }

    fun outputLog(message: String) {
        assertLibraryLoaded()
        logFromJni(message)
    }

    fun setHeader(header: String) {
        assertLibraryLoaded()
        setHeaderFromJni(header)
    }
}
