package com.ralvelor.nfclib.Interface;

import com.ralvelor.nfclib.keystore.common.IKeyStore;

/**
 * Gets the hardware key store once its SAM is connected, or null when there is none.
 */
public interface IHardwareKeystoreConnectedCallback {

    /**
     * keyStore is null when there is no hardware key store, so implementations must check it
     * before use.
     */
    void onHardwareKeyStoreConnected(IKeyStore keyStore);
}
