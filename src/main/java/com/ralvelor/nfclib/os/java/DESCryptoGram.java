/*
 * Wraps one javax.crypto Triple DES (DESede) cipher without padding, fixed to ECB or CBC at
 * construction, to provide encryption, decryption, zero-fill padding and two MAC forms. The
 * methods share that one Cipher object, and each one re-initializes it with its key before use, so
 * calls on one instance must not overlap across threads. The MAC methods pad through addPadding,
 * then encrypt block by block, XORing each block with the previous result through the IUtility
 * helper. getNISTCMAC also derives subkeys from the encryption of a zero block.
 */
package com.ralvelor.nfclib.os.java;

import com.ralvelor.nfclib.exceptions.SmartCardRunTimeException;
import com.ralvelor.nfclib.sysinterfaces.ICrypto;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.IUtility;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DESCryptoGram implements ICryptoGram {

	/**
	 * Left null when the mode is neither ECB nor CBC, or when getInstance throws, because those
	 * exceptions are only printed.
	 */
	private Cipher cipher = null;

	private IUtility utility;

	/**
	 * Decides whether init receives an IvParameterSpec; ECB is initialized with the key alone.
	 */
	private ICrypto.CryptAlgoMode mode;

	public DESCryptoGram(ICrypto.CryptAlgoMode mode,IUtility utility) {
		this.utility = utility;
		this.mode = mode;
		switch (mode) {
		case ECB:
			try {
				cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			}
			break;
		case CBC:
			try {
				cipher = Cipher.getInstance("DESede/CBC/NoPadding");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Zero-fills so that len extra bytes plus data end on an 8-byte boundary; both padding methods
	 * give the same fill. Example: 5 bytes with len 0 become 8 bytes, the last 3 zero. When no
	 * fill and no extra bytes are needed, or data is null or empty, the same array is returned.
	 */
	@Override
	public byte[] addPadding(byte[] data, PaddingMethod pm, int len) {
		if (data == null) {
			return data;
		}

		if (data.length == 0) {
			return data;
		}

		// Example: len 2 and 13 data bytes give 15 % 8 = 7, so buffSize becomes 1 and the result
		// holds 16 bytes. A remainder of 0 turns 8 into 0, so a full block gets no extra block.
		int buffSize = ((len + data.length) % 8);
		if ((buffSize = 8 - buffSize) == 8)
			buffSize = 0;
		if (buffSize > 0) {
			byte[] retVal = new byte[buffSize + data.length + len];
			System.arraycopy(data, 0, retVal, 0, data.length);
			return retVal;
		} else {
			// No fill is needed, but len > 0 still appends len zero bytes; for example, 6 data
			// bytes with len 2 give 8 bytes.
			return len > 0 ? Arrays.copyOf(data, data.length + len) : data;
		}
	}

	@Override
	public byte[] decrypt(byte[] key, byte[] iv, byte[] data) {
		byte[] iv1 = iv;
		// A null iv becomes an all-zero IV one block long. In ECB mode the spec is built but never
		// passed to init.
		if (iv1 == null)
			iv1 = new byte[cipher.getBlockSize()];
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv1);
		try {
			if (mode == ICrypto.CryptAlgoMode.CBC) {
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"),
						ivParameterSpec);				
			} else {
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key,"DESede"));
				
			}
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			// When init rejects the key or IV, the method returns null instead of throwing, so
			// callers must check for null.
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			return null;
		}

		try {
			// With NoPadding the data length must be a multiple of 8, so pad with addPadding
			// first. For example, 12 bytes raise IllegalBlockSizeException, which is printed, and
			// the method returns null.
			return cipher.doFinal(data);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public byte[] encrypt(byte[] key, byte[] iv, byte[] data) {
		byte[] iv1 = iv;
		// Same IV and init rules as decrypt.
		if (iv1 == null)
			iv1 = new byte[cipher.getBlockSize()];
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv1);
		try {
			if (mode == ICrypto.CryptAlgoMode.CBC) {
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"),
						ivParameterSpec);

			} else {

				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
			}

		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			return null;
		}

		try {
			// Same length rule as decrypt: data that is not a multiple of 8 bytes gives null.
			return cipher.doFinal(data);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a CBC-MAC by zero-filling data to a block multiple, XORing each block with the
	 * previous ciphertext starting from a zero block, and returning the last ciphertext block.
	 * Example: 10 bytes pad to 16, and the result is E(E(b0) xor b1). Empty data skips the loop
	 * and returns the zero block.
	 */
	@Override
	public byte[] getCMAC(byte[] dfLockKey, byte[] data) {
		byte[] iv1 = new byte[cipher.getBlockSize()];
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv1);
		try {
			if (mode == ICrypto.CryptAlgoMode.CBC) {
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(dfLockKey, "DESede"),
						ivParameterSpec);

			} else {
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(dfLockKey, "DESede"));
			}
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			// Unlike encrypt and decrypt, a rejected key or parameter here is rethrown as an
			// unchecked SmartCardRunTimeException with code 1.
			throw new SmartCardRunTimeException(e.getMessage(),
					1);
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(),
					1);
		}
		byte[] dataToBeEncrypted = addPadding(data,
				PaddingMethod.METHOD2, 0);
		int blockSize = cipher.getBlockSize();
		byte[] tempBuff = new byte[blockSize];
		for (int ix = 0; ix < dataToBeEncrypted.length; ix += blockSize) {
			try {
				// doFinal returns the cipher to its post-init state, so even in CBC mode each call
				// encrypts one block under the zero IV. The chaining comes from this explicit XOR.
				tempBuff = cipher.doFinal(utility.xor(tempBuff, Arrays
						.copyOfRange(dataToBeEncrypted, ix, ix + blockSize)));
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
		}
		return tempBuff;
	}
	
	@Override
	public byte[] getCMAC(byte[] key, byte[] data, byte[] iv) {		
		return null;
	}
	

	@Override
	public byte[] getNISTCMAC(byte[] key, byte[] data) {
		// The all-zero array becomes the starting chaining value for the three-argument form.
		byte[] iv = new byte[cipher.getBlockSize()];
		Arrays.fill(iv, (byte) 0);
		return getNISTCMAC(key, data, iv);
	}

	@Override
	public byte[] getNISTCMAC(byte[] key, byte[] data, byte[] iv) {
		int blockSize = cipher.getBlockSize();
		byte[] dataToBeEncrypted = addPadding(data,
				PaddingMethod.METHOD1, 0);
		byte[] k1 = new byte[blockSize];
		byte[] k2 = new byte[blockSize];
		byte[] l;
		try {
			if (this.mode == ICrypto.CryptAlgoMode.CBC) {
					cipher.init(Cipher.ENCRYPT_MODE,
							new SecretKeySpec(key, "DESede"),
							new IvParameterSpec(new byte[blockSize]));

			} else {
				cipher.init(Cipher.ENCRYPT_MODE,
						new SecretKeySpec(key, "DESede"));
			}
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(),
					1);
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(),
					1);
		}

		try {
			// The subkey base l is the encryption of one zero block. k1 is l shifted left by one
			// bit, and its last byte is XORed with a constant when the top bit of l was set.
			l = cipher.doFinal(new byte[blockSize]);
			System.arraycopy(utility.shiftOneBitLeft(l), 0, k1, 0,
					blockSize);

			if ((l[0] & 0x80) != 0) {
				// getBlockSize is 8 for DESede, so the 0x1b constant is the one used here; 0x87
				// applies only to 16-byte blocks.
				if (blockSize == 16)
					k1[blockSize - 1] ^= 0x87;
				else
					k1[blockSize - 1] ^= 0x1b;
			}

			// Data already on a block boundary gets no fill, and its last block is XORed with k1.
			if (data.length % blockSize == 0) {
				byte[] s1 = utility.xor(Arrays.copyOfRange(
						dataToBeEncrypted,
						dataToBeEncrypted.length - blockSize,
						dataToBeEncrypted.length), k1);
				System.arraycopy(s1, 0, dataToBeEncrypted,
						dataToBeEncrypted.length - blockSize, blockSize);
			} else {
				// Otherwise the first fill byte is set to 0x80. For example, 5 bytes become data,
				// 0x80, 0x00, 0x00, and the last block is then XORed with k2, which is derived
				// from k1 by the same shift and reduction.
				dataToBeEncrypted[data.length] = -128;
				System.arraycopy(utility.shiftOneBitLeft(k1), 0, k2,
						0, blockSize);
				if ((k1[0] & 0x80) != 0) {
					if (blockSize == 16)
						k2[blockSize - 1] ^= 0x87;
					else
						k2[blockSize - 1] ^= 0x1b;
				}

				byte[] s1 = utility.xor(Arrays.copyOfRange(
						dataToBeEncrypted,
						dataToBeEncrypted.length - blockSize,
						dataToBeEncrypted.length), k2);
				System.arraycopy(s1, 0, dataToBeEncrypted,
						dataToBeEncrypted.length - blockSize, blockSize);
			}

			 // The passed iv enters only here, as the first chaining value. init always uses a
			 // zero IV and doFinal resets to it, so the value left after the last block is the
			 // MAC.
			 for (int ix=0; ix<dataToBeEncrypted.length; ix+=blockSize) {
				 iv = cipher.doFinal(utility.xor(iv, Arrays
				 .copyOfRange(dataToBeEncrypted, ix, ix + blockSize)));
			 }
			return iv;

		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(),
					1);
		} catch (BadPaddingException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(),
					1);

		}
	}

	@Override
	public int getBlockSize() {
		return cipher.getBlockSize();
	}

}
