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

public class AESCryptoGram implements ICryptoGram {
	private Cipher cipher = null;
	private IUtility utility = null;

	/**
	 * This is a constructor of the class.
	 * 
	 * @param algoMode : Object of CryptAlgoMode
	 * @param utils : Object of IUtility
	 */
	public AESCryptoGram(ICrypto.CryptAlgoMode algoMode, IUtility utils) {
		utility = utils;
		try {
			// NoPadding means every encrypt and decrypt input must be a whole number of 16-byte
			// blocks, or IllegalBlockSizeException is rethrown as SmartCardRunTimeException.
			cipher = Cipher.getInstance("AES/" + algoMode.toString()
					+ "/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		}
	}

	/**
	 * Function to add padding to the give data
	 * 
	 * @param data : Data to be padded
	 * @param method : Method of padding
	 * @param macedLength : Number of bytes reserved after the data
	 * @return byte array with padded data
	 */
	@Override
	public byte[] addPadding(byte[] data, PaddingMethod method, int macedLength) {
		// Null and empty input are returned as they are, with no padding added.
		if (data == null) {
			return data;
		}
		if (data.length == 0) {
			return data;
		}
		byte[] newdata = null;
		int blocksize = 16;
		// For example, 20 data bytes and 0 maced bytes give (16 - 4) % 16 = 12, making 32. Input
		// that is already aligned gives 0.
		int paddinglength = (blocksize - (data.length + macedLength) % blocksize)
				% blocksize;
		switch (method) {
		case METHOD1:
			// The padding and the maced bytes are all left as zeros.
			newdata = new byte[data.length + macedLength + paddinglength];

			System.arraycopy(data, 0, newdata, 0, data.length);

			return newdata;
		case METHOD2:
			// Aligned input gets no extra block; the same array is returned when no bytes are
			// reserved, and 0x80 is added only when there is room to pad.
			if (paddinglength > 0) {
				newdata = new byte[data.length + macedLength + paddinglength];

				System.arraycopy(data, 0, newdata, 0, data.length);

				newdata[data.length] = (byte) 0x80;

				return newdata;
			}
			return macedLength > 0 ? Arrays.copyOf(data, data.length + macedLength) : data;
		}
		return data;
	}

	/**
	 * This function decrypts the input data using the key and IV
	 * 
	 * @param key : Key used to perform the decryption
	 * @param iv : Initialization Vector
	 * @param input : Data to be decrypted
	 */
	@Override
	public byte[] decrypt(byte[] key, byte[] iv, byte[] input) {
		try {
			SecretKeySpec keysp = new SecretKeySpec(key, "AES");
			// The cipher is set up again on each call, so nothing carries over between calls.
			// Calls on one instance must not overlap, because they share one Cipher.
			cipher.init(Cipher.DECRYPT_MODE, keysp, new IvParameterSpec(iv));
			return cipher.doFinal(input);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		} catch (BadPaddingException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		}
	}

	/**
	 * This function encrypts the data using the key and IV
	 * 
	 * @param key : Key used to perform the encryption
	 * @param iv : Initialization Vector
	 * @param input : Data to be encrypted
	 * 
	 * @return Encrypted data
	 */
	@Override
	public byte[] encrypt(byte[] key, byte[] iv, byte[] input) {
		try {
			SecretKeySpec keysp = new SecretKeySpec(key, "AES");
			cipher.init(Cipher.ENCRYPT_MODE, keysp, new IvParameterSpec(iv));
			return cipher.doFinal(input);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		} catch (BadPaddingException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		}
	}

	/**
	 * Get the CMAC using the key and IV
	 * 
	 * @param key : Key used for CMAC calculation
	 * @param initial : Data for which CMAC needs to be calculated
	 * @param iv : Initialization vector
	 * 
	 * @return CMAC
	 */
	@Override
	public byte[] getCMAC(byte[] key, byte[] initial, byte[] iv) {
		// Zero-padding leaves room after the data for the 0x80 marker set below. initial must not
		// be null or empty, because the last-block slice needs 16 bytes.
		byte[] input = addPadding(initial, PaddingMethod.METHOD1, 0);

		byte[] k1 = new byte[16];
		byte[] k2 = new byte[16];
		try {
			SecretKeySpec keysp = new SecretKeySpec(key, "AES");

			if (cipher.getAlgorithm().contains("/ECB/")) {
				cipher.init(Cipher.ENCRYPT_MODE, keysp);
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, keysp, new IvParameterSpec(new byte[16]));
			}

			int blockSize = cipher.getBlockSize();
			byte[] l = new byte[blockSize];
			// L is the encryption of an all-zero block. K1 is L shifted left one bit, with 0x87
			// XOR-ed into the last byte when the top bit of L was set.
			l = cipher.doFinal(l);

			System.arraycopy(utility.shiftOneBitLeft(l), 0, k1, 0, 16);

			if ((l[0] & 0x80) != 0) {
				byte rbval = (byte) (blockSize == 16 ? 135 : 27);

				k1[15] ^= rbval;
			}
			// A full final block is masked with K1. A partial one gets 0x80 right after the data
			// and is masked with K2, which comes from K1 the same way K1 came from L.
			if (initial.length % blockSize == 0) {
				System.arraycopy(utility.xor(
						Arrays.copyOfRange(input, input.length - blockSize,
								input.length), k1), 0, input, input.length
						- blockSize, blockSize);
			} else {
				input[initial.length] = -128;

				System.arraycopy(utility.shiftOneBitLeft(k1), 0, k2, 0, 16);

				if ((k1[0] & 0x80) != 0) {
					byte rbval = (byte) (blockSize == 16 ? 135 : 27);

					k2[15] ^= rbval;
				}

				System.arraycopy(utility.xor(
						Arrays.copyOfRange(input, input.length - blockSize,
								input.length), k2), 0, input, input.length
						- blockSize, blockSize);
			}

			// Each block is XOR-ed with the previous output and encrypted. The last output, all 16
			// bytes, is the MAC. The caller's iv array is only read, never written.
			for (int index = 0; index < input.length; index += blockSize) {
				byte[] tempInput = utility.xor(iv,
						Arrays.copyOfRange(input, index, index + blockSize));

				iv = cipher.doFinal(tempInput);
			}
			return iv;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		} catch (BadPaddingException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new SmartCardRunTimeException(e.getMessage(), 1);
		}
	}

	/**
	 * Get the CMAC using the key and a zero IV
	 * 
	 * @param key : Key used for CMAC calculation
	 * @param initial : Input data
	 * 
	 * @return CMAC
	 */
	@Override
	public byte[] getCMAC(byte[] key, byte[] initial) {
		byte[] iv = new byte[16];

		return getCMAC(key, initial, iv);
	}

	/**
	 * This function provides the block size
	 * 
	 * @return block size
	 */
	@Override
	public int getBlockSize() {
		return cipher.getBlockSize();
	}

	/**
	 * NIST CMAC is not supported by this implementation.
	 * 
	 * @param key : Key used for CMAC calculation
	 * @param data : Input data
	 * 
	 * @return always null
	 */
	@Override
	public byte[] getNISTCMAC(byte[] key, byte[] data) {
		return null;
	}

	/**
	 * NIST CMAC is not supported by this implementation.
	 * 
	 * @param key : Key used for CMAC calculation
	 * @param data : Input data
	 * @param iv : Initialization vector
	 * 
	 * @return always null
	 */
	@Override
	public byte[] getNISTCMAC(byte[] key, byte[] data, byte[] iv) {
		return null;
	}
}
