/*
 * Decodes a printer's binary reply to a network search into fixed-size field buffers, and exposes
 * them as formatted strings or numbers. The caller passes an interface type to parser, which picks
 * the WiFi or the Ethernet layout. Both layouts share the field order from MAC address through
 * inactivity time and differ only in the header and the trailing bytes. The setters change
 * inactivity time and system name, and getWirelessInfoToByteBuffer then packs every field except
 * the header in that same order. Getters read the same buffers the parsers fill.
 */
package com.bixolon.commonlib.connectivity.searcher;

import com.bixolon.commonlib.log.LogService;

import java.nio.ByteBuffer;
import java.util.Formatter;

public final class SearchResponse {
    private final String TAG = "SearchResponse";
    /**
     * Null until a parser has run, and getResponse and toString read it.
     */
    private ByteBuffer response;
    /**
     * Each capacity is the field's wire size: the parsers copy exactly capacity() bytes per field
     * and advance their offset by the same amount.
     */
    private ByteBuffer macAddress = ByteBuffer.allocate(6);
    private ByteBuffer ipAddress = ByteBuffer.allocate(4);
    private ByteBuffer subnetMask = ByteBuffer.allocate(4);
    private ByteBuffer gateway = ByteBuffer.allocate(4);
    private ByteBuffer port = ByteBuffer.allocate(2);
    private byte baudrate;
    private ByteBuffer version = ByteBuffer.allocate(2);
    private byte dhcp;
    private ByteBuffer inactivityTime = ByteBuffer.allocate(2);
    private byte https;
    /**
     * Never filled from a reply, because the WiFi parser skips these two bytes, so the mask
     * serializes as two zero bytes.
     */
    private ByteBuffer mask = ByteBuffer.allocate(2);
    private ByteBuffer systemName = ByteBuffer.allocate(64);

    /**
     * Each byte is masked to 0..255 and printed as two lowercase hex digits, with the delimiter
     * placed only between bytes; for example {0x00, 0x1A, 0xFF} with ':' gives "00:1a:ff", and an
     * empty array gives "".
     */
    private String getHexString(byte[] paramArrayOfByte, char delimitor) {
        StringBuffer localStringBuffer = new StringBuffer();

        for (int i = 0; i < paramArrayOfByte.length; ++i) {
            localStringBuffer.append(new Formatter(new StringBuffer()).format("%02x", Integer.valueOf(0xFF & paramArrayOfByte[i])).toString());
            if (i < paramArrayOfByte.length - 1)
                localStringBuffer.append(delimitor);
        }

        return localStringBuffer.toString();
    }

    private String getString(byte[] paramArrayOfByte, char delimitor) {
        StringBuffer localStringBuffer = new StringBuffer();

        for (int i = 0; i < paramArrayOfByte.length; ++i) {
            localStringBuffer.append(0xFF & paramArrayOfByte[i]);
            if (i < paramArrayOfByte.length - 1)
                localStringBuffer.append(delimitor);
        }

        return localStringBuffer.toString();
    }

