package com.starmicronics.stario10.commandparser

/**
 * isEnabled is always false and can only change inside this class.
 */
class UnconfirmedParser : AbstractCommandParser() {
    override var isEnabled: Boolean = false
        private set
}
