/*
 * Logging contract taking a priority, a message, a throwable and extra arguments.
 */
package apollo.call;

public interface ApolloLogger {
    void log(int priority, String message, Throwable throwable, Object... args);
}
