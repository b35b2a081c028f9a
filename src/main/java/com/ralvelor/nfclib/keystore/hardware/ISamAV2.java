package com.ralvelor.nfclib.keystore.hardware;

/**
 * Implemented by {@link SamAV2} class
 */
public interface ISamAV2 {
}
