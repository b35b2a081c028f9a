package com.ralvelor.nfclib.keystore.hardware;

/**
 * Class representing SAM of the type AV2
 */
public class SamAV2 extends SamHardwareBase implements ISamAV2 {

}
