package com.ralvelor.nfclib.Interface;

import com.ralvelor.nfclib.keystore.hardware.SamAV1;
import com.ralvelor.nfclib.keystore.hardware.SamAV2;

/**
 * Told which kind of SAM was connected.
 */
public interface ISamConnectedCallback {

    /**
     * There is one method per SAM version, and an implementation gets the one matching the
     * connected SAM.
     */
    void onSAMAv2Connected(SamAV2 sam);

    void onSAMAv1Connected(SamAV1 sam);
}
