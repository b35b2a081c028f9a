/*
 * Holds the interface type, target identifier and auto-switch flag for a connection; all fields
 * are mutable, and the identifier defaults to a marker meaning the first device found.
 */
package com.starmicronics.stario10

data class StarConnectionSettings(
    var interfaceType: InterfaceType,

    var identifier: String = DEFAULT_IDENTIFIER,

    var autoSwitchInterface: Boolean = false,
) {
    /**
     * Replaces the data-class default so logs show labelled, comma-separated fields.
     */
    override fun toString(): String {
        return "interfaceType : $interfaceType, identifier : $identifier, autoSwitchInterface : $autoSwitchInterface"
    }

    companion object {
        /**
         * Use this value to connect to the first found printer.
         */
        const val DEFAULT_IDENTIFIER: String = "FirstFoundDevice__DefinedByStar"
    }
}
