package com.ralvelor.nfclib.desfire;
import androidx.activity.p_2;
import androidx.datastore.preferences.protobuf.h_2;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.exceptions.DESFireException;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.keystore.software.SoftwareKeyStore;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.ILogger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DESFireEV1 implements IDESFireEV1 {
	private static int stringKeyBase = 132;
	private static HashMap decodedStringCache = new HashMap<>();
	private AuthType authType = AuthType.Native;
	private int commMode = 0;
	private byte[] sessionIv = null;
	private boolean authenticated = false;
	private byte[] sessionKey = null;
	private CustomModules customModules;
	private ICryptoGram activeCryptoGram;
	private ICryptoGram cryptoGramTertiary;
	private ICryptoGram aesCbcCrypto;
	private ICryptoGram aesEcbCrypto;

	public enum AuthType {
		Native,
		ISO,
		AES
	}

	@Override
	public void authenticate(AuthType type, int keyStoreIndex, byte keyVersion, int cardKeyNumber, byte divOption, byte[] divInput) throws SmartCardException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		ILogger logger = customModules.getLogger();
		ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
		logger.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				p_2.l(new StringBuilder().append(decodeString(2679, encodedData[463], -encodedData[664])).append(type.name())
				.append(decodeString(4673, encodedData[1483], encodedData[59])).append(keyStoreIndex)
				.append(decodeString(4680, encodedData[1483], encodedData[75])).append(keyVersion)
				.append(decodeString(6881, encodedData[1483], encodedData[75])).append(cardKeyNumber)
				.append(decodeString(4692, encodedData[1483], encodedData[75])).append(divOption),
				decodeString(stringKeyBase | 0x1569, encodedData[1483], encodedData[535]), divInput));
		byte[] key;
		if (divInput == null) {
			key = CustomModules.getKeyStore().getKey(keyStoreIndex, keyVersion);
		} else {
			key = ((SoftwareKeyStore) CustomModules.getKeyStore()).getDiversifiedKey(keyStoreIndex, keyVersion, divOption, divInput);
		}
		if (key == null) {
			throw new NullPointerException(decodeString(5214, encodedData[281], -encodedData[306]));
		}
		byte[] keyData;
		if (key.length == 8) {
			// A single DES key is doubled to a 16-byte key
			keyData = CustomModules.getUtility().append(new byte[][]{key, key});
		} else {
			if (!(key.length == 16 | key.length == 24 | key.length == 16)) {
				throw new DESFireException(decodeString(1513, encodedData[281], encodedData[4165]), 2);
			}
			keyData = Arrays.copyOf(key, key.length);
		}
		sessionKey = Arrays.copyOf(keyData, keyData.length);
		authenticated = false;
		switch (type) {
			case Native:
				{
					customModules.getLogger()
							.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
							h_2.h(new StringBuilder(), decodeString(stringKeyBase | 0x1613, encodedData[800], -encodedData[1056]), cardKeyNumber));
					byte[] rndA = randomBytes(new byte[8]);
					try {
						byte[] encRndB;
						switch (getCommandSet()) {
							case Native:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
											decodeString(1226, encodedData[800], encodedData[386]));
									byte[] response = customModules.getTransceive()
											.apduExchange(CustomModules.getUtility()
											.append((byte) 10, new byte[]{(byte) cardKeyNumber}));
									checkStatusByte(response);
									encRndB = Arrays.copyOfRange(response, 1, response.length);
									break;
								}
							case ISO:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
											decodeString(1226, encodedData[800], encodedData[386]));
									byte[] response = customModules.getTransceive()
											.apduExchange(new byte[]{});
									checkResponseStatus(response);
									encRndB = Arrays.copyOfRange(response, 0, response.length - 2);
									break;
								}
							default:
								throw new DESFireException(decodeString(stringKeyBase | 0x813, encodedData[800], encodedData[277]), 3);
						}
						sessionIv = new byte[8];
						byte[] rndB = cryptNative(encRndB, 1);
						byte[] rndBRotated = CustomModules.getUtility().rotateOneByteLeft(rndB);
						byte[] token = CustomModules.getUtility().concat(rndA, rndBRotated);
						customModules.getLogger().log(level, decodeString(1818, encodedData[54], 91), CustomModules.getUtility().dumpBytes(rndB));
						byte[] encToken = cryptNative(token, 1);
						customModules.getLogger()
								.log(level, decodeString(4009, encodedData[54], encodedData[316]), CustomModules.getUtility().dumpBytes(encToken));
						byte[] encRndARotated;
						switch (getCommandSet()) {
							case Native:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
											decodeString(1200, encodedData[800], encodedData[386]));
									byte[] response = customModules.getTransceive()
											.apduExchange(CustomModules.getUtility().append((byte) -81, encToken));
									checkStatusByte(response);
									encRndARotated = Arrays.copyOfRange(response, 1, response.length);
									break;
								}
							case ISO:
								{
									byte[] response = customModules.getTransceive()
											.apduExchange(CustomModules.getUtility()
											.append(new byte[][]{}));
									checkResponseStatus(response);
									encRndARotated = Arrays.copyOfRange(response, 0, response.length - 2);
									break;
								}
							default:
								throw new DESFireException(decodeString(stringKeyBase | 0x813, encodedData[800], encodedData[277]), 3);
						}
						byte[] rndARotated = cryptNative(encRndARotated, 1);
						// The card must answer with RndA rotated left by one byte
						if (!Arrays.equals(CustomModules.getUtility().rotateOneByteLeft(rndA), rndARotated)) {
							throw new DESFireException(decodeString(stringKeyBase | 0x473, encodedData[800], encodedData[386]), 0);
						}
						byte[] keyFirstHalf = Arrays.copyOfRange(sessionKey, 0, sessionKey.length / 2);
						boolean equals = Arrays.equals(keyFirstHalf, Arrays.copyOfRange(sessionKey, sessionKey.length / 2, sessionKey.length));
						// Session key is built from parts of RndA and RndB
						if (equals & sessionKey.length == 16) {
							System.arraycopy(rndA, 0, sessionKey, 0, 4);
							System.arraycopy(rndB, 0, sessionKey, 4, 4);
							System.arraycopy(rndA, 0, sessionKey, 8, 4);
							System.arraycopy(rndB, 0, sessionKey, 12, 4);
						} else {
							System.arraycopy(rndA, 0, sessionKey, 0, 4);
							System.arraycopy(rndB, 0, sessionKey, 4, 4);
							System.arraycopy(rndA, 4, sessionKey, 8, 4);
							System.arraycopy(rndB, 4, sessionKey, 12, 4);
						}
						Arrays.fill(sessionIv, (byte) 0);
						customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(538, encodedData[800], encodedData[4]));
						break;
					} catch (GeneralSecurityException e) {
						throw new DESFireException(e, decodeString(stringKeyBase | 0x1400, encodedData[800], encodedData[226]), 1);
					}
				}
			case ISO:
				{
					customModules.getLogger()
							.log(ILogger.LogLevel.INFO, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
							h_2.h(new StringBuilder(), decodeString(1896, encodedData[800], encodedData[5770]), cardKeyNumber));
					byte[] rndA = randomBytes(new byte[sessionKey.length == 24 ? 16 : 8]);
					try {
						byte[] encRndB;
						switch (getCommandSet()) {
							case Native:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
											decodeString(stringKeyBase - 1, encodedData[800], encodedData[64]));
									byte[] response = customModules.getTransceive()
											.apduExchange(CustomModules.getUtility()
											.append((byte) 26, new byte[]{(byte) cardKeyNumber}));
									checkStatusByte(response);
									encRndB = Arrays.copyOfRange(response, 1, response.length);
									break;
								}
							case ISO:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
											decodeString(stringKeyBase - 1, encodedData[800], encodedData[64]));
									byte[] response = customModules.getTransceive()
											.apduExchange(new byte[]{});
									checkResponseStatus(response);
									encRndB = Arrays.copyOfRange(response, 0, response.length - 2);
									break;
								}
							default:
								throw new DESFireException(decodeString(3924, encodedData[800], encodedData[716]), 3);
						}
						sessionIv = new byte[8];
						byte[] rndB = cryptIso(encRndB, 2);
						byte[] rndBRotated = CustomModules.getUtility().rotateOneByteLeft(rndB);
						byte[] encToken = cryptIso(CustomModules.getUtility().concat(rndA, rndBRotated), 1);
						byte[] encRndARotated;
						ILogger responseLogger;
						String responseTag;
						StringBuilder responseMessage;
						switch (getCommandSet()) {
							case Native:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(154, encodedData[800], encodedData[64]));
									byte[] response = customModules.getTransceive()
											.apduExchange(CustomModules.getUtility().append((byte) -81, encToken));
									checkStatusByte(response);
									encRndARotated = Arrays.copyOfRange(response, 1, response.length);
									responseLogger = customModules.getLogger();
									responseTag = decodeString(4833, encodedData[716], encodedData[810]);
									responseMessage = new StringBuilder();
									responseMessage.append(decodeString(6699, encodedData[716], encodedData[4]));
									responseMessage.append(CustomModules.getUtility().dumpBytes(encRndARotated));
									break;
								}
							case ISO:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(154, encodedData[800], encodedData[64]));
									byte[] response = customModules.getTransceive()
											.apduExchange(CustomModules.getUtility()
											.append(new byte[][]{}));
									checkResponseStatus(response);
									encRndARotated = Arrays.copyOfRange(response, 0, response.length - 2);
									responseLogger = customModules.getLogger();
									responseTag = decodeString(4833, encodedData[716], encodedData[810]);
									responseMessage = new StringBuilder();
									responseMessage.append(decodeString(4833, encodedData[716], encodedData[810]));
									responseMessage.append(CustomModules.getUtility().dumpBytes(encRndARotated));
									break;
								}
							default:
								throw new DESFireException(decodeString(3924, encodedData[800], encodedData[716]), 3);
						}
						responseLogger.log(level, responseTag, responseMessage.toString());
						byte[] rndARotated = cryptIso(encRndARotated, 2);
						customModules.getLogger()
								.log(level, decodeString(2779, encodedData[716], encodedData[59] + 1),
								decodeString(2779, encodedData[716], encodedData[59] + 1) + CustomModules.getUtility().dumpBytes(rndARotated));
						byte[] expectedRndA = CustomModules.getUtility().rotateOneByteLeft(rndA);
						customModules.getLogger()
								.log(level, decodeString(2457, encodedData[716], 90),
								decodeString(2457, encodedData[716], 90) + CustomModules.getUtility().dumpBytes(expectedRndA));
						if (!Arrays.equals(expectedRndA, rndARotated)) {
							throw new DESFireException(decodeString(177, encodedData[800], encodedData[64]), 0);
						}
						// Session key is built from parts of RndA and RndB
						if (sessionKey.length == 24) {
							System.arraycopy(rndA, 0, sessionKey, 0, 4);
							System.arraycopy(rndB, 0, sessionKey, 4, 4);
							System.arraycopy(rndA, 6, sessionKey, 8, 4);
							System.arraycopy(rndB, 6, sessionKey, 12, 4);
							System.arraycopy(rndA, 12, sessionKey, 16, 4);
							System.arraycopy(rndB, 12, sessionKey, 20, 4);
						} else {
							byte[] keyFirstHalf = Arrays.copyOfRange(sessionKey, 0, sessionKey.length / 2);
							boolean equals = Arrays.equals(keyFirstHalf, Arrays.copyOfRange(sessionKey, sessionKey.length / 2, sessionKey.length));
							if (equals & sessionKey.length == 16) {
								System.arraycopy(rndA, 0, sessionKey, 0, 4);
								System.arraycopy(rndB, 0, sessionKey, 4, 4);
								System.arraycopy(rndA, 0, sessionKey, 8, 4);
								System.arraycopy(rndB, 0, sessionKey, 12, 4);
							} else {
								System.arraycopy(rndA, 0, sessionKey, 0, 4);
								System.arraycopy(rndB, 0, sessionKey, 4, 4);
								System.arraycopy(rndA, 4, sessionKey, 8, 4);
								System.arraycopy(rndB, 4, sessionKey, 12, 4);
							}
						}
						customModules.getLogger()
								.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
								decodeString(5174, encodedData[277], encodedData[316]));
						Arrays.fill(sessionIv, (byte) 0);
						customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(6231, encodedData[800], encodedData[386]));
						break;
					} catch (GeneralSecurityException e) {
						throw new DESFireException(e, decodeString(stringKeyBase | 0xe50, encodedData[800], encodedData[378]), 1);
					}
				}
			case AES:
				{
					customModules.getLogger()
							.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
							h_2.h(new StringBuilder(), decodeString(4631, encodedData[800], encodedData[5770]), cardKeyNumber));
					byte[] rndA = randomBytes(new byte[16]);
					try {
						if (false) {
							throw (GeneralSecurityException) null;
						}
						byte[] encRndB;
						switch (getCommandSet()) {
							case Native:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
											decodeString(encodedData[535], encodedData[800], encodedData[64]));
									byte[] response = customModules.getTransceive()
											.apduExchange(CustomModules.getUtility()
											.append((byte) -86, new byte[]{(byte) cardKeyNumber}));
									checkStatusByte(response);
									encRndB = Arrays.copyOfRange(response, 1, response.length);
									break;
								}
							case ISO:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
											decodeString(encodedData[535], encodedData[800], encodedData[64]));
									byte[] response = customModules.getTransceive()
											.apduExchange(new byte[]{});
									checkResponseStatus(response);
									encRndB = Arrays.copyOfRange(response, 0, response.length - 2);
									break;
								}
							default:
								throw new DESFireException(decodeString(2392, encodedData[800], encodedData[716]), 3);
						}
						sessionIv = new byte[16];
						byte[] rndB = cryptAes(encRndB, 2);
						byte[] rndBRotated = CustomModules.getUtility().rotateOneByteLeft(rndB);
						byte[] encToken = cryptAes(CustomModules.getUtility().concat(rndA, rndBRotated), 1);
						System.arraycopy(encToken, encToken.length / 2, encRndB, 0, encRndB.length);
						byte[] encRndARotated;
						switch (getCommandSet()) {
							case Native:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(108, encodedData[800], encodedData[64]));
									byte[] response = customModules.getTransceive()
											.apduExchange(CustomModules.getUtility().append((byte) -81, encToken));
									checkStatusByte(response);
									encRndARotated = Arrays.copyOfRange(response, 1, response.length);
									break;
								}
							case ISO:
								{
									customModules.getLogger()
											.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(108, encodedData[800], encodedData[64]));
									byte[] response = customModules.getTransceive()
											.apduExchange(CustomModules.getUtility()
											.append(new byte[][]{}));
									checkResponseStatus(response);
									encRndARotated = Arrays.copyOfRange(response, 0, response.length - 2);
									break;
								}
							default:
								throw new DESFireException(decodeString(2392, encodedData[800], encodedData[716]), 3);
						}
						byte[] rndARotated = cryptAes(encRndARotated, 2);
						if (!Arrays.equals(CustomModules.getUtility().rotateOneByteLeft(rndA), rndARotated)) {
							customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(5305, encodedData[605], encodedData[353]));
							throw new DESFireException(decodeString(2504, encodedData[800], encodedData[404]), 3);
						}
						// Session key is built from parts of RndA and RndB
						System.arraycopy(rndA, 0, sessionKey, 0, 4);
						System.arraycopy(rndB, 0, sessionKey, 4, 4);
						System.arraycopy(rndA, 12, sessionKey, 8, 4);
						System.arraycopy(rndB, 12, sessionKey, 12, 4);
						customModules.getLogger()
								.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
								decodeString(5174, encodedData[277], encodedData[316]));
						Arrays.fill(sessionIv, (byte) 0);
						customModules.getLogger()
								.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(stringKeyBase | 0x92a, encodedData[800], encodedData[386]));
						break;
					} catch (GeneralSecurityException e) {
						throw new DESFireException(e, decodeString(1186, encodedData[800], encodedData[378]), 1);
					}
				}
			default:
				customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(1312, encodedData[463], encodedData[2181]));
				break;
		}
		commMode = cardKeyNumber;
		authType = type;
		authenticated = true;
	}
}
