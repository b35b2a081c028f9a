/*
 * Adds Ultralight EV1 operations: originality check and signature read, GET_VERSION, FAST_READ
 * over a page range, and password and PACK programming and authentication. It also covers enabling
 * password protection and indexed counter read and increment with a tearing check.
 */
package com.ralvelor.nfclib.ultralight;

import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.exceptions.UltralightException;

public interface IUltralightEV1 extends IUltralightBase {
	public boolean doOriginalityCheck();
	public boolean isTagUltralightEV1();
	public byte[] readSignature();
	public byte[] getVersion();
	public void enablePasswordProtection(boolean bTemp, int nAuth0) throws SmartCardException;
	public byte[] fastRead(int page_to_start, int page_to_end);
	public void programPwd(byte[] newPwd);
	public void programPack(byte[] newPack);
	public byte[] authenticatePwd(byte[] authPack);
	public byte readVCSL(byte[] respCmd, byte[] nfccnt);
	public void counterIncrement(int index, int incrCounterValue);
	public int counterRead(int index) throws UltralightException;
	public boolean checkTearingEvent(int index);
	
}
