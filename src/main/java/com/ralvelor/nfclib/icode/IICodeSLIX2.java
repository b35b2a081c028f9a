/*
 * Public type for ICodeSLIX2 that declares mode byte constants and the signature and password
 * methods that class implements.
 */
package com.ralvelor.nfclib.icode;

public interface IICodeSLIX2 extends IICodeSLIXBase {
    byte ENABLE_EAS_MODE 		= 	0x01;
    byte ENABLE_UID_MODE 		= 	0X02;
    byte ENABLE_QUIET_MODE 		=	0x20;
    byte ENABLE_PERSISTENT_MODE =	0x30;
    byte ENABLE_SKIP_MODE =			0x10;
    /**
     * Has the same value, 0x20, as ENABLE_QUIET_MODE; ICodeSLIX2 sends it as the password
     * identifier.
     */
    byte READ_PASSWORD_SIGNATURE	= 0x20;
	public abstract boolean doOriginalityCheck();
	public abstract byte[] readSignature();
	public void setPasswordSignature(byte[] pPassword);
}
