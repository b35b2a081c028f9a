/*
 * Decodes one UDP reply from a network printer search into address and configuration fields, using
 * the Wi-Fi or the Ethernet layout. parser picks the layout from the search type, 2 for Wi-Fi and
 * 3 for Ethernet, and stores the outcome in isValid, which toString checks before formatting. Each
 * layout checks a minimum length and a fixed leading command string, then reads fields at fixed
 * byte offsets; two-byte numbers are read high byte first. Fields keep whatever was set before a
 * failure partway through, so the getters are only meaningful after parser returned true.
 */
package com.bixolon.commonlib.searcher;

import com.bixolon.commonlib.common.BXLHelper;
import com.bixolon.commonlib.log.LogService;

import java.util.Locale;

public class XNetworkPrinter {
    private final String TAG = "XNetworkPrinter";

    private boolean isValid;
    private String responseCmd;
    private String macAddress;
    private String ipAddress;
    private String subnetMask;
    private String gateway;
    private int printerPort;
    private boolean isDhcp;
    private int inactivityTime;
    private boolean isHttpsEnabled;
    private String systemName;

    private int type; // WIFI = 0, ETHERNET = 1

    /**
     * Needs at least 111 bytes, which is where the 64-byte system name starting at offset 47 ends.
     */
    private boolean parserWiFi(byte[] data) {
        if(data == null || data.length < 111) // [I_F]_[REG_RSP]	[MAC ADDRESS][IP ADDRESS][Subnet Mask Address][Gateway Address][Printer Port][DHCP][Inactivity Time][https][system_name]
            return false;
        try {
            int dataLen = data.length;

            // [0]	[00] ~ [17]		= Response command 18 byte	["__[I_F]__[REG_RSP]"]
            responseCmd = new String(BXLHelper.Copy(data, dataLen, 0, 18));
            // new String decodes with the platform default charset. Any difference in the 18
            // command bytes rejects the reply before other fields are read.
            if(!responseCmd.equals("__[I_F]__[REG_RSP]")) {
                LogService.LogE(2, TAG, "Invalid response command : " + responseCmd);
                return false;
            }
            // [18]	[18] ~ [23]		= MAC address 6 byte
            byte[] macAddressByte = BXLHelper.Copy(data, dataLen, 18, 6);
            // %02X on a Byte formats negative values as unsigned, so a byte of -12 prints as F4
            // without explicit conversion.
            macAddress = String.format(Locale.getDefault(), "%02X:%02X:%02X:%02X:%02X:%02X",
                    macAddressByte[0], macAddressByte[1], macAddressByte[2], macAddressByte[3], macAddressByte[4], macAddressByte[5]);
            // [24]	[24] ~ [27]		= IP address 4 byte
            byte[] ipAddressByte = BXLHelper.Copy(data, dataLen, 24, 4);
            ipAddress = String.format(Locale.getDefault(), "%d.%d.%d.%d",
                    BXLHelper.byteToUint(ipAddressByte[0]), BXLHelper.byteToUint(ipAddressByte[1]),
                    BXLHelper.byteToUint(ipAddressByte[2]), BXLHelper.byteToUint(ipAddressByte[3]));
            // [28]	[28] ~ [31]		= Ethernet Subnet Mask Address 4 byte
            byte[] subnetMaskBtye = BXLHelper.Copy(data, dataLen, 28, 4);
            subnetMask = String.format(Locale.getDefault(), "%d.%d.%d.%d",
                    BXLHelper.byteToUint(subnetMaskBtye[0]), BXLHelper.byteToUint(subnetMaskBtye[1]),
                    BXLHelper.byteToUint(subnetMaskBtye[2]), BXLHelper.byteToUint(subnetMaskBtye[3]));
            // [32]	[32] ~ [35]		= Ethernet Gateway Address 4 byte
            byte[] gatewayByte = BXLHelper.Copy(data, dataLen, 32, 4);
            gateway = String.format(Locale.getDefault(), "%d.%d.%d.%d",
                    BXLHelper.byteToUint(gatewayByte[0]), BXLHelper.byteToUint(gatewayByte[1]),
                    BXLHelper.byteToUint(gatewayByte[2]), BXLHelper.byteToUint(gatewayByte[3]));
            // [36]	[36] ~ [37]		= Printer Port 2 byte
            byte[] printerPortByte = BXLHelper.Copy(data, dataLen, 36, 2);
            // High byte first: bytes 0x23 and 0x28 give (0x23 << 8) | 0x28 = 8960 + 40 = 9000.
            // Offsets 38 to 40 are not read.
            printerPort = (int)(BXLHelper.byteToUint(printerPortByte[0]) << 8) | (BXLHelper.byteToUint(printerPortByte[1]));
            // [41]	[41] ~ [41]		= DHCP / Static IP
            isDhcp = data[41] == 1;
            // [42]	[42] ~ [43]		= Inactivity Time 2 byte
            byte[] inactivityTimeByte = BXLHelper.Copy(data, dataLen, 42, 2);
            inactivityTime = (int)(BXLHelper.byteToUint(inactivityTimeByte[0]) << 8) | (BXLHelper.byteToUint(inactivityTimeByte[1]));
            // [44]	[44] ~ [44]		= https use / not use
            isHttpsEnabled = data[44] == 1;
            // [47] ~ [110]	= system name max 64 byte
            byte[] systetNameByte = BXLHelper.Copy(data, dataLen, 47, 64);
            systemName = new String(systetNameByte);
            // Removes every NUL byte, not only the trailing padding, so a name shorter than 64
            // bytes comes back without its zero fill.
            systemName = systemName.replaceAll("\0", "");

            // The type is set only after every field decoded, so a failed parse does not change
            // it.
            type = 0;

        } catch (Exception e) {
            LogService.LogE(2, TAG, "XNetworkPrinter.parserWiFi : " + e.toString());
            return false;
        }

        return true;
    }


