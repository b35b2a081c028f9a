// Stand-in for ZBar's Java binding (net.sourceforge.zbar, native library, not served by Maven Central): decodes the
// Y800 (greyscale) frame with ZXing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {
    private final SymbolSet results = new SymbolSet();

    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of symbols found in the image; they are then the results. */
    public int scanImage(Image image) {
        results.symbols.clear();
        PlanarYUVLuminanceSource frame = new PlanarYUVLuminanceSource(
                image.data, image.width, image.height, 0, 0, image.width, image.height, false);
        try {
            results.symbols.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(frame))).getText()));
        } catch (NotFoundException e) {
            return 0;
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
