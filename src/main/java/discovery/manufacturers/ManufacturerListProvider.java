package discovery.manufacturers;

import app.dialog.NetworkUtils2;

import at.ready2order.discovery.Manufacturer;

import inject.Provider;

/**
 * Provides every Manufacturer constant as an array.
 */
public final class ManufacturerListProvider implements Provider {
    @Override
    public final Object get() {
        Manufacturer[] manufacturers = Manufacturer.values();
        // The manufacturer array is checked for null before being handed out; each call returns
        // the array from a fresh values() call.
        NetworkUtils2.checkProvidesNotNull(manufacturers);
        return manufacturers;
    }

    public static final class SingletonHolder {
        public static final ManufacturerListProvider INSTANCE = new ManufacturerListProvider();
    }
}
