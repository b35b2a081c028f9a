/*
 * Shared constants for the key store: the supported key types with their numeric codes, key sizes
 * in bytes, limits on how many versions an entry holds, identifier values and diversification
 * option bytes. SamHardwareBase implements this interface to inherit these values, and
 * SoftwareKeyInfo reads the version limits and sizes to shape its entries.
 */
package com.ralvelor.nfclib.keystore.common;

public interface IKeyConstants {
	/*
	 * This enum defines the key types the KeyStore supports
	 */
	public enum KeyType {
		KEYSTORE_KEY_TYPE_INVALID(-1),
		KEYSTORE_KEY_TYPE_AES128(0),
		KEYSTORE_KEY_TYPE_AES192(1),
		KEYSTORE_KEY_TYPE_AES256(2),
		KEYSTORE_KEY_TYPE_DES(3),
		KEYSTORE_KEY_TYPE_2K3DES(4),
		KEYSTORE_KEY_TYPE_3K3DES(5),
		KEYSTORE_KEY_TYPE_MIFARE(6);

		private int code;
		KeyType (int code) {
			this.code = code;
		}
	};

	public static final int KEYSTORE_CRYPTOSYM_AES_BLOCK_SIZE = 16;

	public static final int KEYSTORE_DEFAULT_ID = 0;
	public static final int KEYSTORE_INVALID_ID = 65535;

	public static final int KEYSTORE_MAX_KEY_SIZE = 32;
	public static final int KEYSTORE_AES128_KEY_SIZE = 16;
	public static final int KEYSTORE_2K3DES_KEY_SIZE = 16;
	public static final int KEYSTORE_AES192_KEY_SIZE = 24;
	public static final int KEYSTORE_3K3DES_KEY_SIZE = 24;
	
	public static final int KEYSTORE_DES_KEY_SIZE = 8;
	public static final int KEYSTORE_MIFARE_KEY_SIZE = 12;

	//The max number of key versions for 2K3DES, DES & AES128 keys
	public static final int KEYSTORE_MAX_ALL_KEY_VERSIONS = 3;
	/**
	 * SoftwareKeyInfo applies this limit to both AES192 and 3K3DES entries; every other type gets
	 * KEYSTORE_MAX_ALL_KEY_VERSIONS.
	 */
	public static final int KEYSTORE_MAX_AES198_KEY_VERSIONS = 2;

	public static final int KEYSTORE_CONFIG_SET_DEFAULT = (int)0xFFFF; //Config Settings set(Default)



	public static final byte DIV_OPTION_NODIVERSIFICATION=(byte)(0x00);
	public static final byte DIV_OPTION_DESFIRE=(byte)(0x01);
	public static final byte DIV_OPTION_MIFARE_PLUS=(byte)(0x02);
	public static final byte DIV_OPTION_HALF_KEY_DIVERSIFICATION=(byte)(0x80);

}