    private boolean parserEthernet(byte[] paramArrayOfByte) {
        boolean success = false;
        // The Ethernet layout's required part is 4+6+4+4+4+2+1+2+1+2 = 30 bytes, so this check
        // keeps every read below in bounds.
        if ((paramArrayOfByte == null ) || (paramArrayOfByte.length < 30))
            return success;

        try
        {
            int offset = 0;
            String strResponse = null;

            
            response = ByteBuffer.allocate(4);
            response.put(paramArrayOfByte, offset, response.capacity());
            // Decodes with the platform default charset, and the four header bytes must spell IMIN
            // exactly or the reply is rejected.
            strResponse = new String(response.array());

            if (!strResponse.equals("IMIN")) {
                LogService.LogE(2, TAG, "Invalid response command : " + strResponse);
                return success;
            }

            offset += response.capacity();
            macAddress.put(paramArrayOfByte, offset, macAddress.capacity());

            offset += macAddress.capacity();
            ipAddress.put(paramArrayOfByte, offset, ipAddress.capacity());

            offset += ipAddress.capacity();
            subnetMask.put(paramArrayOfByte, offset, subnetMask.capacity());

            offset += subnetMask.capacity();
            gateway.put(paramArrayOfByte, offset, gateway.capacity());

            offset += gateway.capacity();
            port.put(paramArrayOfByte, offset, port.capacity());

            offset += port.capacity();
            baudrate = paramArrayOfByte[offset];

            offset += 1;
            version.put(paramArrayOfByte, offset, version.capacity());

            offset += version.capacity();
            dhcp = paramArrayOfByte[offset];

            offset += 1;
            inactivityTime.put(paramArrayOfByte, offset, inactivityTime.capacity());

            offset += inactivityTime.capacity();
            // The https byte is read only when the reply runs past the 30 bytes parsed so far,
            // right after the inactivity time as in the WiFi reply.
            if (offset < paramArrayOfByte.length) {
                https = paramArrayOfByte[offset];
            }

            success = true;
        }
        catch (Exception e)
        {
            // An exception is logged and turns into a false result, and fields copied before it
            // keep their new bytes.
            LogService.LogE(2, TAG, "XNetworkPrinter.parserEthernet : " + e.toString());
        }

        return success;
    }

    private boolean parserWiFi(byte[] paramArrayOfByte) {
        boolean success = false;

        // The 18-byte header plus the 26 shared bytes makes 44, and then https (1), mask (2) and
        // system name (64) bring the minimum to 111, so all reads below fit.
        if ((paramArrayOfByte == null ) || (paramArrayOfByte.length < 111))
            return success;

        try
        {
            int offset = 0;
            String strResponse = null;

            response = ByteBuffer.allocate(18);
            response.put(paramArrayOfByte, offset, response.capacity());
            strResponse = new String(response.array());

            if (!strResponse.equals("__[I_F]__[REG_RSP]")) {
                LogService.LogE(2, TAG, "Invalid response command : " + strResponse);
                return success;
            }

            offset += response.capacity();
            macAddress.put(paramArrayOfByte, offset, macAddress.capacity());

            offset += macAddress.capacity();
            ipAddress.put(paramArrayOfByte, offset, ipAddress.capacity());

            offset += ipAddress.capacity();
            subnetMask.put(paramArrayOfByte, offset, subnetMask.capacity());

            offset += subnetMask.capacity();
            gateway.put(paramArrayOfByte, offset, gateway.capacity());

            offset += gateway.capacity();
            port.put(paramArrayOfByte, offset, port.capacity());

            offset += port.capacity();
            baudrate = paramArrayOfByte[offset];

            offset += 1;
            version.put(paramArrayOfByte, offset, version.capacity());

            offset += version.capacity();
            dhcp = paramArrayOfByte[offset];

            offset += 1;
            inactivityTime.put(paramArrayOfByte, offset, inactivityTime.capacity());

            offset += inactivityTime.capacity();
            https = paramArrayOfByte[offset];

            offset += 1;
            // Skips the two mask bytes without storing them. With a length of at least 111 the
            // offset here is 47, so the guard below always holds and all 64 name bytes are copied.
            offset += mask.capacity();
            if (paramArrayOfByte.length > offset)
                systemName.put(paramArrayOfByte, offset, systemName.capacity());

            success = true;
        }
        catch (Exception e)
        {
            LogService.LogE(2, TAG, "XNetworkPrinter.parserWiFi : " + e.toString());
        }

        return success;
    }

