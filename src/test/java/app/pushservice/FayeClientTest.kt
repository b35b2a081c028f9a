/*
 * Checks that FayeClient subscribes to one channel on a local BackendStandIn over a ws URL, passes
 * on what is published there through messageFlow, and that disconnect() holds rather than
 * resubscribing. Each test sets channel and url, waits up to 10 s for Subscribed, and in finally
 * disconnects before stopping the backend.
 */
package app.pushservice

import backend.BackendStandIn
import java.net.URI
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** Push channel: the client subscribes on the push stand-in and hands on what is published there. */
class FayeClientTest {
    @Test
    fun subscribesAndReceivesPush() = runBlocking {
        // Built with 0, so the URL takes its port from pushPort instead of a fixed number.
        val backend = BackendStandIn(0)
        val client = FayeClient()
        try {
            client.channel = "/device/42"
            client.url = URI("ws://127.0.0.1:${backend.pushPort}/faye")
            // Waits for the first Subscribed value of connectionState; withTimeout makes a stalled
            // client fail the test instead of hanging it.
            withTimeout(10_000) { client.connectionState.first { it == ConnectionState.Subscribed } }
            // Exactly one subscription, for the channel set above, reached the backend.
            assertEquals(listOf("/device/42"), backend.subscriptions)

            backend.publish("/device/42", JSONObject().put("printJobs", 2))
            // The first JSONObject emitted after the publish must carry printJobs as 2.
            val message = withTimeout(10_000) { client.messageFlow.first() }
            assertEquals(2, message.getInt("printJobs"))
        } finally {
            client.disconnect()
            backend.stop()
        }
    }

    @Test
    fun disconnectSticksPastTheReconnectDelay() = runBlocking {
        val backend = BackendStandIn(0)
        val client = FayeClient()
        try {
            client.channel = "/device/42"
            client.url = URI("ws://127.0.0.1:${backend.pushPort}/faye")
            withTimeout(10_000) { client.connectionState.first { it == ConnectionState.Subscribed } }

            client.disconnect()
            // Sleeps 7 s while the client stays down; the state must still read Disconnected, and
            // the backend still lists one subscription, so no resubscribe happened.
            delay(7_000)
            assertEquals(ConnectionState.Disconnected, client.connectionState.value)
            assertEquals(listOf("/device/42"), backend.subscriptions)
        } finally {
            client.disconnect()
            backend.stop()
        }
    }
}
