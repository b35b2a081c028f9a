package app.io;

import java.util.logging.Level;

/**
 * Receives log lines at java.util.logging levels (written from its implementer app.logging.LogcatSink).
 */
public interface LogSink {
    /**
     * Implementations map Level to their own severities; LogcatSink drops OFF.
     */
    void log(Level level, String message, Throwable throwable);

    void log(Level level, String message);
}
