package app.printer.jpos;

import wd.a_2;

/**
 * Holds shared printer command constants.
 */
public final class BixolonCommands {
    // ESC '|' escape sequence prefix
    public static final String commandPrefix = new String(new byte[]{(byte) 27, (byte) 124}, a_2.b);
}
