package discovery.manufacturers;

import dagger.internal.Preconditions;

import at.ready2order.discovery.Manufacturer;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

/**
 * Provides every Manufacturer constant as a list.
 */
public final class ManufacturerListProvider implements Provider {
    @Override
    public final Object get() {
        List<Manufacturer> manufacturers = Arrays.asList(Manufacturer.values());
        // The manufacturer list is checked for null before being handed out; each call returns
        // a list from a fresh values() call.
        Preconditions.checkNotNullFromProvides(manufacturers);
        return manufacturers;
    }

    public static final class SingletonHolder {
        public static final ManufacturerListProvider INSTANCE = new ManufacturerListProvider();
    }
}
