package com.starmicronics.stario10.util

/**
 * Tells whether a string is a MAC address: six hex pairs, optionally separated by ':' or '-'.
 */
internal object MacAddressValidator {
    /**
     * Separators may be mixed or left out: "00:11-2233:44-55" and "001122334455" both match.
     */
    private val pattern = Regex("^[0-9A-Fa-f]{2}([:-]?[0-9A-Fa-f]{2}){5}$")

    fun isValid(address: String): Boolean = pattern.matches(address)
}
