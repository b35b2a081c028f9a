// Stand-in for ZBar's Java binding (net.sourceforge.zbar, native library, not served by Maven Central).
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
