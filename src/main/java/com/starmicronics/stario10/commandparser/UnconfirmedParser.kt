/*
 * Reports completion through isEnabled, which starts false and is privately settable.
 */
package com.starmicronics.stario10.commandparser

internal class UnconfirmedParser : AbstractCommandParser() {
    var isEnabled: Boolean = false
        private set

    override fun isComplete(): Boolean = isEnabled
}
