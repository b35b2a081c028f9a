/*
 * Turns cent strings into doubles by inserting a decimal point before the last two digits.
 */
package app.money;


/**
 * Utility class to parse monetary amounts given in cents into decimal values
 */
public final class AmountParser {

    public static Double parseCents(final String cents) {

        // Example: "1234" becomes "12.34", giving 12.34. "5" is padded to "05", then becomes
        // ".05", giving 0.05. An empty string pads to "0" and the insert at -1 throws
        // StringIndexOutOfBoundsException.
        final String centsToUse = cents.length() < 2 ? ("0" + cents) : cents;
        return Double.parseDouble(new StringBuilder(centsToUse)
                .insert(centsToUse.length() - 2, ".")
                .toString());
    }

    /**
     * Same steps and results as parseCents.
     */
    public static Double parseCentsValue(final String cents) {

        final String centsToUse = cents.length() < 2 ? ("0" + cents) : cents;
        return Double.parseDouble(new StringBuilder(centsToUse)
                .insert(centsToUse.length() - 2, ".")
                .toString());
    }

}
