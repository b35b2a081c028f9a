package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlCode

class BroadcastRequest {

    companion object BroadcastRequestFactory {
        const val broadcastTag = "STR_BCAST"
        const val queryTag = "RQ"
        const val responseTag = "RS"

        fun buildQuery(version: String): List<Byte> {
            // A version that leaves no room for the query tag in the 8-byte version field throws
            // IllegalArgumentException before any bytes are built.
            if ((version + queryTag).length > 8) throw IllegalArgumentException()
            val query = mutableListOf<Byte>()
            // "STR_BCAST" is 9 characters, so 7 NUL bytes follow it.
            query.addAll(broadcastTag.toByteArray().toList())
            // Tag is padded with NULs to 16 bytes
            repeat(16 - broadcastTag.length) { query.add(ControlCode.NULL.code) }
            query.addAll((version + queryTag).toByteArray().toList())
            // Version field is padded with NULs to 8 bytes
            repeat(8 - (version + queryTag).length) { query.add(ControlCode.NULL.code) }
            // Trailer of the query packet.
            query.addAll(byteArrayOf(0, 0x1C, 100, 49).toList())
            return query
        }
    }
}
