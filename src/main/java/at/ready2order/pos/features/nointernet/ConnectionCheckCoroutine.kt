/*
 * Checks once whether the observer's probe URL answers. With no network or no answer, it reposts
 * the observer's runnable after 500 ms, so repeated checks chain through the handler. On success
 * it tells the listener and schedules nothing more.
 */
package at.ready2order.pos.features.nointernet

import android.content.Context
import logging.AppLog
import app.deviceinfo.ConnectivityChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runConnectionCheck(
    context: Context, connectionObserver: InternetConnectionObserver
) {
    // Offline: check again later
    if (!ConnectivityChecker.isOnline(context)) {
        connectionObserver.handler.postDelayed(
            connectionObserver.runnable,
            500L
        )
        return
    }

    val probeUrl = connectionObserver.probeUrl

    // The probe runs on the IO dispatcher, off the calling thread.
    val isReachable = withContext(Dispatchers.IO) {
        ConnectivityChecker.checkProbeUrl(probeUrl)
    }

    if (isReachable) {
        AppLog.logger.tag("InternetObserver")
        AppLog.logger.info("Connection established!")
        connectionObserver.listener?.onConnectionEstablished()
    } else {
        connectionObserver.handler.postDelayed(
            connectionObserver.runnable, 500L
        )

    }
}
