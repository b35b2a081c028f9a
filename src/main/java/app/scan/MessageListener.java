package app.scan;

/**
 * Receives each scanned barcode as a string.
 */
public interface MessageListener {
    void onBarcodeRead(String barcode);
}
