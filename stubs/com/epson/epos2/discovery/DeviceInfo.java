// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.discovery.DeviceInfo): only the members the app calls.
package com.epson.epos2.discovery;

public class DeviceInfo {
    private final String deviceName;
    private final String target;

    DeviceInfo(String deviceName, String target) {
        this.deviceName = deviceName;
        this.target = target;
    }

    public String getDeviceName() { return deviceName; }
    public String getTarget() { return target; }
}
