/*
 * Forwards info and error messages, with an optional throwable and arguments, to an optional
 * LogSink; info is sent at DEBUG priority, and with a null sink every call does nothing.
 */
package json2

import android.util.Log
import logging.LogSink

class LogWrapper(val logger: LogSink?) {
    fun logInfo(message: String, vararg args: Any?) {
        log(Log.DEBUG, message, null, *args)
    }

    fun logError(message: String, throwable: Throwable?, vararg args: Any?) {
        log(Log.ERROR, message, throwable, *args)
    }
    fun logErrorMessage(message: String?, vararg args: Any?) {
        log(Log.ERROR, message, null, *args)
    }

    fun log(priority: Int, message: String?, throwable: Throwable?, vararg args: Any?) {
        logger?.log(priority, message, throwable, *args)
    }
}
