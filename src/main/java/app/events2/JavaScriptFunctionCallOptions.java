/*
 * Value object holding one flag, callOnlyIfExists, which defaults to false; equality, hashing and
 * the text form are all derived from that flag alone.
 */
package app.events2;

public final class JavaScriptFunctionCallOptions {
    public final boolean callOnlyIfExists;

    public JavaScriptFunctionCallOptions() {
        this(false);
    }

    public JavaScriptFunctionCallOptions(boolean callOnlyIfExists) {
        this.callOnlyIfExists = callOnlyIfExists;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj ||
               (obj instanceof JavaScriptFunctionCallOptions &&
                this.callOnlyIfExists == ((JavaScriptFunctionCallOptions) obj).callOnlyIfExists);
    }

    @Override
    public final int hashCode() {
        // Returns 1 for true and 0 for false, so options that are equal always hash alike.
        boolean value = this.callOnlyIfExists;
        if (value) {
            return 1;
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "JavaScriptFunctionCallOptions(callOnlyIfExists=" + this.callOnlyIfExists + ')';
    }
}
