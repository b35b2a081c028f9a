/*
 * Picks one of two drawer channels, No1 or No2.
 */
package com.starmicronics.stario10.starxpandcommand.drawer

enum class Channel {
    No1,
    No2
}
