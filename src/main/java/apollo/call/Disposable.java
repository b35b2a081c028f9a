/*
 * Contract with a single no-argument dispose method that returns nothing.
 */
package apollo.call;

public interface Disposable<T> {
    void dispose();
}
