// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.printer.FirmwareInfo): the JSON the device reports.
package com.epson.epos2.printer;

import org.json.JSONObject;

public class FirmwareInfo {
    private final JSONObject json;

    FirmwareInfo(JSONObject json) {
        this.json = json;
    }

    JSONObject getJson() {
        return json;
    }
}
