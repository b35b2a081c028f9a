/*
 * A single hook with no arguments for running setup work.
 */
package app.login;

public interface Initializer {
    void initialize();
}
