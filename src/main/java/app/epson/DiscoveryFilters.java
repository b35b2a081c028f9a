/*
 * Builds one discovery filter once, in a static initializer, and exposes it as a shared constant
 * for printer discovery.
 */
package app.epson;

import com.epson.epos2.discovery.FilterOption;

public final class DiscoveryFilters {
    public static final FilterOption FILTER_OPTION;

    static {
        // The integer settings are passed unchanged to the SDK's FilterOption setters, which
        // define their meaning.
        FilterOption option = new FilterOption();
        option.setPortType(3);
        option.setDeviceModel(1);
        option.setDeviceType(1);
        option.setEpsonFilter(0);
        option.setUsbDeviceName(1);
        FILTER_OPTION = option;
    }
}
