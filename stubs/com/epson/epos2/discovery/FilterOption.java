// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.discovery.FilterOption): only the members the app calls.
package com.epson.epos2.discovery;

public class FilterOption {
    int portType;
    String broadcast = "255.255.255.255";
    int deviceModel;
    int deviceType;
    int epsonFilter;
    int usbDeviceName;

    public void setPortType(int portType) { this.portType = portType; }
    public void setBroadcast(String broadcast) { this.broadcast = broadcast; }
    public void setDeviceModel(int deviceModel) { this.deviceModel = deviceModel; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public void setEpsonFilter(int epsonFilter) { this.epsonFilter = epsonFilter; }
    public void setUsbDeviceName(int usbDeviceName) { this.usbDeviceName = usbDeviceName; }
}
