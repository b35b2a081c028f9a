/*
 * Keeps static, shared state for transaction MAC work: a key store, a MAC and an encryption
 * session key, and the accumulated transaction MAC input. Call loadKeyStore first, then
 * generateTranscatioMacSessionKeys to derive both session keys. Then collectTMI appends command
 * data, getTMV computes the 8-byte MAC over it, and decryptReaderID decrypts with the encryption
 * key. All callers share one set of fields.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.keystore.common.IKeyStore;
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

public class TMIUtils {
	public static CustomModules modules = null;
	/**
	 * Starts null; collectTMI grows it, and setTMI replaces or resets it.
	 */
	private static byte tmi[] = null;

	private static byte[] macSessionKey;
	private static byte[] encSessionKey;
	private static IKeyStore keyStore;

	public static void generateTranscatioMacSessionKeys(byte keyNumber,
			byte keyVersion, int readerIdCntr, byte[] txIdentifier) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		IUtility u = CustomModules.getUtility();
		byte[] appSessionKey = keyStore.getKey(keyNumber, keyVersion);

		// Each derivation input is a lead byte (0x5A for MAC, 0xA5 for encryption), four fixed
		// bytes, the counter as 4 bytes, then the transaction identifier. Each input is CMACed
		// under the application key with a zero start block.
		byte[] macSessionKeyData = u.append((byte) 0x5A, new byte[] { (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x80 }, u.intToBytes(readerIdCntr, 4), txIdentifier);
		byte[] encSessionKeyData = u.append((byte) 0xA5, new byte[] { (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x80 }, u.intToBytes(readerIdCntr, 4), txIdentifier);
		macSessionKey = aesCmac(macSessionKeyData, appSessionKey, new byte[16]);
		encSessionKey = aesCmac(encSessionKeyData, appSessionKey, new byte[16]);
	}

	public static byte[] getTMV() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (tmi == null) {
			return null;
		}

		// Needs the MAC session key from generateTranscatioMacSessionKeys; a null key makes
		// SecretKeySpec throw.
		byte[] status = aesCmac(tmi, macSessionKey, new byte[16]);

		int tmvIndex = 0;
		// Moves the odd-indexed bytes 1, 3, ..., 15 into positions 0 to 7, so the 8-byte result is
		// every second byte of the CMAC.
		for (int j = 1; j < 16; j += 2) {
			status[tmvIndex] = status[j];
			tmvIndex++;
		}

		byte[] tmv = Arrays.copyOfRange(status, 0, 8);
		return tmv;
	}

	/**
	 * AES-CMAC per RFC 4493, except that the chaining value starts from sv2 instead of zeros. The
	 * key length picks AES-128, 192 or 256; the block size is always 16.
	 */
	private static byte[] aesCmac(byte[] cmacData, byte[] sessionKey, byte[] sv2) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		SecretKeySpec key = new SecretKeySpec(sessionKey, "AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		int cmacLen = cipher.getBlockSize();
		byte[] cmac = Arrays.copyOf(sv2, 16);
		// Pads up to the next 16-byte boundary: a 20-byte input gets 12 bytes of padding, 32 in
		// all.
		int paddingSize = (16 - cmacData.length % 16) % 16;
		byte[] paddedData = new byte[cmacData.length + paddingSize];
		System.arraycopy(cmacData, 0, paddedData, 0, cmacData.length);

		int y = 0;

		byte[] cmac_sk1 = new byte[cmacLen];
		byte[] cmac_sk2 = new byte[cmacLen];
		byte[] const_Zero = new byte[cmacLen];

		// subkeys are derived from the encrypted zero block
		byte[] L = cipher.doFinal(const_Zero);

		System.arraycopy(CustomModules.getUtility().shiftOneBitLeft(L), 0, cmac_sk1, 0, cmacLen);
		if ((L[0] & 0x80) != 0) {
			// Subkey K1 is L shifted left one bit, XORed with 0x87 in its last byte if the top bit
			// of L was set.
			cmac_sk1[cmacLen - 1] ^= cmacLen == 16 ? 0x87 : 0x1b;
		}

		// A full last block is XORed with K1 unpadded; otherwise a 0x80 marker follows the data,
		// and K2 (derived from K1 the same way) is XORed into the last block.
		if (cmacData.length % cmacLen == 0) {
			System.arraycopy(CustomModules.getUtility().xor(Arrays.copyOfRange(paddedData, paddedData.length - cmacLen, paddedData.length), cmac_sk1), 0, paddedData, paddedData.length - cmacLen, cmacLen);
		} else {
			paddedData[cmacData.length] = (byte) 0x80;
			System.arraycopy(CustomModules.getUtility().shiftOneBitLeft(cmac_sk1), 0, cmac_sk2, 0, cmacLen);
			if ((cmac_sk1[0] & 0x80) != 0) {
				cmac_sk2[cmacLen - 1] ^= cmacLen != 16 ? 0x1b : 0x87;
			}
			System.arraycopy(CustomModules.getUtility().xor(Arrays.copyOfRange(paddedData, paddedData.length - cmacLen, paddedData.length), cmac_sk2), 0, paddedData, paddedData.length - cmacLen, cmacLen);
		}

		while (y < paddedData.length) {
			// CBC chaining: each block is XORed into the running value and encrypted, so a 32-byte
			// padded input takes two encryptions.
			cmac = cipher.doFinal(CustomModules.getUtility().xor(cmac, Arrays.copyOfRange(paddedData, y, y + cmacLen)));
			y += cmacLen;
		}
		return cmac;
	}

	public static void collectTMI(byte[] tmData) {
		tmi = CustomModules.getUtility().append(tmi, tmData);
	}

	public static byte[] decryptReaderID(byte[] encryptedData) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] sessionKey = encSessionKey;
		byte[] IV = new byte[16];
		// CBC with a zero IV and no padding, so encryptedData must be a multiple of 16 bytes or
		// doFinal throws IllegalBlockSizeException.
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		SecretKeySpec key = new SecretKeySpec(sessionKey, "AES");
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
		return cipher.doFinal(encryptedData);
	}

	public static byte[] getTMI() {
		// Returns the stored array itself, so changes made by the caller reach the next getTMV.
		return tmi;
	}

	public static void loadKeyStore(IKeyStore keyStore) {
		TMIUtils.keyStore = keyStore;
	}

	/**
	 * Sets the tmi field to given TMI
	 * 
	 * @param tmi
	 */
	public static void setTMI(byte[] tmi) {
		TMIUtils.tmi = tmi;
	}
}
