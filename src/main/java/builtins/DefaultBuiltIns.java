/*
 * Eagerly created shared BuiltIns with its own named storage manager, initialized with false.
 */
package builtins;

import storage.StorageManager;

public final class DefaultBuiltIns extends BuiltIns {
    public static final DefaultBuiltIns INSTANCE = new DefaultBuiltIns();

    public DefaultBuiltIns() {
        super(new StorageManager("DefaultBuiltIns"));

        initialize(false);
    }
}
