/*
 * Log sink that writes java.util.logging messages to Android logcat under a fixed tag. Level.OFF
 * is skipped, and other levels are converted by toAndroidPriority. The overload that takes a
 * throwable adds a newline and the stack trace text to the message before printing.
 */
package app.logging;

import android.util.Log;

import app.io.LogSink;

import java.util.logging.Level;

public final class LogcatSink implements LogSink {
    // Selects the toString() format.
    public final int kind;
    public final String tag;

    public LogcatSink(String tag, int kind) {
        this.kind = kind;
        this.tag = tag;
    }

    @Override
    public final void log(Level level, String message, Throwable throwable) {
        // OFF is checked first because its int value is the largest and would otherwise map to
        // priority 6.
        if (level == Level.OFF) {
            return;
        }
        int priority = toAndroidPriority(level);
        StringBuilder builder = new StringBuilder().append(message).append("\n");
        builder.append(Log.getStackTraceString(throwable));
        Log.println(priority, this.tag, builder.toString());
    }

    @Override
    public final void log(Level level, String message) {
        if (level == Level.OFF) {
            return;
        }
        Log.println(toAndroidPriority(level), this.tag, message);
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        String tag = this.tag;
        switch (kind) {
            case 1:
                return tag;
            case 2:
                StringBuilder builder = new StringBuilder("<");
                builder.append(tag);
                builder.append('>');
                return builder.toString();
            default:
                return super.toString();
        }
    }

    // Maps a java.util.logging level to an android.util.Log priority.
    public static int toAndroidPriority(Level level) {
        int intValue = level.intValue();
        // Below INFO (800), values under 500 map to 2 (VERBOSE) and the rest map to 3 (DEBUG). For
        // example, FINEST 300 gives 2 and FINE 500 gives 3.
        if (intValue < 800) {
            return intValue < 500 ? 2 : 3;
        }
        if (intValue < 900) {
            return 4;
        }
        // WARNING (900) gives 5 (WARN), and SEVERE (1000) and above give 6 (ERROR).
        return intValue < 1000 ? 5 : 6;
    }

    /**
     * The one-argument constructor sets kind to 1, so toString returns the bare tag.
     */
    public LogcatSink(String tag) {
        this.kind = 1;
        this.tag = tag;
    }
}
