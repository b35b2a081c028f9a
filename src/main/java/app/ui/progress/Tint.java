/*
 * A fixed set of three tint values: red, blue and green.
 */
package app.ui.progress;

public enum Tint {
    RED,
    BLUE,
    GREEN
}
