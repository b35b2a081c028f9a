package at.ready2order.discovery

import com.starmicronics.stario.PortInfo
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * StarIO's network search (StarIOPort.searchPrinter("TCP:") -> TCPPort.g(): one search thread, TCPPort$a, a private
 * address of the machine, each broadcasting a query from it) on the loopback LAN: the one address searched from is
 * 127.0.0.1 ([StarLanAddresses]), and its search sends the same query by unicast to 127.0.0.1:22222, where the Star
 * printer stand-in answers. Each reply becomes the PortInfo StarIO builds from it ("TCP:" and the IP at 88, the MAC at
 * 78, the model name at 204), merged by MAC into StarIO's result as StarIO does. (StarIOPort and TCPPort themselves are
 * past what Robolectric can instrument.)
 */
@Implements(className = "com.starmicronics.stario.TCPPort\$a", isInAndroidSdk = false)
class StarLanSearch {
    @RealObject
    private lateinit var search: Thread

    @Implementation
    fun run() {
        // Replies are collected first, then merged in one step while holding the lock.
        val found = ArrayList<PortInfo>()
        DatagramSocket().use { socket ->
            socket.soTimeout = 3000 // as StarIO: replies are taken until none comes for 3 s
            socket.send(DatagramPacket(QUERY, QUERY.size, InetAddress.getLoopbackAddress(), 22222))
            val reply = ByteArray(1024)
            // A receive timeout fails the runCatching, which ends the loop.
            while (runCatching { socket.receive(DatagramPacket(reply, reply.size)) }.isSuccess) {
                val ip = (88..91).joinToString(".") { (reply[it].toInt() and 255).toString() }
                val mac = (78..83).joinToString(":") { "%02x".format(reply[it].toInt() and 255) }
                // The model runs up to the first NUL, at most 64 bytes. "TSP143IIILAN" followed by
                // a NUL gives 12 bytes.
                val model = String(reply, 204, (0 until 64).firstOrNull { reply[204 + it] == 0.toByte() } ?: 64)
                if (ip != "0.0.0.0") found += PortInfo("TCP:$ip", mac, model, "")
            }
        }
        // The result list is field "d" of the search thread; it is updated while holding the
        // monitor of field "c".
        @Suppress("UNCHECKED_CAST") val result = field("d") as ArrayList<PortInfo>
        // A MAC already in the result is not added again, so the first PortInfo for it wins.
        synchronized(field("c")) { found.forEach { p -> if (result.none { it.macAddress == p.macAddress }) result += p } }
    }

    private fun field(name: String): Any = search.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(search)

    private companion object {
        val QUERY = "STR_BCAST\u0000\u0000\u0000\u0000\u0000\u0000\u0000RQ1.0.0\u0000\u0000\u001cd1".toByteArray(Charsets.US_ASCII)
    }
}

/** The machine's private addresses StarIO searches from (com.starmicronics.stario.o.b()): the loopback LAN's one. */
@Implements(className = "com.starmicronics.stario.o", isInAndroidSdk = false)
class StarLanAddresses {
    companion object {
        @Implementation
        @JvmStatic
        fun b(): Array<InetAddress> = arrayOf(InetAddress.getLoopbackAddress())
    }
}
