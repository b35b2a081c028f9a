/*
 * Holds one boxed Integer constant, ONE, set to 1 in the static initializer.
 */
package app.discovery;

public final class Constants {
    public static final Integer ONE;

    static {

        ONE = 1;

    }
}
