/*
 * Callback interface whose single method is handed a barcode as a string.
 */
package app.scan;

public interface MessageListener {
    void onMessage(String barcode);
}
