/*
 * Finds the network interface that owns this address and turns the prefix length of its first IPv4
 * address into a dotted subnet mask string.
 */
package com.starmicronics.stario10.extension

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface

fun InetAddress.getSubnetMask(): String {
    NetworkInterface.getByInetAddress(this).interfaceAddresses.run {
        // first throws when the interface lists no IPv4 address.
        first { it.address is Inet4Address }.run {
            val a= 0xffffffffL shl (32 - networkPrefixLength)

            return InetAddress.getByAddress(
                byteArrayOf(
                    (a and 0xff000000 shr 24).toByte(),
                    (a and 0x00ff0000 shr 16).toByte(),
                    (a and 0x0000ff00 shr 8).toByte(),
                    (a and 0x000000ff shr 0).toByte()
                )
            ).hostAddress
        }
    }
}
