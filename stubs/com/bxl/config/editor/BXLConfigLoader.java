// Stand-in for the Bixolon SDK's JavaPOS configuration loader (com.bxl.config.editor.BXLConfigLoader, not served
// by any registry): only the members the app calls. Entries are kept in memory; jpos.POSPrinter looks them up.
package com.bxl.config.editor;

import android.content.Context;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class BXLConfigLoader {
    /** One entry: the logical device name's Bluetooth address. */
    public static final class Entry {
        public final String address;

        Entry(String address) {
            this.address = address;
        }
    }

    private static final Map<String, Entry> saved = new HashMap<>();
    private Map<String, Entry> entries;

    public BXLConfigLoader(Context context) {
    }

    /** Throws MalformedURLException while no file was saved, as the SDK does for a missing file. */
    public void openFile() throws MalformedURLException {
        synchronized (saved) {
            if (saved.isEmpty()) {
                throw new MalformedURLException("no config file");
            }
            entries = new HashMap<>(saved);
        }
    }

    public void newFile() {
        entries = new HashMap<>();
    }

    public boolean removeEntry(String logicalName) {
        return entries.remove(logicalName) != null;
    }

    public void addEntry(String logicalName, int deviceCategory, String productName, int deviceBus, String address, boolean secure) {
        entries.put(logicalName, new Entry(address));
    }

    public void saveFile() {
        synchronized (saved) {
            saved.clear();
            saved.putAll(entries);
        }
    }

    /** The saved entry for a logical name, or null. */
    public static Entry lookup(String logicalName) {
        synchronized (saved) {
            return saved.get(logicalName);
        }
    }
}
