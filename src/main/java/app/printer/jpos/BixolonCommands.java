package app.printer.jpos;

import java.nio.charset.StandardCharsets;

/**
 * Holds shared printer command constants.
 */
public final class BixolonCommands {
    // ESC '|' escape sequence prefix
    public static final String commandPrefix = new String(new byte[]{(byte) 27, (byte) 124}, StandardCharsets.US_ASCII);
    // GS I 'C': the printer answers its model name, framed by '_' and NUL
    public static final byte[] READ_MODEL = {(byte) 0x1D, (byte) 0x49, (byte) 0x43};
    // GS I 'D': the printer answers its serial number, framed the same way
    public static final byte[] READ_SERIAL = {(byte) 0x1D, (byte) 0x49, (byte) 0x44};
}
