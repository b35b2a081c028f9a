/*
 * Reads the JSON held by a FirmwareInfo once, at construction, and exposes it to callers.
 */
package com.epson.epos2.printer

import org.json.JSONObject

class FirmwareInfoJsonAccessor(firmwareInfo: FirmwareInfo) {
    val json: JSONObject = firmwareInfo.json
}
