/*
 * Resolves the model and emulation of a LAN-connected printer: detectModel gets NIC information
 * for the port, matches its device model string against the spec patterns, and derives the
 * emulation from the resulting model.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.rawport.LanRawPort
import com.starmicronics.stario10.stardevicediscoverymanager.TcpStarDeviceDiscoveryManager

internal class NicPrinter : AbstractPrinterSpec {

    constructor(port: LanRawPort) : super(port) {
        this.port = port
    }

    override val port: LanRawPort

    override fun detectModel(channel: Int) {
        // NIC information already held by the port is used first; only when it is null is it
        // fetched by port identifier and the given channel.
        val information: StarNicInformation = port.nicInformation ?: TcpStarDeviceDiscoveryManager.findNicInformation(port.identifier, channel)

        // An unmatched or null device model yields Unknown, and emulationOf then yields Unknown as
        // well.
        model = PrinterModelInfo.modelForDeviceModel(information.deviceModel)
        emulation = model.emulationOf()
    }
}
