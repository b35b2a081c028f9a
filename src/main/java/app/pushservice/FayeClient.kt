/*
 * Keeps a Faye session over an OkHttp WebSocket and publishes the data of messages on the
 * subscribed channel through messageFlow. Setting url and channel starts connect; onOpen sends a
 * handshake, and the handshake reply stores clientId, sends /meta/connect and then a subscribe.
 * Each later /meta/connect reply sends the next connect, while server advice timeouts feed
 * reconnectRequests, whose collector in init sends delayed keep-alive connects. Failures close the
 * socket and schedule reconnectIfConfigured, which connects only when both url and channel are
 * set. OkHttp callback threads and the IO scope share the socket reference, clientId, timeoutMs
 * and connectionState.
 */
package app.pushservice

import app.http.OkHttpClientProvider
import logging.AppLog
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import java.net.URI
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import okio.ByteString

class FayeClient {
    /**
     * SupervisorJob keeps one failing launched coroutine from cancelling the others or the
     * keep-alive collector started in init.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Filled from the handshake reply and read by fayeConnect and the keep-alive loop; disconnect
     * does not clear it.
     */
    private var clientId: String? = null
    private val retryCount = AtomicLong()
    /**
     * Holds the server's advice timeout plus 10000 ms; a value above zero keeps the keep-alive
     * loop in init running, and zero stops it.
     */
    private var timeoutMs: Long = 0

