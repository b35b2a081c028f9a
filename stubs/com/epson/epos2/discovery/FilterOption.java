// Stand-in for the Epson ePOS2 SDK (com.epson.epos2.discovery.FilterOption): only the members the app calls.
// Discovery reads the port type; the other settings are taken and not used (there is one kind of device here).
package com.epson.epos2.discovery;

public class FilterOption {
    int portType;

    public void setPortType(int portType) { this.portType = portType; }
    public void setBroadcast(String broadcast) { }
    public void setDeviceModel(int deviceModel) { }
    public void setDeviceType(int deviceType) { }
    public void setEpsonFilter(int epsonFilter) { }
    public void setUsbDeviceName(int usbDeviceName) { }
}
