// Stand-in for ZBar's Java binding (net.sourceforge.zbar, native library, not served by Maven Central): finds no symbol.
package net.sourceforge.zbar;

public class ImageScanner {
    private final SymbolSet results = new SymbolSet();

    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of symbols found; the stand-in decodes nothing. */
    public int scanImage(Image image) {
        return 0;
    }

    public SymbolSet getResults() {
        return results;
    }
}