    val connectionState = MutableStateFlow(ConnectionState.Disconnected)
    /**
     * Replay of 1 plus an unbounded buffer means tryEmit from the listener does not fail, and a
     * late collector still gets the latest data.
     */
    val messageFlow = MutableSharedFlow<JSONObject>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST)
    private val webSocket = AtomicReference<WebSocket?>(null)
    /**
     * No replay and a buffer of 2 that drops the oldest, so tryEmit from a callback thread never
     * suspends and bursts of requests collapse.
     */
    private val reconnectRequests = MutableSharedFlow<Unit>(0, 2, BufferOverflow.DROP_OLDEST)

    /**
     * Without a clientId it falls back to a full reconnect rather than sending a connect with no
     * id.
     */
    private fun fayeConnect(ws: WebSocket) {
        if (clientId.isNullOrBlank()) {
            scope.launch { reconnectIfConfigured() }
            return
        }

        val jsonObject = JSONObject()
        jsonObject.put("channel", "/meta/connect")
        jsonObject.put("clientId", clientId)
        jsonObject.put("connectionType", "websocket")
        send(ws, jsonObject)
    }

    private val log = AppLog.logger.apply {
        setTag("OkFayeClient")
    }

    /**
     * Does nothing until both channel and url are non-null; connect is launched on the scope so
     * the setter returns at once.
     */
    private fun handleConfigChange() {
        val c = channel
        val newUri = url

        if (c == null) return
        if (newUri == null) return

        log.debug("Received handleConfigChange for url %s and channel %s", newUri, c)
        scope.launch { connect(newUri) }
    }

    /**
     * The observable callback runs after the new value is stored, so handleConfigChange reads it;
     * assigning an equal value triggers nothing.
     */
    var url by Delegates.observable<URI?>(null) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            log.debug("Setting URI from %s to %s", oldValue, newValue)
            handleConfigChange()
        }
    }
    var channel by Delegates.observable<String?>(null) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            log.debug("Setting channel from %s to %s", oldValue, newValue)
            handleConfigChange()
        }
    }

    private val listener: WebSocketListener = object : WebSocketListener() {

            override fun onOpen(webSocket: WebSocket, response: Response) {
                log.debug("WebSocket connection opened, initiating Faye handshake...")
                // Connected is set when the socket opens, before the handshake; Subscribed follows
                // only the /meta/subscribe reply.
                connectionState.value = ConnectionState.Connected
                retryCount.set(0)

                if (channel != null) {
                    log.info("Doing faye handshake...")
                    val handshakeMessage = JSONObject().apply {
                        put("channel", "/meta/handshake")
                        put("version", "1.0")
                        put("minimumVersion", "1.0beta")
                        put("supportedConnectionTypes", JSONArray().apply { put("websocket") })
                    }
                    send(webSocket, handshakeMessage)
                } else {
                    // With no channel there is nothing to subscribe to, so the socket is closed
                    // with code 1000 instead of cancelled.
                    disconnect(false)
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                log.debug("Received WS message: %s", text)

                // Frames are expected as JSON arrays; text that does not parse as one is logged
                // and dropped whole.
                val jsonArray = runCatching { JSONArray(text) }.onFailure {
                    log.error("Failed to parse Faye message", it)
                }.getOrNull() ?: return

                for (i in 0 until jsonArray.length()) {
                    val message = jsonArray.optJSONObject(i) ?: continue

                    // A missing "successful" field counts as success; an explicit false drops the
                    // rest of the batch and schedules a reconnect.
                    if (!message.optBoolean("successful", true)) {
                        reconnectAfterFailure()
                        return
                    }

                    message.optJSONObject("advice")?.let { advice ->
                        val timeout = advice.optLong("timeout")
                        if (timeout > 0) {
                            // For example, advice timeout 30000 gives 40000, so the keep-alive
                            // loop waits 20000 ms before its connect.
                            timeoutMs = timeout + 10000
                            reconnectRequests.tryEmit(Unit)
                        }
                    }

                    // Every message emits a request, so mapLatest cancels the pending keep-alive
                    // wait and restarts it from the current timeoutMs.
                    reconnectRequests.tryEmit(Unit)

                    val messageChannel = message.optString("channel")
                    val channelToSubscribe = channel

                    when (messageChannel) {
                        "/meta/handshake" -> {
                            log.debug("Faye handshake complete, connecting...")
                            // optString gives an empty string when the field is missing, which the
                            // blank checks below and in fayeConnect then catch.
                            clientId = message.optString("clientId")
                            fayeConnect(webSocket)
                            // When already subscribed, the handshake only restarts the connect
                            // cycle and does not subscribe again.
                            if (connectionState.value == ConnectionState.Subscribed) continue
                            log.debug("Connected to Faye, subscribing...")

                            if (clientId.isNullOrBlank() || channelToSubscribe.isNullOrBlank()) {
                                log.warn(
                                    "Tried to subscribe to faye channel but clientId %s or channel %s are empty",
                                    clientId,
                                    channel
                                )
                                disconnect(false)
                                continue
                            }

                            val subscribeMessage = JSONObject().apply {
                                put("channel", "/meta/subscribe")
                                put("clientId", clientId)
                                put("subscription", channelToSubscribe)
                            }
                            send(webSocket, subscribeMessage)
                        }
                        "/meta/subscribe" -> {
                            connectionState.value = ConnectionState.Subscribed
                            log.info(
                                "Subscribed to channel %s",
                                message.optString("subscription")
                            )
                        }
                        "/meta/connect" -> {
                            log.debug("Keeping the Faye connection alive...")
                            // Each connect reply triggers the next connect, so one request is
                            // always outstanding while replies arrive.
                            fayeConnect(webSocket)
                        }
                        "/meta/disconnect" -> {
                            log.info("Got disconnected from Faye, performing hard reconnect...")
                            // reconnectIfConfigured calls connect, which closes the current socket
                            // before opening a new one.
                            scope.launch { reconnectIfConfigured() }
                        }
                        "/meta/unsubscribe" -> {
                            log.info("Got unsubscribed from Faye, performing hard reconnect...")
                            scope.launch { reconnectIfConfigured() }
                        }
                        else -> {
                            // Compare the channel part by part with the subscription; "**" accepts the rest
                            val isSubscribed = runCatching {
                                if (
                                    !messageChannel.isNullOrBlank() &&
                                    !channelToSubscribe.isNullOrBlank()
                                ) {
                                    val wildCardParts = channelToSubscribe.split("/")
                                    val messageChannelParts = messageChannel.split("/")

                                    var correctSubscription = true
                                    var i = 0
                                    while (i < wildCardParts.size) {
                                        val wildCardPart = wildCardParts[i]
                                        if (i >= messageChannelParts.size) {
                                            break
                                        }
                                        val messageChannelPart = messageChannelParts[i]

                                        if (messageChannelPart != wildCardPart) {
                                            if (wildCardPart == "**") {
                                                break
                                            } else {
                                                correctSubscription = false
                                            }
                                        }

                                        // The loop advances only while parts match and
                                        // subscription parts remain, and stops after the last one
                                        // or at the first mismatch.
                                        if (correctSubscription && i < wildCardParts.size - 1) {
                                            i++
                                        } else {
                                            break
                                        }
                                    }
                                    correctSubscription
                                } else false
                            }.onFailure {
                                log.error("Failed to check if subscribed to channel", it)
                            }.getOrDefault(false)

                            if (isSubscribed) {
                                // Only the "data" object is forwarded; a matching message without
                                // it is dropped without a log.
                                message.optJSONObject("data")?.let { data ->
                                    messageFlow.tryEmit(data)
                                }
                            } else {
                                log.warn("Got unhandled message: %s", message)
                            }
                        }
                    }
                }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                // Binary frames are decoded as UTF-8 and handled exactly like text frames.
                onMessage(webSocket, bytes.string(Charsets.UTF_8))
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                log.error("WebSocket connection failure (%s)", t, response?.code ?: -1)
                // Failures from a socket that was already replaced or cleared are ignored, so a
                // stale socket cannot tear down the current one.
                if (this@FayeClient.webSocket.get() !== webSocket) return
                reconnectAfterFailure()
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // The socket reference is left set and no reconnect is scheduled here.
                connectionState.value = ConnectionState.Disconnected
                log.info("WebSocket connection closed")
            }
        }

    init {
        // A new request cancels the wait started by the previous one
        reconnectRequests.mapLatest {
            // The clientId and socket are captured at request time; if either is missing, that
            // request sends no keep-alive.
            val currentClientId = clientId ?: return@mapLatest
            val currentWebSocket = webSocket.get() ?: return@mapLatest

            while (timeoutMs > 0) {
                // Waits half the timeout but at least 20000 ms: 55000 gives 27500, and 30000 gives
                // 20000.
                delay((timeoutMs / 2).coerceAtLeast(20000))
                // Clearing it makes the loop send one connect per request unless a new advice sets
                // timeoutMs again during the send.
                timeoutMs = 0

                val message = JSONObject().apply {
                    put("channel", "/meta/connect")
                    put("clientId", currentClientId)
                    put("connectionType", "websocket")
                }

                if (currentWebSocket.send(message.toString())) {
                    log.debug("Sent message successfully %s.", message.toString())
                } else {
                    log.warn("Couldn't send payload: %s.", message.toString())
                    reconnectAfterFailure()
                }
            }
        }.launchIn(scope)
    }

    fun connect(uri: URI) {
        val haveWebSocket = webSocket.get() != null
        if (haveWebSocket) {
            log.debug("Will disconnect from current websocket as we want to re-connect again with different configuration %s", uri)
            // This closes gracefully and sets Disconnected, which the line below then overwrites
            // with Reconnecting.
            disconnect(false)
        }

        connectionState.value = if (haveWebSocket)
            ConnectionState.Reconnecting
        else
            ConnectionState.Connecting

        log.info("Connecting to WebSocket at %s", uri)

        val client = OkHttpClientProvider.getClient()
        val request = Request.Builder().url(uri.toString()).build()

        // newWebSocket returns before the connection opens; the listener callbacks later run on
        // OkHttp threads.
        val newWebSocket = client.newWebSocket(request, listener)

        // Replaces any socket stored after the disconnect above, so at most one socket stays
        // referenced.
        webSocket.getAndSet(newWebSocket)?.let {
            log.debug("There was still a leftover web socket: cancelling...")
            it.cancel()
        }
    }

    fun disconnect(cancel: Boolean = true) {
        connectionState.value = ConnectionState.Disconnected
        timeoutMs = 0
        // This emission cancels any pending keep-alive wait, and with timeoutMs at zero the
        // restarted loop exits at once.
        reconnectRequests.tryEmit(Unit)

        webSocket.getAndSet(null)?.also {
            log.debug("Disconnecting...")

            // cancel drops the connection at once, while close sends a close frame with code 1000
            // and lets queued messages go out first.
            if (cancel) {
                it.cancel()
            } else {
                it.close(1000, null)
            }

            log.debug("Disconnected")
        } ?: log.debug("Already disconnected")
    }

    fun reconnectAfterFailure(instant: Boolean = false) {
        if (instant) {
            log.debug("Reconnection attempt")
        } else {
            log.debug("Scheduling reconnection attempt")
        }

        // This uses disconnect's default cancel=true, which also sets Disconnected so the check
        // after the delay can pass.
        webSocket.get()?.let { disconnect() }
        scope.launch {
            if (!instant) {
                delay(5000)
            }
            // The check skips the reconnect if another connect changed the state during the 5000
            // ms delay.
            if (connectionState.value == ConnectionState.Disconnected) {
                reconnectIfConfigured()
            }
        }
    }

    private fun reconnectIfConfigured() {
        // A missing channel or url ends the reconnect quietly.
        channel ?: return
        url?.let { url ->
            log.info("Connecting as called from reconnectIfConfigured")
            connect(url)
        }
    }

    private fun send(ws: WebSocket, message: JSONObject) {
        val string = message.toString()
        // OkHttp's send returns false when the socket is closing or its outgoing queue is full,
        // and that case schedules a reconnect.
        if (ws.send(string)) {
            log.debug("Sent message successfully %s.", message.toString())
        } else {
            log.warn("Couldn't send payload: %s.", message.toString())
            reconnectAfterFailure()
        }
    }
}
