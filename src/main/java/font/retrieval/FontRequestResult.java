/*
 * Holds a status code and entries; TypefaceLoader reads the entries only when the status is 0.
 */
package font.retrieval;

public final class FontRequestResult {
    public final int statusCode;
    public final d0.m_2[] entries;

    @Deprecated
    public FontRequestResult(int statusCode, d0.m_2[] entries) {
        this.statusCode = statusCode;
        this.entries = entries;
    }
}
