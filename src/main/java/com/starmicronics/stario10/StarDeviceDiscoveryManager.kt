package com.starmicronics.stario10

/**
 * Discovery runs for discoveryTime and reports each printer and the end of the search through
 * callback.
 */
interface StarDeviceDiscoveryManager {
    var discoveryTime: Int

    var callback: Callback?

    /**
     * Starts searching StarMicronics Printers.
     */
    fun startDiscovery()

    /**
     *  Stops the execution of [StarDeviceDiscoveryManager.startDiscovery].
     */
    fun stopDiscovery()

    /**
     * onDiscoveryFinished signals that no more onPrinterFound calls follow.
     */
    interface Callback {
        fun onPrinterFound(printer: StarPrinter)

        fun onDiscoveryFinished()
    }
}
