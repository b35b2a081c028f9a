package com.ralvelor.nfclib.keystore.software;

import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.keystore.common.IKeyConstants.KeyType;
import com.ralvelor.nfclib.keystore.common.IKeyStore;
import com.ralvelor.nfclib.keystore.common.KeyInfo;
import com.ralvelor.nfclib.sysinterfaces.ICrypto;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.ILogger;
import com.ralvelor.nfclib.sysinterfaces.IUtility;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SoftwareKeyStore implements IKeyStore{

	private static IUtility utility = null;
	private HashMap<Integer, SoftwareKeyInfo> keyInfoMap = null;
	private ICrypto crypto;
	private ICryptoGram ecbCrypto = null;
	private ICryptoGram cbcCrypto = null;
	private ILogger logger;



	/**
	 * Derives a key from the source key stored under diversifiedKeyEntryIndex and
	 * diversificationKeyNo. Only mode values 1 and 2 produce output. Any other mode, an unhandled
	 * key type or a systemIdentifier of the wrong length returns null instead of throwing.
	 */
	public byte[] getDiversifiedKey(int diversifiedKeyEntryIndex,
			byte diversificationKeyNo, byte diversificationMode,
			byte[] systemIdentifier) throws SmartCardException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		if(keyInfoMap.get(diversifiedKeyEntryIndex) == null )
			throw new SmartCardException(decodeString(-encodedData[111], 258, encodedData[50]), 2);

		// Bit 0x80 of the mode is a flag, and it is accepted only for 2K3DES entries.
		boolean aesTdesEnable = ((diversificationMode  & 0xFF) & 0x80) == 0x80;
		byte[] sourceKey = keyInfoMap.get(diversifiedKeyEntryIndex).getKey(diversificationKeyNo);
		byte[] diversifiedKey = null;

		if(keyInfoMap.get(diversifiedKeyEntryIndex).getKeyType() != KeyType.KEYSTORE_KEY_TYPE_2K3DES && aesTdesEnable)
			throw new SmartCardException(decodeString(offsetBase & 0xf8, 322, encodedData[11]), 2);

		KeyType keyType = keyInfoMap.get(diversifiedKeyEntryIndex).getKeyType();

		logger.log(ILogger.LogLevel.DEBUG,decodeString(-encodedData[111], -encodedData[111], encodedData[167]), 
				decodeString(offsetBase - 2, 240, -encodedData[335]) + diversificationMode);

		logger.log(ILogger.LogLevel.DEBUG,decodeString(-encodedData[111], -encodedData[111], encodedData[167]), 
				decodeString(offsetBase - 4, 247, offsetBase + 1) + keyType);
		switch(diversificationMode & 0x7F)
		{
		case 0x01:
			switch(keyType)
			{
			case KEYSTORE_KEY_TYPE_AES128:
			case KEYSTORE_KEY_TYPE_AES192: /* Uses AES128 for Diversification. */
				if (systemIdentifier.length == 16) {
					
					// The plaintext is the key itself, zero padded to 16-byte blocks. A 24-byte
					// key becomes 32 bytes and gives a 32-byte result.
					byte[] dataBytes = Arrays.copyOf(sourceKey,
							sourceKey.length);
					dataBytes = padToBlock(dataBytes,
							KeyType.KEYSTORE_KEY_TYPE_AES128);
					Cipher c = Cipher.getInstance(decodeString(encodedData[11], encodedData[11] | 0xe0, offsetBase - 4));
					c.init(Cipher.ENCRYPT_MODE,
							new SecretKeySpec(sourceKey, decodeString(encodedData[11], encodedData[14], 56)),
							new IvParameterSpec(systemIdentifier));
					diversifiedKey = c.doFinal(dataBytes);
				}
				break;
			case KEYSTORE_KEY_TYPE_DES:
			case KEYSTORE_KEY_TYPE_2K3DES:
				if (systemIdentifier.length == 8) {
					
					// Parity is read from the source key before encryption and written back onto
					// the result. The output therefore keeps the source key's least significant
					// bits.
					byte parityByte = getParityBytes(sourceKey);
					byte[] keyData;
					if(aesTdesEnable){
						if(sourceKey.length != 16)
							break;
						byte[] encrypted = encryptAesCbc(Arrays.copyOfRange(sourceKey, 0, 8), sourceKey, systemIdentifier);
						// The first 8-byte block is repeated to fill a 16-byte key.
						keyData = utility.concat(Arrays.copyOfRange(encrypted,0, 8), Arrays.copyOfRange(encrypted,0, 8));
					}else{
						if (keyType == KeyType.KEYSTORE_KEY_TYPE_DES)
							keyData = decryptCbcChain(systemIdentifier, sourceKey);
						else if(sourceKey.length == 16)
							keyData = encryptAesCbc(sourceKey, sourceKey, systemIdentifier);
						else
							break;
					}
					// For a 16-byte result, bytes 8 to 15 get the same parity bits as bytes 0 to
					// 7, because setParityBits repeats its pattern every 8 bytes.
					diversifiedKey = setParityBits(keyData, parityByte, KeyType.KEYSTORE_KEY_TYPE_DES);

				}
				break;
			case KEYSTORE_KEY_TYPE_3K3DES:
				if (systemIdentifier.length == 8
						&& sourceKey.length == 24) {
					byte parityByte = getParityBytes(sourceKey);
					diversifiedKey = encryptAesCbc(sourceKey, sourceKey, systemIdentifier);
					diversifiedKey = setParityBits(diversifiedKey, parityByte, KeyType.KEYSTORE_KEY_TYPE_DES);
				}
				break;
			default:
				break;
			}
			break;
		case 0x02:

			// The input is one lead-in byte plus the identifier, 32 bytes at most. Each sub-key
			// below rewrites only byte 0, so one buffer serves every CMAC call.
			if (systemIdentifier.length <= 31) {
				byte[] diversificationInput = utility.append(
						(byte) 0x00, systemIdentifier);
				Cipher c;
				byte[] IV;
				byte[] subKey0;
				byte[] subKey1;
				switch (keyType) {

				case KEYSTORE_KEY_TYPE_AES128:
					/* AES CMAC with 0x01 as lead-in byte */
					diversificationInput[0] = 0x01;
					IV = new byte[16];
					Arrays.fill(IV, (byte) 0x00);
					// computeCmac does its own chaining and encrypts one block per doFinal. That
					// is why this cipher is initialised without an IV and reused for each lead-in
					// byte.
					c = Cipher.getInstance(decodeString(encodedData[11], encodedData[11] | 0x87, offsetBase - 4));

					c.init(Cipher.ENCRYPT_MODE,
							new SecretKeySpec(sourceKey, decodeString(encodedData[11], encodedData[14], 56)));

					subKey0 = computeCmac(c, diversificationInput, KeyType.KEYSTORE_KEY_TYPE_AES128, IV);
					// Keeps the final 16-byte block of the CMAC.
					diversifiedKey = Arrays.copyOfRange(subKey0,
							subKey0.length - c.getBlockSize(), subKey0.length);
					break;
				case KEYSTORE_KEY_TYPE_AES192:
					diversificationInput[0] = 0x11;
					IV = new byte[16];
					Arrays.fill(IV, (byte) 0x00);
					c = Cipher.getInstance(decodeString(encodedData[11], encodedData[11] | 0x87, offsetBase - 4));

					c.init(Cipher.ENCRYPT_MODE,
							new SecretKeySpec(sourceKey, decodeString(encodedData[11], encodedData[14], 56)));

					subKey0 = computeCmac(c, diversificationInput, KeyType.KEYSTORE_KEY_TYPE_AES192, IV);

					diversificationInput[0] = 0x12;

					subKey1 = computeCmac(c, diversificationInput, KeyType.KEYSTORE_KEY_TYPE_AES192, IV);

					// Folds the first 8 bytes of the second CMAC into the back half of the first.
					for (int count = 0; count < 8; count++)
						subKey0[8 + count] ^= subKey1[count];

					diversifiedKey = utility.append(new byte[][] {
							Arrays.copyOfRange(subKey0, 0, 16),
							Arrays.copyOfRange(subKey1, 8, 16) });
					break;
				case KEYSTORE_KEY_TYPE_DES:
				case KEYSTORE_KEY_TYPE_2K3DES:
					diversificationInput[0] = 33;
					IV = new byte[8];
					Arrays.fill(IV, (byte) 0x00);
					c = Cipher.getInstance(decodeString(encodedData[4], encodedData[68], encodedData[160]));

					c.init(Cipher.ENCRYPT_MODE,
							new SecretKeySpec(sourceKey, decodeString(encodedData[4], 380, encodedData[43])));

					subKey0 = computeCmac(c, diversificationInput, KeyType.KEYSTORE_KEY_TYPE_DES,
							IV);
					diversificationInput[0] = 34;

					subKey1 = computeCmac(c, diversificationInput, KeyType.KEYSTORE_KEY_TYPE_DES,
							IV);

					// Two 8-byte CMAC outputs, from lead-ins 0x21 and 0x22, give a 16-byte key.
					diversifiedKey = utility
							.append(new byte[][] {
									Arrays.copyOfRange(subKey0, 0, 8),
									Arrays.copyOfRange(subKey1, 0, 8) });
					break;

				case KEYSTORE_KEY_TYPE_3K3DES:
					diversificationInput[0] = 0x31;
					IV = new byte[8];
					Arrays.fill(IV, (byte) 0x00);
					c = Cipher.getInstance(decodeString(encodedData[4], encodedData[68], encodedData[160]));

					c.init(Cipher.ENCRYPT_MODE,
							new SecretKeySpec(sourceKey, decodeString(encodedData[4], 380, encodedData[43])));

					/* make keys */
					subKey0 = computeCmac(c, diversificationInput,
							KeyType.KEYSTORE_KEY_TYPE_3K3DES, IV);

					diversificationInput[0] = 0x32;
					subKey1 = computeCmac(c, diversificationInput,
							KeyType.KEYSTORE_KEY_TYPE_3K3DES, IV);

					diversificationInput[0] = 0x33;

					byte[] subKey2 = computeCmac(c, diversificationInput,
							KeyType.KEYSTORE_KEY_TYPE_3K3DES, IV);

					// Three 8-byte CMAC outputs, from lead-ins 0x31 to 0x33, give a 24-byte key.
					diversifiedKey = utility.append(new byte[][] {
							Arrays.copyOfRange(subKey0, 0, 8),
							Arrays.copyOfRange(subKey1, 0, 8),
							Arrays.copyOfRange(subKey2, 0, 8) });
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}

		return diversifiedKey;
	}

	/**
	 * Create an instance of SoftwareKeyStore.
	 * 
	 * @param loggerInterface the {@link ILogger} interface.
	 * @param utilityInterface the {@link IUtility} interface.
	 * @param cryptoInstance the {@link ICrypto} for the host specific cryptographic routines.
	 */
	public SoftwareKeyStore(ILogger loggerInterface, IUtility utilityInterface, ICrypto cryptoInstance) {
		
		// utility is static, so every instance and all static helpers use the interface from the
		// most recently constructed store.
		this.logger = loggerInterface;
		utility = utilityInterface;
		this.crypto = cryptoInstance ;
		
		
		ecbCrypto = cryptoInstance.getAESCrypto(ICrypto.CryptAlgoMode.ECB);
		cbcCrypto = crypto.getAESCrypto(ICrypto.CryptAlgoMode.CBC);
		keyInfoMap = new HashMap<Integer, SoftwareKeyInfo>();
		
		SoftwareKeyInfo keyInfo = null;
		/* Create 16 keys of 2K3DES Keytype by default */
		for(int i=0;i<16;i++) {
			// Entries 0 to 15 exist from the start as 2K3DES, so addKey on those numbers throws
			// until they are removed.
			keyInfo = new SoftwareKeyInfo(KeyType.KEYSTORE_KEY_TYPE_2K3DES, 0, i);
			keyInfoMap.put(i, keyInfo);
		}
	
	}

	/**
	 * Adds a new key entry of the given type.
	 * 
	 * @throws SmartCardException
	 *             if a key entry with this number already exists
	 */
	public void addKey(int KeyNo, KeyType KeyType) throws SmartCardException{
		
		// Accepts any key type. A number already in use is rejected rather than overwritten.
		SoftwareKeyInfo keyInfo = null;

		boolean isKeyExist = keyInfoMap.get(KeyNo) == null ?false:true;
		if(isKeyExist)
			throw new SmartCardException(decodeString(encodedData[62], encodedData[15], encodedData[201]), 2);

		keyInfo = new SoftwareKeyInfo(KeyType, 0, KeyNo);
		keyInfoMap.put(KeyNo, keyInfo);
	}

	/**
	 * Formats the key entry with the given key type, creating the entry
	 * first if it does not exist yet.
	 * 
	 * @throws SmartCardException
	 *             if any error during key formatting
	 */
	@Override
	public void formatKeyEntry(int KeyNo, KeyType KeyType)  {
		// Errors reach the caller as undeclared SmartCardException through sneakyThrow. A fresh
		// entry always replaces the old one, so key data set earlier under this number is dropped.
		try {
			SoftwareKeyInfo keyInfo = null;

			/* Check if the Key is already present or not, if not then first create it */
			boolean isKeyExist = keyInfoMap.get(KeyNo) == null ?false:true;
			if(!isKeyExist)
				addKey(KeyNo,KeyType);

			/* Invalid Keytype is provided throw an exception */
			if(KeyType == KeyType.KEYSTORE_KEY_TYPE_INVALID)
				throw new SmartCardException(decodeString(encodedData[62], 151, encodedData[160]), 2);

			/* Valid Key Type provided so we will format the Key with New provided KeyType */
			keyInfo = new SoftwareKeyInfo(KeyType, 0, KeyNo);
			/* Replace the existing key info object withe the new one */
			keyInfoMap.put(KeyNo, keyInfo);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	/**
	 * gets the Key entry corresponding to the given Key entry index.
	 * 
	 * @param keyIndex
	 *            the key index of the key entry to be retrieved.
	 * @return KeyInfo object.
	 * @throws SmartCardException
	 *             if there is no key entry for the index.
	 */
	@Override
	public KeyInfo getKeyEntry(int keyIndex)
			throws SmartCardException {

		// Returns the stored object itself, so changes made to it reach the store.
		boolean isKeyExist = keyInfoMap.get(keyIndex) == null ?false:true;
		if(!isKeyExist)
			throw new SmartCardException(decodeString(-encodedData[111], 258, encodedData[50]), 2);

		/* Return the requested Key entry */
		return keyInfoMap.get(keyIndex);
	}

	/**
	 * removes the key entry for a perticular key index.
	 * 
	 * @param keyIndex
	 *            the key index of the key entry to be removed.
	 * @throws SmartCardException
	 *             if any error during key operation.
	 */
	public void removeKey(int keyIndex) throws SmartCardException {

		/* Check if the requested Key is existing or not, is not then throw an exception */
		boolean isKeyExist = keyInfoMap.get(keyIndex) == null ?false:true;
		// After removal, the number can be used again through addKey or formatKeyEntry.
		if(!isKeyExist)
			throw new SmartCardException(decodeString(-encodedData[111], 258, encodedData[50]), 2);

		/* Delete the requested Key entry */
		keyInfoMap.remove(keyIndex);

	}

	/**
	 * sets the key entry with the specified key data. the method may not check
	 * for cryptographic correctness of the key data. Any such validations are
	 * performed by the calling layers.
	 * 
	 * @param keyIndex
	 *            the key index of the key entry to be updated.
	 * @param keyNo
	 *            key number within the key entry.
	 * @param keyType
	 *            the type of the key to be set.
	 * @param keyData
	 *            the key block to be written in the key entry.
	 * @throws SmartCardException
	 *             if the entry is missing or type or size do not match
	 */
	@Override
	public void setKey(int keyIndex, byte keyNo, KeyType keyType,
			byte[] keyData) {
		// The entry must exist, keyType must equal the entry's type, and keyData must be exactly
		// getKeySize() bytes. Failures surface as undeclared SmartCardException.
		try {
			SoftwareKeyInfo keyInfo = null;

			/* First Check if the entry for the provided key index is present or not, if not present then throw an exception */
			boolean isKeyExist = keyInfoMap.get(keyIndex) == null ?false:true;
			if(!isKeyExist)
				throw new SmartCardException(decodeString(-encodedData[111], 258, encodedData[50]), 2);

			/* Fetch the key info for the provided key index */
			keyInfo = keyInfoMap.get(keyIndex);

			/* If the provided keyType is not equal to the existing one then throw an exception */
			if(keyInfo.getKeyType() != keyType)
				throw new SmartCardException(decodeString(-encodedData[111], 170, encodedData[245]), 2);

			/* If the KeyData size is not equal to the Existing key part size then Throw an exception */
			if(keyInfo.getKeySize() !=  keyData.length)
				throw new SmartCardException(decodeString(-encodedData[111], encodedData[131] + 1, encodedData[7]), 2);

			/* Set the complete key info for the provided Key */
			keyInfo.setKey(keyNo, keyData);
			// keyInfo is already the mapped object, so this put leaves the mapping as it was.
			keyInfoMap.put(keyIndex, keyInfo);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	/**
	 * Throws SmartCardException, undeclared, when no entry exists for keyIndex.
	 */
	@Override
	public byte[] getKey(int keyIndex, byte keyNo) {
		try {
			byte[] keyBytes =  null;
			boolean isKeyExist = keyInfoMap.get(keyIndex) == null ?false:true;
			if(isKeyExist)
				keyBytes =  keyInfoMap.get(keyIndex).getKey(keyNo);
			else
				throw new SmartCardException(decodeString(-encodedData[111], 258, encodedData[50]), 2);

			return keyBytes;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	/*MAC part */

	private static byte[] computeCmac(Cipher cipher,byte[] message,KeyType keyType,byte []IV)
			throws BadPaddingException, IllegalBlockSizeException
	{
		// CMAC over message. The sub-keys come from encrypting a zero block and shifting it left
		// one bit; when the top bit falls off, 0x87 is folded in for 16-byte blocks and 0x1b for
		// 8-byte blocks. message must be non-empty and IV must be one block long. keyType must
		// give padToBlock the cipher's block size: 16 for the AES types, otherwise 8.
		int blockSize = cipher.getBlockSize();
		byte[] k1 = new byte[blockSize],
				k2 = new byte[blockSize];

		byte[] result = Arrays.copyOf(IV, IV.length);

		byte[] dataBytes = padToBlock(message, keyType);
		byte[] encryted = cipher.doFinal(new byte[blockSize]);
		byte[] shifted = utility.shiftOneBitLeft(encryted);

		System.arraycopy(shifted, 0, k1, 0, blockSize);
		if ((encryted[0] & 0x80) != 0) {
			k1[blockSize - 1] ^= (blockSize == 16 ? 0x87 : 0x1b);
		}
		// A partial last block is padded with 0x80 then zeros and masked with K2; a full last
		// block is masked with K1. Example: 17 bytes with 16-byte blocks pads to 32, byte 17
		// becomes 0x80, and two blocks are encrypted.
		if (message.length % blockSize != 0) {


			dataBytes[message.length] = (byte) 0x80;
			System.arraycopy(utility.shiftOneBitLeft(k1), 0, k2, 0, blockSize);
			if ((k1[0] & 0x80) != 0)
				k2[blockSize - 1] ^= (blockSize == 16 ? 0x87 : 0x1b);
			System.arraycopy(utility.xor(Arrays.copyOfRange(dataBytes,
					dataBytes.length - blockSize, dataBytes.length), k2), 0, dataBytes,
					dataBytes.length - blockSize, blockSize);
		} else {


			System.arraycopy(utility.xor(Arrays.copyOfRange(dataBytes,
					dataBytes.length - blockSize, dataBytes.length), k1), 0, dataBytes,
					dataBytes.length - blockSize, blockSize);
		}


		for (int i = 0; i < dataBytes.length; i += blockSize) {

			// CBC chaining is done by hand here: each block is XORed with the previous output
			// before a single-block doFinal.
			result = cipher.doFinal(utility.xor(result, Arrays.copyOfRange(dataBytes, i, i+blockSize)));
		}

		return result;
	}

	/**
	 * Pads the given data so that its length is a multiple of block size.
	 * 
	 * @param data
	 *            the data block to be padded
	 * @param keyType
	 *            the type of key used for encryption/decryption
	 * @return the padded data
	 */
	private static byte[] padToBlock(byte[] data, KeyType keyType) {

		// Null and empty input come back unchanged, so the result is not guaranteed to hold a full
		// block.
		if (data == null) {
			return data;
		}
		if (data.length == 0) {
			return data;
		}

		int blockSize = 8;
		if(keyType == KeyType.KEYSTORE_KEY_TYPE_AES128 ||  KeyType.KEYSTORE_KEY_TYPE_AES192 == keyType)
			blockSize = 16;

		// The second modulo keeps exact multiples unpadded. With block 16, 16 bytes give 16 - 0 =
		// 16, then 16 % 16 = 0; 17 bytes get 15 zero bytes, 32 in all.
		int length = blockSize - (data.length % blockSize);
		length = length % blockSize;
		byte[] dataBytes = new byte[data.length + length];
		System.arraycopy(data, 0, dataBytes, 0, data.length);
		return dataBytes;
	}
	/**
	 * Encrypts the data in CBC mode with the given key and IV.
	 */
	
	private static byte[] encryptAesCbc(byte[] dataInBytes, byte[] keydata,
			byte[] iV) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {


		byte[] outData = null;

		Cipher c = Cipher.getInstance(decodeString(encodedData[4], encodedData[4] | 0x12c, encodedData[160]));

		c.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(keydata, decodeString(encodedData[4], 380, encodedData[43])),
				new IvParameterSpec(iV));
		outData = c.doFinal(dataInBytes);

		return outData;
	}

	/**
	 * Each block of data is XORed with the previous decrypted block, starting from zeros, and then
	 * decrypted. data length must be a multiple of the block size, otherwise the copy into
	 * decryptedData overruns.
	 */
	private static byte[] decryptCbcChain(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{


		byte[] decryptedData = null;

		Cipher c = Cipher.getInstance(decodeString(encodedData[4], encodedData[68], encodedData[160]));

		c.init(Cipher.DECRYPT_MODE,
				new SecretKeySpec(key, decodeString(encodedData[4], 380, encodedData[43])));



		int blockSize = c.getBlockSize();

		decryptedData = new byte[data.length];

		byte[] tmpBuf = new byte[blockSize];

		/* each output block is chained into the next input block */
		for (int i = 0; i < data.length; i += blockSize) {
			System.arraycopy(
					c.doFinal(utility.xor(
							tmpBuf,
							Arrays.copyOfRange(data, i, i+blockSize))), 0, decryptedData, i, blockSize);
			System.arraycopy(decryptedData, i, tmpBuf, 0, blockSize);
		}

		return decryptedData;
	}

	/**
	 * Replaces the least significant bit of each key byte with the matching
	 * bit of the parity byte. Returns null for non DES key types.
	 */
	private static byte[] setParityBits(byte[] key, byte parityByte, KeyType keyType) {
		// Works on a copy, so key is never changed. Bit (7 - i % 8) of parityByte goes to byte i,
		// so the pattern repeats every 8 bytes. Example: parityByte 0x81 sets the low bit of bytes
		// 0, 7, 8 and 15 and clears it in all the others.
		byte[] returnkey = Arrays.copyOf(key, key.length);
		if(keyType == KeyType.KEYSTORE_KEY_TYPE_DES || keyType == KeyType.KEYSTORE_KEY_TYPE_2K3DES || keyType == KeyType.KEYSTORE_KEY_TYPE_3K3DES){
			for(int i=0;i<key.length;i++){
				int clearLsb = key[i] & 0xfe;
				int shift = 7 - i%8;
				// Sign extension of a negative parityByte does no harm, because only the lowest
				// bit is kept.
				int setLsb = (int)(parityByte >> shift) & 0x01;
				returnkey[i] = (byte)(clearLsb | setLsb);
			}
			return returnkey;
		}

		return null;
	}
	/**
	 * Gets a byte of the parity bits of the first eight key bytes.
	 * @param key the key
	 * @return the least significant bits of key[0..7], key[0] in the top bit
	 */
	private static byte getParityBytes(byte[] key){
		// Reads only key[0..7], so key must be at least 8 bytes long. Example: low bits
		// 1,0,0,0,0,0,0,1 give 0x81.
		byte parityByte =0X00;
		for(int i=0;i<8;i++){
			parityByte |= (key[i] & 0x01) << (7 - i);
		}

		return parityByte;
	}

	private static final byte[] encodedData = 
	{26, 65,
		-31, -73, 3, 16, 20, 1, 3, -52, 24, 0, 1, -17, 33, 35, 
		-29, 19, 5, 2, 7, 7, -5, 30, -7, 16, 5, -20, 19, -11, -24, 28, 22, 
		-36, 35, -3, 5, -11, 6, 16, 28, 22, -87, 53, 35, -3, 5, -11, -67, 
		67, 13, 8, -11, -2, 5, 23, -87, 37, 46, 1, 8, -17, 10, 7, 7, 
		-81, 86, -10, -1, -67, 53, 31, -9, 0, 8, -1, 5, -2, 1, -66, 
		45, 28, 22, 31, -9, 0, 8, -1, 5, -2, 1, -66, 45, 28, 22, 
		-87, 53, 24, 19, -19, -67, 75, 12, -81, 80, 3, 7, -82, 71, 14, 6, 
		-18, 13, -74, 86, -3, -77, 86, -10, -1, -67, 72, 11, 5, -3, -10, 21, 
		2, -13, 1, -66, 77, -4, 22, -87, 86, 7, -7, -9, -53, 6, 16, -34, 
		24, 0, 1, -17, 33, 35, -29, 19, 5, 2, 7, 7, -5, 28, 22, -87, 
		54, 39, -7, -9, -67, 75, 12, -81, 43, 39, 10, -19, 13, -1, -3, -52, 
		31, -9, 0, 8, -1, 5, -2, 1, -66, 45, 28, 22, -87, 86, 7, -7, 
		-9, -67, 75, 12, -81, 70, 7, -1, 2, 1, 15, -11, 11, 8, -82, 72, 
		14, -1, 0, -75, 86, -10, -1, -67, 72, 11, 5, -3, -10, 21, 2, -13, 
		1, -66, 81, 1, -7, -53, 6, 16, -34, 22, 1, 3, -18, 33, 35, -29, 
		19, 5, 2, 7, 7, -5, 4, -9, 3, -67, 75, 12, -81, -4, 22, -87, 
		86, 7, -7, -9, -67, 75, 12, -81, 31, -9, 0, 8, -1, 5, -2, 1, 
		-66, 45, 28, 22, -87, 70, 13, -8, 16, -81, 80, 3, 7, -82, 71, 21, 
		-13, 12, 3, -82, 75, 7, -76, 86, -10, -1, -67, 77, -4, 22, -87, 85, 
		3, -3, 5, -11, -53, 3, 16, 20, 1, 3, -52, 22, 1, 3, -18, 
		33, 35, -29, 19, 5, 2, 7, 7, -5, 12, -41, 27, 13, -4, -25, 28, 
		22, -51, 39, 15, -15, 15, 3, -8, -1, 5, -4, 0, 21, -9, 8, 1, 
		-76, 75, 12, -81, 48, 35, 7, -82, 67, 17, 2, -2, -1, -4, 0, 3, 
		12, -5, -67, 85, -12, 17, -82, 75, 13, -82, 86, -3, -77, 72, -3, 13, 
		9, -12, -53, 3, 16, 20, 1, 3};

	private static int offsetBase = 46;

	/**
	 * Decodes a string from the encoded data table.
	 */
	private static String decodeString(int mask, int seed, int length) {
		// Builds a string of 59 - length characters. The first is mask + 65, and each next one
		// adds encodedData[index] - 2, with index starting at seed + 5. length must stay below 59
		// and the walk must stay inside the table. The zero high byte maps each byte to a
		// character from 0 to 255, and the result is interned.
		int index = seed + 4;
		int current = mask + 65;
		int remaining = 59 - length;
		byte[] chars = new byte[remaining];
		int out = 0;
		while (true) {
			index++;
			chars[out] = (byte) current;
			out++;
			if (out != remaining) {
				current += encodedData[index] - 2;
			} else {
				return new String(chars, 0).intern();
			}
		}
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets checked exceptions such as SmartCardException leave methods that
		// do not declare them. It never returns; the RuntimeException return type only lets
		// callers put throw in front of the call.
		throw (T) thrown;
	}
}
