package com.ralvelor.nfclib.Interface;

import com.ralvelor.nfclib.keystore.common.IKeyStore;
import com.ralvelor.nfclib.sysinterfaces.IApduHandler;
import com.ralvelor.nfclib.sysinterfaces.ICrypto;
import com.ralvelor.nfclib.sysinterfaces.ILogger;
import com.ralvelor.nfclib.sysinterfaces.IUtility;

/**
 * The modules a card object works with: the APDU transceiver, loggers and crypto, and the
 * library-wide utility and key store.
 */
public class CustomModules {

    /**
     * These two are static and shared by every CustomModules instance, unlike the per-instance
     * modules below.
     */
    private static IUtility utility;
    private static IKeyStore keyStore;

    /**
     * The transceiver, both loggers and crypto belong to each instance.
     */
    private IApduHandler transceive;
    private ILogger logger;
    private ILogger internalLogger;
    private ICrypto crypto;

    public static IUtility getUtility() {
        return utility;
    }

    public static IKeyStore getKeyStore() {
        return keyStore;
    }

    public IApduHandler getTransceive() {
        return transceive;
    }

    public ILogger getLogger() {
        return logger;
    }

    public ILogger getInternalLogger() {
        return internalLogger;
    }

    public ICrypto getCrypto() {
        return crypto;
    }
}