    /**
     * Packs 6+4+4+4+2+1+2+1+2+1+2+64 = 93 bytes in parse order, without the header, and fields
     * never parsed or set stay zero. The returned buffer's position is left at 93 and not flipped,
     * so a reader must flip it or use array().
     */
    public ByteBuffer getWirelessInfoToByteBuffer()
    {
        int offset = 0;

        offset += macAddress.capacity();
        offset += ipAddress.capacity();
        offset += subnetMask.capacity();
        offset += gateway.capacity();

        offset += port.capacity();
        offset += 1; // for baudrate

        offset += version.capacity();
        offset += 1; // for dhcp

        offset += inactivityTime.capacity();
        offset += 1; // for https

        offset += mask.capacity();
        offset += systemName.capacity();

        ByteBuffer buff = ByteBuffer.allocate(offset);

        buff.put(macAddress.array());
        buff.put(ipAddress.array());
        buff.put(subnetMask.array());
        buff.put(gateway.array());

        buff.put(port.array());
        buff.put(baudrate);

        buff.put(version.array());
        buff.put(dhcp);

        buff.put(inactivityTime.array());
        buff.put(https);

        buff.put(mask.array());
        buff.put(systemName.array());

        return buff;
    }

    /**
     * Type 1 selects the WiFi layout and 2 the Ethernet one; any other value parses nothing and
     * returns false.
     */
    public boolean parser(byte[] paramArrayOfByte, int InterfaceType)
    {
        boolean isParsed = false;

        if(InterfaceType == 1) {
            isParsed = parserWiFi(paramArrayOfByte);
        } else if(InterfaceType == 2) {
            isParsed = parserEthernet(paramArrayOfByte);
        }

        return isParsed;
    }

    public void setInactivityTime(short time) {
        // Accepts only 0 to 3600, and any other value is ignored silently, keeping the old time.
        if (time > 3600 || time < 0) return;

        ByteBuffer buff = ByteBuffer.allocate(2);
        // putShort writes big-endian by default, matching getShort(0) in getInactivityTime; for
        // example 3600 is stored as 0x0E 0x10.
        buff.putShort(time);
        inactivityTime = buff;
    }

    public void setSystemName(String systemName) {
        // The protocol's system name field is fixed at 64 bytes; longer names are ignored.
        byte[] nameBytes = systemName.getBytes();
        if (nameBytes.length > 64) return;

        ByteBuffer buff = ByteBuffer.allocate(64);
        // A shorter name is zero-padded to 64 bytes, and getSystemName returns all 64 bytes with
        // the padding included.
        buff.put(nameBytes);

        this.systemName = buff;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Response: [" + getResponse() + "]\n");
        sb.append("MAC address: [" + getMacAddress() + "]\n");
        sb.append("IP address: [" + getIpAddress() + "]\n");
        sb.append("Subnet mask: [" + getSubnetMask() + "]\n");
        sb.append("Gateway: [" + getGateway() + "]\n");
        sb.append("Port: [" + getPort() + "]\n");
        // Single-byte fields are masked so that values above 127 print unsigned.
        sb.append("Baudrate: [" + (0xFF & baudrate) + "]\n");
        sb.append("Version: [" + getVersion() + "]\n");
        sb.append("DHCP: [" + (0xFF & dhcp) + "]\n");
        sb.append("Inactivity time: [" + getInactivityTime() + "]\n");
        sb.append("HTTPS: [" + (0xFF & https) + "]\n");
        sb.append("SYSTEM NAME: [" + getSystemName() + "]\n");

        return sb.toString();
    }

    public byte getBaudrate() {
        return baudrate;
    }

    public byte getDhcp() {
        return dhcp;
    }

    public String getGateway() {
        return getString(gateway.array(), '.');
    }

    public byte getHttps() {
        return https;
    }

    public short getInactivityTime()
    {
        // Reads by absolute index, so the position a parser left on the buffer does not matter.
        return inactivityTime.getShort(0);
    }

    public String getIpAddress() {
        return getString(ipAddress.array(), '.');
    }

    public String getMacAddress() {
        return getHexString(macAddress.array(), ':');
    }

    public short getPort()
    {
        return port.getShort(0);
    }

    public String getResponse() {
        return new String(response.array());
    }

    public String getSubnetMask() {
        return getString(subnetMask.array(), '.');
    }

    public String getSystemName() {
        return new String(this.systemName.array());
    }

    public short getVersion()
    {
        return version.getShort(0);
    }
}
