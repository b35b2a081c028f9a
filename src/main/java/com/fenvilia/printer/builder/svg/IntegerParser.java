package com.fenvilia.printer.builder.svg;

/**
 * Holds a parsed value and the index just past its last digit. Both parsers return null instead of
 * throwing.
 */
@SuppressWarnings({"unused", "CanBeFinal", "UnusedDeclaration"})
class IntegerParser {
    private long value;
    private int  pos;

    public IntegerParser(long val, int position) {
        value = val;
        pos = position;
    }

    /**
     * Parse a string as a decimal integer number. Contrary to `Integer.parseInt()`, this method records the final
     * parsing position and returns null rather than throwing an 'unparseable' exception.
     *
     * @param s         The string to parse.
     * @param start     The index of the first character to parse.
     * @param end       The index after the last character that may be parsed.
     * @param allowSign Whether a leading '+' or '-' is accepted.
     */
    public static IntegerParser parseInt(String s, int start, int end, boolean allowSign) {
        if (start >= end)
            return null;

        boolean negative = false;

        // The '-' case falls through to '+', so either sign advances start by one.
        if (allowSign) {
            switch (s.charAt(start)) {
                case '-':
                    negative = true;
                case '+':
                    ++start;
            }
        }

        long intVal = 0;
        int i = start;
        for (; i < end; ++i) {
            final char c = s.charAt(i);
            if ('0' <= c && c <= '9') {
                // Negative values are built by subtracting, so -2147483648 fits even though its
                // magnitude exceeds Integer.MAX_VALUE.
                if (negative) {
                    intVal = intVal * 10 - (c - '0');
                    if (intVal < (long) Integer.MIN_VALUE)
                        return null;
                } else {
                    intVal = intVal * 10 + (c - '0');
                    if (intVal > (long) Integer.MAX_VALUE)
                        return null;
                }
            } else {
                // We reached the end of valid chars
                break;
            }
        }
        // A lone sign with no digits also returns null, since start is already past the sign.
        if (i == start)
            return null; // Nothing valid found

        return new IntegerParser(intVal, i);
    }

    /**
     * Parse a string as a hexadecimal number (no prefix). Returns null if the value is greater than 0xffffffff.
     *
     * @param s     The string to parse.
     * @param start The index of the first character to parse.
     * @param end   The index after the last character that may be parsed.
     */
    public static IntegerParser parseHex(String s, int start, int end) {
        if (start >= end)
            return null;

        long intVal = 0;
        int i = start;
        for (; i < end; ++i) {
            final char c = s.charAt(i);
            if ('0' <= c && c <= '9') {
                intVal = intVal * 16 + (c - '0');
                // Leading zeros are allowed, so "FFFFFFFF" and "0FFFFFFFF" pass while "100000000"
                // returns null.
                if (intVal > 0xffffffffL)
                    return null;
            } else if ('A' <= c && c <= 'F') {
                intVal = intVal * 16 + (c - 'A') + 10;
                if (intVal > 0xffffffffL)
                    return null;
            } else if ('a' <= c && c <= 'f') {
                intVal = intVal * 16 + (c - 'a') + 10;
                if (intVal > 0xffffffffL)
                    return null;
            } else {
                // We reached the end of valid chars
                break;
            }
        }
        if (i == start)
            return null; // Nothing valid found

        return new IntegerParser(intVal, i);
    }

    /**
     * Get the final parsing position.
     */
    public int getEndPos() {
        return pos;
    }

    /**
     * Get the parsed value.
     */
    public int value() {
        // Hex results above 0x7fffffff wrap negative, e.g. "FFFFFFFF" gives -1.
        return (int) value;
    }
}
