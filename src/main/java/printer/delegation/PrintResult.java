/*
 * Print job outcomes exchanged as GraphQL enum values; getRawValue returns each constant's wire
 * string unchanged.
 */
package printer.delegation;

import com.apollographql.apollo.api.EnumValue;

public enum PrintResult implements EnumValue {
    SUCCESS("SUCCESS"),
    FAILURE_JOB_TIMED_OUT("FAILURE_JOB_TIMED_OUT"),
    FAILURE_PAPER_EMPTY("FAILURE_PAPER_EMPTY"),
    FAILURE_COVER_OPEN("FAILURE_COVER_OPEN"),
    FAILURE_CONNECTION_TIMEOUT("FAILURE_CONNECTION_TIMEOUT"),
    FAILURE_PRINTER_NOT_FOUND("FAILURE_PRINTER_NOT_FOUND"),
    FAILURE_CUTTER("FAILURE_CUTTER"),
    FAILURE_MECHANICAL("FAILURE_MECHANICAL"),
    FAILURE_PRINTER_IN_USE("FAILURE_PRINTER_IN_USE"),
    FAILURE_LOW_BATTERY("FAILURE_LOW_BATTERY"),
    UNKNOWN("UNKNOWN"),
    /**
     * UNKNOWN and UNKNOWN__ are distinct constants with distinct wire strings, so treating one as
     * the other changes what is exchanged.
     */
    UNKNOWN__("UNKNOWN__"),
    ;
    /**
     * Equals the constant's name for every constant here, but renaming a constant leaves the wire
     * value as it is.
     */
    public final String wireValue;

    PrintResult(String wireValue) {
        this.wireValue = wireValue;
    }

    @Override
    public final String getRawValue() {
        return wireValue;
    }
}
