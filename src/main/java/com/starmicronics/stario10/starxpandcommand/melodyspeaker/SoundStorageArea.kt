/*
 * One of two sound storage areas, Area1 or Area2.
 */
package com.starmicronics.stario10.starxpandcommand.melodyspeaker

enum class SoundStorageArea {
    Area1,
    Area2
}
