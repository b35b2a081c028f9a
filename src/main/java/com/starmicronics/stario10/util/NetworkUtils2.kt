/*
 * Finds which local interface address shares a subnet with a given IP address, and lists the
 * host's site-local addresses. findLocalAddressFor walks every interface address on every network
 * interface. It masks both that address and the resolved destination with the interface's prefix
 * length through applyPrefixMask, and returns the first local address whose network part matches.
 * getSiteLocalAddresses and hasSiteLocalAddress read the same interface enumeration and keep no
 * state between calls.
 */
package com.starmicronics.stario10.util

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.net.UnknownHostException
import java.util.Arrays

internal class NetworkUtils2 {
    companion object {
        private fun applyPrefixMask(address: ByteArray, prefixLength: Short): ByteArray {
            val result = ByteArray(address.size)

            // 0xFFFFFFFF is a Long, so the shift keeps bits above 32, and the byte masks below
            // discard them; for prefix 24 the four mask bytes come out as FF FF FF 00.
            val bitmask = 0xFFFFFFFF shl (32 - prefixLength)

            val maskAddress = byteArrayOf(
                    ((bitmask and 0xFF000000) shr 24).toByte(),
                    ((bitmask and 0x00FF0000) shr 16).toByte(),
                    ((bitmask and 0x0000FF00) shr 8).toByte(),
                    ((bitmask and 0x000000FF) shr 0).toByte()
            )

            // maskAddress has four bytes, so with a 16-byte address the loop stops at index 4, and
            // the swallowed exception leaves the remaining result bytes zero.
            try {
                for (i in address.indices) {
                    result[i] = ((address[i].toInt() and maskAddress[i].toInt()).toByte())
                }
            } catch (exception: IndexOutOfBoundsException) {
            }

            return result
        }

        fun findLocalAddressFor(destIpAddress: String): String {
            try {
                val networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces()

                while (networkInterfaceEnumeration.hasMoreElements()) {
                    val networkInterface = networkInterfaceEnumeration.nextElement()

                    for (netAddress in networkInterface.interfaceAddresses) {
                        val subnetPrefixLength = netAddress.networkPrefixLength
                        val address = netAddress.address.address

                        // The destination is resolved again for each interface address; a name
                        // that cannot be resolved raises UnknownHostException, which ends the
                        // search with an empty result.
                        val destinationAddress = InetAddress.getByName(destIpAddress).address

                        if (Arrays.equals(applyPrefixMask(address, subnetPrefixLength), applyPrefixMask(destinationAddress, subnetPrefixLength))) {
                            return netAddress.address.hostAddress ?: ""
                        }
                    }
                }
            } catch (exception: Exception) {
                // Socket and lookup failures fall through to the empty-string result, and any
                // other exception propagates to the caller.
                if (exception is SocketException) {
                } else if (exception is UnknownHostException) {
                } else {
                    throw exception
                }
            }
            return ""
        }

        fun getSiteLocalAddresses(): List<InetAddress> {
            val localAddresses = mutableListOf<InetAddress>()

            // If the enumeration fails with SocketException, the addresses gathered so far are
            // returned, possibly none.
            try {
                val networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces()

                while (networkInterfaceEnumeration.hasMoreElements()) {
                    val networkInterface = networkInterfaceEnumeration.nextElement()

                    for (netAddress in networkInterface.interfaceAddresses) {
                        if (netAddress.address.isSiteLocalAddress) {
                            localAddresses.add(netAddress.address)
                        }
                    }
                }
            } catch (exception: SocketException) {
            }

            return localAddresses
        }

        fun hasSiteLocalAddress() = getSiteLocalAddresses().isNotEmpty()
    }
}
