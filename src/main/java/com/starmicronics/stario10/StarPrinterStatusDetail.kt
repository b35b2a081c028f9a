/*
 * Carries a detailed printer status as nullable fields that only code in this module can set,
 * while other code reads them. Every field starts null and stays null unless a parser assigns it,
 * so null means unknown rather than false or zero. Callers must check for null before trusting any
 * flag or count. The class is open and its constructor is internal, so instances come from inside
 * the module, for example through its internal subclass.
 */
package com.starmicronics.stario10

/**
 * Detail fields of a [StarPrinterStatus]; a field stays null when the status packet did not reach
 * its byte.
 */
open class StarPrinterStatusDetail internal constructor() {
    var version: Int? = null
        internal set
    var printHeadOverTemperature: Boolean? = null
        internal set
    var unrecoverableError: Boolean? = null
        internal set
    var cutterError: Boolean? = null
        internal set
    var printHeadThermistorError: Boolean? = null
        internal set
    var receiveBufferOverflow: Boolean? = null
        internal set
    var paperSeparatorError: Boolean? = null
        internal set
    var paperJamError: Boolean? = null
        internal set
    var rollPositionError: Boolean? = null
        internal set
    var paperPresent: Boolean? = null
        internal set
    var etbCounter: Int? = null
        internal set
    var boardOverTemperature: Boolean? = null
        internal set
    var drawerOpenError: Boolean? = null
        internal set
    var flashAccessError: Boolean? = null
        internal set
    var eepromAccessError: Boolean? = null
        internal set
    var sramAccessError: Boolean? = null
        internal set
    var boardThermistorError: Boolean? = null
        internal set
    var sensorAdjustmentError: Boolean? = null
        internal set
    var printUnitOpen: Boolean? = null
        internal set
    /**
     * A raw number, not a SpoolJobReceivedInterface value.
     */
    var connectedInterface: Int? = null
        internal set
    /**
     * Each drawer has a pair of fields: how it was opened and its open/close signal. Either field
     * can be null independently of the other.
     */
    var drawer1OpenedMethod: DrawerOpenedMethod? = null
        internal set
    var drawer1OpenCloseSignal: Boolean? = null
        internal set
    var drawer2OpenedMethod: DrawerOpenedMethod? = null
        internal set
    var drawer2OpenCloseSignal: Boolean? = null
        internal set
    var externalDevice1Connected: Boolean? = null
        internal set
    var externalDevice2Connected: Boolean? = null
        internal set
    var partsReplacementNotification: Boolean? = null
        internal set
    var cleaningNotification: Boolean? = null
        internal set
    var detectedPaperWidth: Int? = null
        internal set
}
