/*
 * Groups a cipher mode, IV, key and padding choice in public fields; the private constructor
 * prevents creation outside this class.
 */
package com.ralvelor.nfclib.sysinterfaces;

public final class CryptoGramDetails {

	public ICrypto.CryptAlgoMode algorithmModes;
	public byte[] mIv, mKey;
	public ICrypto.CryptPaddingPreference paddingPreference;

	private CryptoGramDetails() {

	}
}
