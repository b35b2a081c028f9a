/*
 * Shared, stateless provider that returns a new MoshiDeviceJsonParser on every get() call.
 */
package device.parsing;

import at.ready2order.discovery.json.MoshiDeviceJsonParser;

import javax.inject.Provider;

public final class MoshiDeviceParserProvider implements Provider {
    @Override
    public final Object get() {
        return new MoshiDeviceJsonParser();
    }

    /**
     * The single instance is created when this holder class is first loaded.
     */
    public static final class SingletonHolder {
        public static final MoshiDeviceParserProvider INSTANCE = new MoshiDeviceParserProvider();
    }
}
