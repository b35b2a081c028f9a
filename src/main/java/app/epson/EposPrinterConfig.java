/*
 * Value type compared only on its integer series, so two configs with the same series are equal
 * and hash alike. This lets a config act as the key for a printer session in PrinterRegistry.
 */
package app.epson;

public final class EposPrinterConfig {
    public final int series;

    public EposPrinterConfig(int series) {
        this.series = series;
    }

    @Override
    public final String toString() {
        return "EposPrinterConfig(series=" + this.series + ')';
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.series);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EposPrinterConfig)) {
            return false;
        }
        return this.series == ((EposPrinterConfig) other).series;
    }
}
