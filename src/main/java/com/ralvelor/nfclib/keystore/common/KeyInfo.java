/*
 * Metadata of one key-store entry. The constructor sets type, key number and KUC number, while key
 * size and version count stay -1 until a subclass such as SoftwareKeyInfo fills them.
 */
package com.ralvelor.nfclib.keystore.common;

public class KeyInfo {

	protected IKeyConstants.KeyType mKType = IKeyConstants.KeyType.KEYSTORE_KEY_TYPE_INVALID;
	protected int mNoOfVersions = -1;
	protected int mKeySize = -1;
	protected int mRefKucNo = -1;
	protected int mKeyNumber = -1;
	
	public KeyInfo(IKeyConstants.KeyType type, int kuc, int keyNo) {
		mKeyNumber = keyNo;
		mRefKucNo = kuc;
		mKType = type;
	}

	public int getKeyNumber() {
		return mKeyNumber;
	}
	
	public int getKeySize() {
		return mKeySize;
	}

	public IKeyConstants.KeyType getKeyType() {
		return mKType;
	}

	public int getNoOfVersions() {
		return mNoOfVersions;
	}

	public int getRefKucNo() {
		return mRefKucNo;
	}
}
