package com.ralvelor.nfclib.Interface;

import com.ralvelor.nfclib.keystore.common.IKeyStore;

/**
 * Holds the library's support modules and its software key store.
 */
public class LibraryManager {

    /**
     * This static key store is a separate field from CustomModules.keyStore. Nothing here links
     * the two.
     */
    private static IKeyStore keyStore;

    private CustomModules supportModules;

    public static IKeyStore getKeyStore() {
        return keyStore;
    }

    public CustomModules getSupportModules() {
        return supportModules;
    }
}
