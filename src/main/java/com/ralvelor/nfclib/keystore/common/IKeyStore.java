/*
 * Contract for key stores: entries are addressed by number and hold several versions of a key of
 * one type.
 */
package com.ralvelor.nfclib.keystore.common;

import com.ralvelor.nfclib.exceptions.SmartCardException;

public interface IKeyStore {

	public void formatKeyEntry( int keyNo, IKeyConstants.KeyType keyType );

	public void setKey( int keyNo, byte keyVer, IKeyConstants.KeyType keyType, byte[] pKey );

	public byte[] getKey( int keyNo , byte keyVer );

	public KeyInfo getKeyEntry( int keyId ) throws SmartCardException;

}
