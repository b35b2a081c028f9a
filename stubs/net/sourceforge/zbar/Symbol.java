// Stand-in for ZBar's Java binding (net.sourceforge.zbar, native library, not served by Maven Central).
package net.sourceforge.zbar;

public class Symbol {
    private final String data;

    public Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
