package com.starmicronics.stario10.commandparser

/**
 * isEnabled is fixed at true for every instance.
 */
internal class ConfirmedParser : AbstractCommandParser() {
    override val isEnabled: Boolean = true
}