    private boolean parserEthernet(byte[] data) {

        // Needs 30 bytes to cover the inactivity time at offsets 28 and 29. The https byte at
        // offset 30 is optional; without it isHttpsEnabled keeps its previous value.
        if(data == null || data.length < 30)
            return false;

        try {
            int dataLen = data.length;
            // [0]	[00] ~ [03]		= Response command 4 byte	["IMIN"]
            responseCmd = new String(BXLHelper.Copy(data, dataLen, 0, 4));
            // Ethernet replies use a 4-byte command, and all later offsets are shifted to follow
            // it.
            if(!responseCmd.equals("IMIN")) {
                LogService.LogE(2, TAG, "Invalid response command : " + responseCmd);
                return false;
            }
            // [4]	[04] ~ [09]		= MAC address 6 byte
            byte[] macAddressByte = BXLHelper.Copy(data, dataLen, 4, 6);
            macAddress = String.format(Locale.getDefault(), "%02X:%02X:%02X:%02X:%02X:%02X",
                    macAddressByte[0], macAddressByte[1], macAddressByte[2], macAddressByte[3], macAddressByte[4], macAddressByte[5]);
            // [10]	[10] ~ [13]		= IP address 4 byte
            byte[] ipAddressByte = BXLHelper.Copy(data, dataLen, 10, 4);
            ipAddress = String.format(Locale.getDefault(), "%d.%d.%d.%d",
                    BXLHelper.byteToUint(ipAddressByte[0]), BXLHelper.byteToUint(ipAddressByte[1]),
                    BXLHelper.byteToUint(ipAddressByte[2]), BXLHelper.byteToUint(ipAddressByte[3]));
            // [14]	[14] ~ [17]		= Ethernet Subnet Mask Address 4 byte
            byte[] subnetMaskBtye = BXLHelper.Copy(data, dataLen, 14, 4);
            subnetMask = String.format(Locale.getDefault(), "%d.%d.%d.%d",
                    BXLHelper.byteToUint(subnetMaskBtye[0]), BXLHelper.byteToUint(subnetMaskBtye[1]),
                    BXLHelper.byteToUint(subnetMaskBtye[2]), BXLHelper.byteToUint(subnetMaskBtye[3]));
            // [18]	[18] ~ [21]		= Ethernet Gateway Address 4 byte
            byte[] gatewayByte = BXLHelper.Copy(data, dataLen, 18, 4);
            gateway = String.format(Locale.getDefault(), "%d.%d.%d.%d",
                    BXLHelper.byteToUint(gatewayByte[0]), BXLHelper.byteToUint(gatewayByte[1]),
                    BXLHelper.byteToUint(gatewayByte[2]), BXLHelper.byteToUint(gatewayByte[3]));
            // [22]	[22] ~ [23]		= Printer Port 2 byte
            byte[] printerPortByte = BXLHelper.Copy(data, dataLen, 22, 2);
            // Same high-byte-first decoding as the Wi-Fi port. Offsets 24 to 26 are not read.
            printerPort = (int)(BXLHelper.byteToUint(printerPortByte[0]) << 8) | (BXLHelper.byteToUint(printerPortByte[1]));
            // [27]	[27] ~ [27]		= DHCP / Static IP
            isDhcp = data[27] == 1;
            // [28]	[28] ~ [29]		= Inactivity Time 2 byte
            byte[] inactivityTimeByte = BXLHelper.Copy(data, dataLen, 28, 2);
            inactivityTime = (int)(BXLHelper.byteToUint(inactivityTimeByte[0]) << 8) | (BXLHelper.byteToUint(inactivityTimeByte[1]));
            // [30]	[30] ~ [30]		= https use / not use
            if(30 < data.length)
                isHttpsEnabled = data[30] == 1;

            // Reached only when every required field decoded; an exception above leaves type
            // unchanged.
            type = 1;
        } catch (Exception e) {
            LogService.LogE(2, TAG, "XNetworkPrinter.parserEthernet : " + e.toString());
            return false;
        }

        return true;
    }


////////////////////////////////////////////////////////////////////////////////////////////
//
//  interface
//
////////////////////////////////////////////////////////////////////////////////////////////

    public boolean parser(byte data[], int directTarget)
    {
        isValid = false;
        // Any target other than 2 or 3 leaves isValid false and touches no other field.
        if(directTarget == 2) {
            isValid = parserWiFi(data);
        }
        else if(directTarget == 3) {
            isValid = parserEthernet(data);
        }
        return isValid;
    }

    @Override
    public String toString() {
        if(!isValid)
            return "Invalid network printer";

        StringBuilder result = new StringBuilder();
        result.append("Printer I/F : ").append((type == 0) ? "Wi-Fi" : "Ethernet").append("\n");
        result.append("Printer MAC Address : ").append(macAddress).append("\n");
        // Only interface, MAC, IP and port are included. Subnet, gateway, DHCP and system name are
        // left out.
        result.append("---> IP : ").append(ipAddress).append(" / Port : ").append(printerPort);

        return result.toString();
    }

    public String getGateway() {
        return gateway;
    }

    public int getInactivityTime() {
        return inactivityTime;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getPrinterPort() {
        return printerPort;
    }

    public String getResponseCmd() {
        return responseCmd;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public String getSystemName() {
        return systemName;
    }

    public int getType() {
        return type;
    }

    public boolean isDhcp() {
        return isDhcp;
    }

    public boolean isHttpsEnabled() {
        return isHttpsEnabled;
    }
}
