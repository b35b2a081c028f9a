package printer.sunmi

import logging.AppLog

// Log lines of the Sunmi printer connection, under one tag.
private const val TAG = "PrinterSunmi"

/**
 * Use as "message".logDebug(); every level logs under the PrinterSunmi tag.
 */
internal fun String.logVerbose() = AppLog.tag(TAG).verbose(this)
internal fun String.logDebug() = AppLog.tag(TAG).debug(this)
internal fun String.logInfo() = AppLog.tag(TAG).info(this)
internal fun String.logWarning() = AppLog.tag(TAG).warn(this)
internal fun String.logError(e: Throwable) = AppLog.tag(TAG).error(this, e)
