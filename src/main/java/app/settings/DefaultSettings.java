/*
 * Singleton exposing default settings as a string-to-string map; it is the very Defaults.INSTANCE
 * object, not a copy.
 */
package app.settings;

import java.util.Map;

import app.collections.Defaults;

public final class DefaultSettings {
    public final Map<String, String> values;
    public static final DefaultSettings INSTANCE = new DefaultSettings();

    public DefaultSettings() {
        super();
        this.values = Defaults.INSTANCE;
    }
}
