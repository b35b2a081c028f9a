package com.ralvelor.nfclib.keystore.hardware;

import com.ralvelor.nfclib.keystore.common.IKeyConstants;

/*
 * Base class for SAM hardware objects.
 */
public class SamHardwareBase extends SamBaseObject implements IKeyConstants{


}
