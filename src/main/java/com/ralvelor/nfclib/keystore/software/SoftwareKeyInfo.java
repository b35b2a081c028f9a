/*
 * One software key-store entry: key buffers paired by index with version bytes. The key type fixes
 * the shape: AES192 and 3K3DES give two 24-byte versions, MIFARE three 6-byte versions, any other
 * type three 16-byte versions. setKeyType reshapes an existing entry, truncating or zero-padding
 * its keys.
 */
package com.ralvelor.nfclib.keystore.software;

import com.ralvelor.nfclib.keystore.common.IKeyConstants;
import com.ralvelor.nfclib.keystore.common.KeyInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class SoftwareKeyInfo extends KeyInfo {
	/**
	 * mKeys.get(i) is the key for version mVersions.get(i), so both lists must keep the same
	 * length and order.
	 */
	protected ArrayList<byte[]> mKeys = null;
	protected ArrayList<Byte> mVersions = null;
	
	public SoftwareKeyInfo(IKeyConstants.KeyType type, int kuc, int me) {
		super(type, kuc, me);
		mKeys = new ArrayList<byte[]>();
		mVersions = new ArrayList<Byte>();

		switch( mKType) {
		case KEYSTORE_KEY_TYPE_AES192:
		case KEYSTORE_KEY_TYPE_3K3DES:
			mNoOfVersions = IKeyConstants.KEYSTORE_MAX_AES198_KEY_VERSIONS;
			mKeySize = IKeyConstants.KEYSTORE_AES192_KEY_SIZE;
			break;
			
		case KEYSTORE_KEY_TYPE_MIFARE:
			mNoOfVersions = IKeyConstants.KEYSTORE_MAX_ALL_KEY_VERSIONS;
			mKeySize = 6;
			break;
			
		default:
			mNoOfVersions = IKeyConstants.KEYSTORE_MAX_ALL_KEY_VERSIONS;
			mKeySize = IKeyConstants.KEYSTORE_AES128_KEY_SIZE;
			break;
		}

		// Versions are numbered from 0 by list position, so version n sits at index n.
		for( byte i=0; i < mNoOfVersions; i++) {
			byte[] key = new byte[mKeySize];
			Arrays.fill(key, (byte)0);
			mKeys.add(key);
			mVersions.add(Byte.valueOf(i));
		}
	}

	/**
	 * Linear search of the version list that returns the stored array itself, or null when the
	 * version is absent, e.g. version 2 of an AES192 entry.
	 */
	public byte[] getKey(int version) {
		for( int index= 0; index < mVersions.size(); index ++) {
			if( mVersions.get(index).byteValue() == version) {
				return mKeys.get(index);
			}
		}
		return null;
	}

	/**
	 * An unknown version is ignored silently, and the array is stored as given, without checking
	 * its length against mKeySize.
	 */
	public void setKey(int version,byte[] key) {
		for (int index = 0; index < mVersions.size(); index++) {
			if (mVersions.get(index).byteValue() == version) {
				mKeys.set(index, key);
				return;
			}
		}
	}

	public void setKeyType(IKeyConstants.KeyType newKeyType) {
		switch( newKeyType) {
		case KEYSTORE_KEY_TYPE_AES192:
		case KEYSTORE_KEY_TYPE_3K3DES:
			mNoOfVersions = IKeyConstants.KEYSTORE_MAX_AES198_KEY_VERSIONS;
			mKeySize = IKeyConstants.KEYSTORE_AES192_KEY_SIZE;
			break;
			
		case KEYSTORE_KEY_TYPE_MIFARE:
			mNoOfVersions = IKeyConstants.KEYSTORE_MAX_ALL_KEY_VERSIONS;
			mKeySize = 6;
			break;
			
		default :
			mNoOfVersions = IKeyConstants.KEYSTORE_MAX_ALL_KEY_VERSIONS;
			mKeySize = IKeyConstants.KEYSTORE_AES128_KEY_SIZE;
			break;
		}
		mKType = newKeyType;

		//template already has the required number of keys
		if( mVersions.size() ==  mNoOfVersions) {
			for( int index = 0; index < mKeys.size(); index ++) {
				byte[] key = mKeys.get(index);
				key = Arrays.copyOf(key, mKeySize);
				mKeys.set(index, key);
			}
			return;
		}

		// Shrinking drops the highest versions from the end, e.g. AES128 to AES192 removes version
		// 2, and the loop below then pads the remaining keys to 24 bytes.
		if( mVersions.size() > mNoOfVersions) {
			int toRemove = mVersions.size() - mNoOfVersions;
			while( toRemove > 0) {
				//entry no required now. just remove it
				mVersions.remove(mVersions.size() - 1);
				mKeys.remove(mKeys.size() - 1);
				toRemove--;
			}
		} else {
			// Growing appends versions numbered from the current size, e.g. version 2 when an
			// AES192 entry becomes AES128, each with a zeroed key of the new size.
			int init = mNoOfVersions - mVersions.size();
			byte version = (byte) mVersions.size();

			while( init > 0) {
				mVersions.add(Byte.valueOf(version));
				byte[] key = new byte[mKeySize];
				Arrays.fill(key, (byte)0);
				mKeys.add(key);
				version ++;
				init --;
			}
		}

		for( int index = 0; index < mKeys.size(); index ++) {
			byte[] key = mKeys.get(index);
			key = Arrays.copyOf(key, mKeySize);
			mKeys.set(index, key);
		}

	}

	public void setKuc(int kuc) {
		mRefKucNo = kuc;
	}



}
