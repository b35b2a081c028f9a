/*
 * Names the two buzzer channels a command can target.
 */
package com.starmicronics.stario10.starxpandcommand.buzzer

enum class Channel {
    No1,
    No2
}
