/*
 * Holds the default flow concurrency, read once from a system property when the class loads.
 */
package app.flow;

import app.system.SystemProps;

public final class FlowDefaults {
    public static final int DEFAULT_CONCURRENCY =
            (int) SystemProps.systemProp(16, 1, Integer.MAX_VALUE, "kotlinx.coroutines.flow.defaultConcurrency");
}
