/*
 * Adapts the FayeClient to the FayeClient2 interface that PushService calls. connect and subscribe
 * only assign the client's url and channel, and disconnect passes false to the client. The init
 * block starts two collectors that run for the object's lifetime. One forwards connection states
 * to the listener and the other forwards incoming messages. An exception thrown by the listener is
 * logged and does not end either collector.
 */
package at.ready2order.pushservice

import logging.AppLog
import app.pushservice.ConnectionState
import app.pushservice.FayeClient
import app.pushservice.FayeClient2
import java.net.URI
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FayeSocketService @Inject constructor(
    private val client: FayeClient,
    private val listener: FayeClient2.FayeListener
) : FayeClient2 {

    init {
        // The SupervisorJob keeps one failed collector from cancelling the other.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        client.connectionState.onEach { state ->
            runCatching {
                when (state) {
                    ConnectionState.Disconnected -> {
                        AppLog.logger.tag("FayeSocketService").info("Disconnected")
                        listener.onDisconnected()
                    }
                    ConnectionState.Subscribed -> {
                        AppLog.logger.tag("FayeSocketService").info("Subscribed")
                        listener.onConnected()
                    }
                    else -> {} // Other states are not forwarded to the listener.
                }
            }.onFailure {
                AppLog.logger.tag("FayeSocketService").error("Exception thrown by listener", it)
            }
        }.launchIn(scope)

        client.messageFlow.onEach { message ->
            runCatching {
                listener.onMessage(message)
            }.onFailure {
                AppLog.logger.tag("FayeSocketService").error("Exception thrown by listener", it)
            }
        }.launchIn(scope)
    }

    override fun subscribe(channelFullName: String) {
        // Only the property is assigned and no call is made here, so what happens next depends on
        // the client's setter.
        client.channel = channelFullName
    }

    override fun connect(uri: URI) {
        client.url = uri
    }

    override fun disconnect() {
        client.disconnect(false)
    }
}
