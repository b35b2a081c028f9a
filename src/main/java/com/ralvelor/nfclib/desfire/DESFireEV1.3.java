package com.ralvelor.nfclib.desfire;

import androidx.activity.p_2;
import androidx.datastore.preferences.protobuf.h_2;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.DESFireException;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.keystore.common.IKeyStore;
import com.ralvelor.nfclib.keystore.software.SoftwareKeyStore;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DESFireEV1 implements IDESFireEV1 {
	private static int stringIndexBase = 132;
	private static byte[] commandPrefix = new byte[] { (byte) 0xD2, 0x76, 0x00, 0x00, (byte) 0x85, 0x01, 0x01 };
	private static byte[] capabilityContainerId = new byte[] { (byte) 0xE1, 0x10 };
	private static byte[] ccFileId = new byte[] { (byte) 0xE1, 0x03 };
	private static byte[] ndefFileId = new byte[] { (byte) 0xE1, 0x04 };
	private boolean formatted = false; // Set to true once formatT4T() has
										// formatted the card

	private byte[] cardUid = null;
	/**
	 * Several operations check this value: getApplicationIDs requires it to be 0, and changeKey
	 * adds key type flags and clears authenticated only while it is 0. format resets it to 0.
	 */
	private int commandCounter = 0;
	private AuthType authType = AuthType.Native;
	/**
	 * Set by authentication. format and getCardUID refuse to run while this is false.
	 */
	private boolean authenticated = false;
	private CustomModules customModules;

	private ICryptoGram aesEcbCrypto;
	private ICryptoGram aesCbcCrypto;

	public enum CommunicationType {
		Plain((byte) 0x00), MACed((byte) 0x01), Enciphered((byte) 0x03);

		byte code;

		private CommunicationType(byte code) {
			this.code = code;
		}

		/**
		 * Codes that match no constant, such as 0x02, are treated as Plain rather than rejected.
		 */
		public static CommunicationType fromValue(byte value) {
			for (CommunicationType ct : CommunicationType.values()) {
				if (ct.code == value) {
					return ct;
				}
			}
			return Plain;
		}
	}

	public enum KeyType {
		DES((byte) 0x00), TWOK3DES((byte) 0x00), THREEK3DES((byte) 0x40), AES(
				(byte) 0x80);

		byte code;

		private KeyType(byte code) {
			this.code = code;
		}

		/**
		 * DES and TWOK3DES share code 0x00, so 0x00 always yields DES because it is declared
		 * first. Unknown codes also fall back to DES.
		 */
		public static KeyType get(byte code) {
			for (KeyType type : KeyType.values()) {
				if (type.code == code) {
					return type;
				}
			}
			return KeyType.DES;
		}

		public static byte getValue(KeyType ktype) {
			return ktype.code;
		}
	}

	public enum AuthType {
		Native, ISO, AES
	};

	/**
	 * Fields keep -1, an empty string or null when the card or reader did not supply them.
	 */
	public class CardDetails {
		private DESFireEV1 owner = DESFireEV1.this;
		public int vendorID = -1;
		public String cardName = "";
		public String deliveryType = "";
		public byte[] uid = null;
		public int maxTranscieveLength = -1;
		public int freeMemory = -1;
		public int totalMemory = -1;
		public int majorVersion = -1;
		public int minorVersion = -1;
		public byte[] atqa = null;
		public short sak = 0;
		public byte[] historicalBytes = null;
	};

	/**
	 * Changes a key on the card, taking the current and the new key from the
	 * key store.
	 */
	@Override
	public void changeKey(int targetKeyNo, int authenticationKeyNo,
			byte authenticationKeyVersion, int targetKeyVersion,
			byte targetKeyVersionNumber, KeyType targetKeyType, byte oldDiv,
			byte newDiv, byte[] divInput) throws SmartCardException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] oldKeyData = null;
		IKeyStore workingKeyStore = CustomModules.getKeyStore();
		if (divInput == null) {
			oldKeyData = workingKeyStore.getKey(authenticationKeyNo,
					authenticationKeyVersion);
		} else {
			oldKeyData = ((SoftwareKeyStore) workingKeyStore)
					.getDiversifiedKey(authenticationKeyNo,
							authenticationKeyVersion, oldDiv, divInput);
		}

		// A key store that has no key for this number and version returns null here, which ends
		// the call before any logging or card traffic.
		if (oldKeyData == null)
			throw new NullPointerException(decodeString(6165,
					encodedData[41], encodedData[605]));

		byte[] newKeyData = null;
		workingKeyStore = CustomModules.getKeyStore();
		if (divInput == null) {
			newKeyData = workingKeyStore.getKey(targetKeyVersion,
					targetKeyVersionNumber);
		} else {
			newKeyData = ((SoftwareKeyStore) workingKeyStore)
					.getDiversifiedKey(targetKeyVersion, targetKeyVersionNumber,
							newDiv, divInput);
		}

		if (newKeyData == null)
			throw new NullPointerException(decodeString(6165,
					encodedData[41], encodedData[605]));

		// Lengths expected from the key store: 16 bytes for AES, DES and 2K3DES, and 24 for
		// 3K3DES. Any other length fails with error code 2 before anything is sent.
		switch (targetKeyType) {
		case AES: {
			if (newKeyData.length != 16) {
				throw new SmartCardException(decodeString(stringIndexBase | 0xd3b,
						encodedData[615], encodedData[226]),
						2);
			}
			break;
		}

		case THREEK3DES: {
			if (newKeyData.length != 24) {
				throw new SmartCardException(decodeString(stringIndexBase | 0xd3b,
						encodedData[615], encodedData[226]),
						2);
			}
			break;
		}

		case TWOK3DES:
		case DES: {
			if (newKeyData.length != 16) {
				throw new SmartCardException(decodeString(stringIndexBase | 0xd3b,
						encodedData[615], encodedData[226]),
						2);
			}
			break;
		}
		default:
			break;
		}

		customModules.getInternalLogger().log(
				ILogger.LogLevel.DEBUG, decodeString(stringIndexBase | 0xf30,
						encodedData[281], encodedData[896]),
				p_2.l(new StringBuilder().append(decodeString(1643,
						encodedData[23], -encodedData[1056]))
						.append(0)
						.append(decodeString(4673, encodedData[1483],
								encodedData[59]))
						.append(targetKeyNo)
						.append(decodeString(stringIndexBase | 0x731,
								encodedData[1483], encodedData[535]))
						.append(authenticationKeyNo)
						.append(decodeString(3653, encodedData[1483],
								encodedData[337]))
						.append(authenticationKeyVersion)
						.append(decodeString(1616, encodedData[1483],
								encodedData[378])).append(targetKeyVersion)
						.append(decodeString(5124, encodedData[1483],
								encodedData[337]))
						.append(targetKeyVersionNumber)
						.append(decodeString(stringIndexBase | 0x34b,
								encodedData[1483], encodedData[59]))
						.append(targetKeyType.name())
						.append(decodeString(stringIndexBase | 0x1520,
								encodedData[1483], encodedData[226])).append(oldDiv)
						.append(decodeString(1680, encodedData[1483],
								encodedData[226])).append(newDiv),
						decodeString(3394, encodedData[1483],
								encodedData[535]), divInput));

		// The key type flags are added to the key number only while
		// commandCounter is 0
		byte keyNo = (byte) targetKeyNo;
		// For example, key 2 with an AES target becomes option byte 0x82, and with a 3K3DES target
		// 0x42. DES and 2K3DES leave it at 0x02.
		byte optionByte = keyNo;
		byte[] incomingData = null;

		switch (targetKeyType) {
		case DES:
		case TWOK3DES: {
			break;
		}
		case AES: {
			if ((commandCounter == 0)) {
				optionByte |= 0x80;
			}
			break;
		}
		case THREEK3DES: {
			if ((commandCounter == 0)) {
				optionByte |= 0x40;
			}
			break;
		}
		default: {

			break;
		}
		}

		DESFireResponse response = null;

		byte[] cmd = new byte[1];
		cmd[0] = optionByte;
		switch (authType) {
		case AES: {
			// The last argument is true only when the new key is AES. AES and ISO sessions build
			// the same frame; only Native sessions use buildEncryptedFrame.
			incomingData = buildCrcFrame(keyNo, cmd, newKeyData,
					targetKeyVersionNumber, oldKeyData,
					(targetKeyType == KeyType.AES));
			break;
		}
		case ISO: {
			incomingData = buildCrcFrame(keyNo, cmd, newKeyData,
					targetKeyVersionNumber, oldKeyData,
					(targetKeyType == KeyType.AES));
			break;
		}
		case Native: {
			incomingData = buildEncryptedFrame(keyNo, cmd, newKeyData,
					targetKeyVersionNumber, oldKeyData,
					(targetKeyType == KeyType.AES));
			break;
		}
		default:
			break;
		}

		response = runFrameExchange(incomingData);

		// The flag is cleared before processResponse runs, so it ends up false whatever status the
		// card returned.
		if ((commandCounter == 0)) {
			authenticated = false;
		}

		response.processResponse();

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringIndexBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(3668, encodedData[23], encodedData[64]));
	}

	@Override
	public void changeKeySettings(byte keySettings) throws DESFireException {
		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringIndexBase | 0xf30, encodedData[281], encodedData[896]),
				h_2.h(new StringBuilder(), decodeString(3850, encodedData[23],
						-encodedData[664]), keySettings));
		// The new settings are sent enciphered, and the answer is expected MACed.
		DESFireCommand cmd = new DESFireCommand(
				(byte) 0x54, null,
				new byte[] { keySettings }, CommunicationType.Enciphered,
				getCommandSet());
		DESFireResponse response = new DESFireResponse(
				CommunicationType.MACed, getCommandSet());
		receiveResponse(cmd, response);
		checkResponse(response);

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringIndexBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(stringIndexBase | 0x352, encodedData[23],
						encodedData[2606]));
	}

	@Override
	public void createApplication(int aid, byte keySettings, int maxNoOfKeys,
			KeyType keyType) throws DESFireException {

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringIndexBase | 0xf30, encodedData[281],
						encodedData[896]),
				decodeString(stringIndexBase | 0x1411,
						encodedData[23], encodedData[567]) + aid
						+ decodeString(stringIndexBase | 0x1370, encodedData[1483],
								encodedData[82]) + (int) keySettings
						+ decodeString(1301, encodedData[1483],
								encodedData[316]) + maxNoOfKeys
						+ decodeString(stringIndexBase | 0x211, encodedData[1483],
								encodedData[896]) + keyType.name());

		// The AID is sent as 3 bytes, so larger values are rejected.
		if (aid > 0xFFFFFF) {
			throw new DESFireException(decodeString(stringIndexBase | 0xf72,
					encodedData[23], encodedData[41]), 2);
		}

		// The key count shares one byte with the key type flags, so it must fit below them. For
		// example, 3 keys of type AES are sent as 0x83.
		if ((maxNoOfKeys > 14) | (maxNoOfKeys < 0)) {
			throw new DESFireException(decodeString(3075,
					encodedData[23], encodedData[34]), 2);
		}

		sendMacedCommand(intToBytes(aid, 3), keySettings,
				(byte) ((byte) maxNoOfKeys | keyType.code), null);

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringIndexBase | 0xf30, encodedData[281],
						encodedData[896]),
				decodeString(2077, encodedData[23],
						encodedData[2606]));
	}

	@Override
	public void createFile(int fileNo, DESFireFile.FileSettings settings)
			throws DESFireException {
		if (settings == null) {
			throw new NullPointerException(decodeString(2817,
					encodedData[23], encodedData[221]));
		}

		// File numbers range from 0 to 0x1F and are sent as a single byte.
		if (fileNo > 0x1F | fileNo < 0) {
			throw new DESFireException(decodeString(3473,
					encodedData[23], encodedData[631]),
					2);
		}

		byte[] cmdData_fileNo = new byte[] { (byte) fileNo };
		sendWriteData(cmdData_fileNo, settings);
	}

	/**
	 * Formats the card removing all applications and files.
	 * 
	 */

	@Override
	public void format() throws DESFireException {
		// Formatting is attempted only after a successful authentication has set the flag.
		if (!authenticated) {
			throw new DESFireException(decodeString(6584,
					encodedData[396], encodedData[233]), 2);
		}

		DESFireCommand cmd = new DESFireCommand((byte) 0xFC,
				CommunicationType.Plain, getCommandSet());
		DESFireResponse response = new DESFireResponse(
				CommunicationType.Plain, getCommandSet());
		receiveResponse(cmd, response);
		response.processResponse();
		// Reached only when processResponse returns normally.
		commandCounter = 0;

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringIndexBase | 0xf30, encodedData[281],
						encodedData[896]),
				decodeString(3376,
						encodedData[396], encodedData[256]));
	}

	@Override
	public void formatT4T(int ndefSize, int cardMasterKeyNo,
			byte cardMasterKeyVersion, int targetKeyNo,
			byte targetKeyVersionNumber) throws SmartCardException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		customModules
				.getLogger()
				.log(
						ILogger.LogLevel.DEBUG,
						decodeString(stringIndexBase | 0xf30, encodedData[281],
								encodedData[896]),
						h_2.h(
								new StringBuilder().append(decodeString(stringIndexBase | 0x164b,
										encodedData[396],
										-encodedData[1056])).append(ndefSize)
										.append(decodeString(2657,
												encodedData[1483],
												encodedData[378]))
										.append(cardMasterKeyNo)
										.append(decodeString(stringIndexBase | 0x11b,
												encodedData[1483],
												encodedData[661]))
										.append(cardMasterKeyVersion)
										.append(decodeString(4727,
												encodedData[1483],
												encodedData[378]))
										.append(targetKeyNo), decodeString(3169,
										encodedData[1483],
										encodedData[661]), targetKeyVersionNumber));

		// A card that already reports itself as T4T is left untouched, and formatted is not set.
		if (isT4T()) {
			customModules
					.getLogger()
					.log(ILogger.LogLevel.DEBUG,
							decodeString(stringIndexBase | 0xf30, encodedData[281],
									encodedData[896]),
							decodeString(stringIndexBase | 0x713,
									encodedData[50], encodedData[2181]));
			return;
		}

		// 1. Select root
		selectApplication(0x000000);

		// The target key is only used when the key store holds it
		IKeyStore workingKeyStore = CustomModules.getKeyStore();
		byte[] diffKey = workingKeyStore.getKey(targetKeyNo,
				targetKeyVersionNumber);
		// When the key store has no entry for the target key, application key 0 stays the card
		// master key. Steps 6, 7 and 10 are then skipped, and the files use 14 in place of 0 for
		// their change access.
		boolean differentKey = diffKey != null;

		// 2. Authenticate with root master/control key
		authenticate(AuthType.Native, cardMasterKeyNo,
				cardMasterKeyVersion, 0x00, (byte) 0x00, null);

		// 3. Create the NDEF application
		int aid = randomUnusedAid();
		createApplication(aid, (byte) 9, 1, KeyType.TWOK3DES,
				CustomModules.getUtility().reverseBytes(capabilityContainerId),
				commandPrefix);

		// 4. select App
		selectApplication(aid);

		// 5. auth with card master key
		authenticate(AuthType.Native, cardMasterKeyNo,
				cardMasterKeyVersion, 0x00, (byte) 0x00, null);

		// 6. Change application key 0 to the target key
		if (differentKey) {
			changeKey(0x00, cardMasterKeyNo, cardMasterKeyVersion, targetKeyNo,
					targetKeyVersionNumber, KeyType.TWOK3DES, (byte) 0x00,
					(byte) 0x00, null);

			// 7. authenticate again with different key
			authenticate(AuthType.Native, targetKeyNo,
					targetKeyVersionNumber, 0x00, (byte) 0x00, null);
		}

		// 8. Create the capability container file
		DESFireFile.StdDataFileSettings fileSettings;
		if (differentKey) {
			fileSettings = new DESFireFile.StdDataFileSettings(CommunicationType.Plain,
					14, 14, 14, 0, 15);
		} else {
			fileSettings = new DESFireFile.StdDataFileSettings(CommunicationType.Plain,
					14, 14, 14, 14, 15);
		}
		createFile(0x01, CustomModules.getUtility().reverseBytes(ccFileId), fileSettings);

		// 9. Change key settings
		byte keyType = (byte) 0x0F;
		// 0x0F is written while still authenticated. When differentKey is set, the session is
		// re-established before any data is written.
		changeKeySettings(keyType);

		if (differentKey) {
			// 10. authenticate with new
			authenticate(AuthType.Native, targetKeyNo,
					targetKeyVersionNumber, 0x00, (byte) 0x00, null);
		}
		// 11. write data, file1 → formatted to ndef cc for given ndef
		if (ndefSize < 0) {
			// A negative size means the NDEF file takes all memory the card reports as free.
			ndefSize = getFreeMem();
		}

		byte[] maxNdefSize = intToBytes(ndefSize, 2);
		// The 15-byte buffer starts with its own length, 0x000F. The NDEF file ID sits at bytes 9
		// and 10, followed by the two size bytes in the reverse order of what intToBytes returns.
		byte[] capBuffer = new byte[] { (byte) 0x00, (byte) 0x0F, (byte) 0x20,
				0x00, (byte) 0x3B, 0x00, (byte) 0x34, (byte) 0x04, (byte) 0x06,
				ndefFileId[0], ndefFileId[1], maxNdefSize[1], maxNdefSize[0],
				(byte) 0x00, (byte) 0x00 };

		writeData(0x01, 0, capBuffer);

		// 12. Create the NDEF file
		if (differentKey) {
			fileSettings = new DESFireFile.StdDataFileSettings(CommunicationType.Plain,
					14, 14, 14, 0, (int) ndefSize);
		} else {
			fileSettings = new DESFireFile.StdDataFileSettings(CommunicationType.Plain,
					14, 14, 14, 14, (int) ndefSize);
		}
		createFile(0x02, CustomModules.getUtility().reverseBytes(ndefFileId), fileSettings);

		// The NDEF file starts with two zero bytes.
		byte[] data = new byte[] { 0, 0 };
		writeData(0x02, 0, data);

		// 13. select root
		selectApplication(0x000000);

		// Set only after every step above has run without throwing.
		formatted = true;

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringIndexBase | 0xf30, encodedData[281],
						encodedData[896]),
				decodeString(5666,
						encodedData[396], encodedData[221]));
	}

	/**
	 * Returns application IDs currently present.
	 * 
	 * @return An array of application IDs currently present.
	 * 
	 * @throws DESFireException
	 *             may throw
	 */

	@Override
	public int[] getApplicationIDs() throws DESFireException {
		// The listing is refused unless commandCounter is 0.
		if (commandCounter != 0) {
			throw new DESFireException(decodeString(6371,
					encodedData[463], encodedData[37]), 2);
		}

		DESFireCommand cmd = new DESFireCommand((byte) 0x6A,
				CommunicationType.Plain, getCommandSet());
		DESFireResponse response = new DESFireResponse(
				CommunicationType.Plain, getCommandSet());
		receiveResponse(cmd, response);
		response.processResponse();

		byte[] data = response.data;
		// Each application ID is three little-endian bytes. A 6-byte response gives two IDs, and
		// an empty one gives an empty array. Trailing bytes that do not fill a group of three are
		// ignored.
		int aids[] = new int[data.length / 3];
		int i;
		for (i = 0; i < aids.length; i++) {
			aids[i] = bytesToLittleEndian(Arrays.copyOfRange(data, i * 3,
					(i + 1) * 3));
		}

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringIndexBase | 0xf30, encodedData[281],
						encodedData[896]),
				p_2.l(
						new StringBuilder(), decodeString(1373,
								encodedData[5], encodedData[243]),
						data));

		return aids;
	}

	/**
	 * Returns the card details..
	 * 
	 * @return CardDetails - The description of the card..
	 */

	@Override
	public CardDetails getCardDetails() throws SmartCardException {

		try {
			// Keeps the IOException handler below valid
			if (false) {
				throw (IOException) null;
			}
			byte[] cardVersion = getVersion();

			ProtocolDetails protocolDetails = null;
			CardDetails _cardDetails = new CardDetails();
			_cardDetails.cardName = getTagName();
			_cardDetails.freeMemory = getFreeMem();
			_cardDetails.deliveryType = getTagDeliveryType();

			protocolDetails = getReader().getProtocolDetails();

			if (protocolDetails != null) {
				_cardDetails.uid = protocolDetails.uid;
				_cardDetails.atqa = protocolDetails.atqa;
				_cardDetails.historicalBytes = protocolDetails.historicalBytes;
				_cardDetails.sak = protocolDetails.sak;
				_cardDetails.maxTranscieveLength = protocolDetails.maxTransceiveLength;
			}

			if (cardVersion != null) {
				// Bytes from getVersion are signed in Java, so a vendor byte of 0x80 or above
				// becomes a negative vendorID.
				_cardDetails.vendorID = cardVersion[0];
				_cardDetails.majorVersion = cardVersion[3];
				_cardDetails.minorVersion = cardVersion[4];

				// Byte 5 selects the total memory size. Any code not listed leaves totalMemory at
				// -1.
				switch (cardVersion[5]) {
				case 0x16: {
					_cardDetails.totalMemory = 1024;
					break;
				}
				case 0x18: {
					_cardDetails.totalMemory = 4096;
					break;
				}
				case 0x1a: {
					_cardDetails.totalMemory = 8192;
					break;
				}
				case 0x12: {
					_cardDetails.totalMemory = 512;
					break;
				}
				default: {
					break;
				}
				}
			}

			return _cardDetails;

		} catch (IOException e) {
			throw new SmartCardException(
					e,
					e.getMessage()
							+ decodeString(stringIndexBase | 0x1a69, encodedData[615],
									encodedData[810]), 3);
		}
	}

	@Override
	public byte[] getCardUID() throws DESFireException {
		if (!authenticated) {
			throw new DESFireException(decodeString(3404,
					encodedData[5], encodedData[5] | 0x2c), 2);
		}

		// The UID is read from the card once and then served from cardUid on later calls. The
		// reply is expected to be 7 bytes, sent enciphered.
		if (cardUid == null) {
			DESFireCommand cmd = new DESFireCommand((byte) 0x51,
					CommunicationType.Plain, getCommandSet());
			DESFireResponse response = new DESFireResponse(
					CommunicationType.Enciphered, getCommandSet());
			response.expectedLength = 7;
			receiveResponse(cmd, response);
			response.processResponse();

			cardUid = response.data;
			customModules.getLogger().log(
					ILogger.LogLevel.DEBUG,
					decodeString(stringIndexBase | 0xf30, encodedData[281],
							encodedData[896]),
					p_2.l(
							new StringBuilder(), decodeString(stringIndexBase | 0x1068,
									encodedData[5], encodedData[256]),
							cardUid));
		}

		return cardUid;
	}

	/**
	 * Reads the settings of a file. Only standard data files are supported.
	 * 
	 * @param fileNo
	 *            The file number.
	 * @return The settings of the file.
	 * 
	 * @throws DESFireException
	 */

	@Override
	public DESFireFile.FileSettings getFileSettings(int fileNo) throws DESFireException {

		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringIndexBase | 0xf30, encodedData[281], encodedData[896]),
				h_2.h(new StringBuilder(), decodeString(3340, encodedData[5], encodedData[567]), fileNo));
		DESFireCommand cmd = new DESFireCommand((byte) 0xF5, new byte[] { (byte) fileNo }, CommunicationType.Plain, getCommandSet());
		DESFireResponse response = new DESFireResponse(CommunicationType.Plain, getCommandSet());
		receiveResponse(cmd, response);
		// The data is taken before processResponse runs, and it is parsed only if processResponse
		// returns normally.
		byte[] data = response.data;
		response.processResponse();

		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringIndexBase | 0xf30, encodedData[281], encodedData[896]),
				p_2.l(new StringBuilder(), decodeString(2634, encodedData[5], encodedData[64]), data));

		// Response layout: byte 0 is the file type and byte 1 the communication setting. Byte 2
		// holds read access (high nibble) and write access (low nibble), and byte 3 holds
		// read-write and change access the same way. Bytes 4 to 6 hold the size, least significant
		// byte first. For example, 0xE0 in byte 2 gives read 14 and write 0.
		switch (DESFireFile.FileType.get(data[0])) {
		case DataStandard:
			DESFireFile.StdDataFileSettings fileSettings = new DESFireFile.StdDataFileSettings(CommunicationType.fromValue(data[1]),
					((data[2] >> 4) & 0x0F), (data[2] & 0x0F), ((data[3] >> 4) & 0x0F),(data[3] & 0x0F),
					bytesToLittleEndian(Arrays.copyOfRange(data, 4, 7)));

			customModules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(stringIndexBase | 0xf30, encodedData[281], encodedData[896]),
					decodeString(5690, encodedData[277], encodedData[766]) + fileSettings.readAccess
							+ decodeString(2598, encodedData[1483], -encodedData[534]) + fileSettings.writeAccess
							+ decodeString(6682, encodedData[1483], encodedData[226]) + fileSettings.rwAccess
							+ decodeString(3290, encodedData[1483], encodedData[301]) + fileSettings.changeAccess
							+ decodeString(2712, encodedData[1483], encodedData[661]) + fileSettings.fileSize
							+ decodeString(stringIndexBase | 0x1638, encodedData[1483], encodedData[661]) + fileSettings.commSetting.name());

			return fileSettings;
		// Only standard data files are decoded; any other type ends in error code 3.
		default:
			throw new DESFireException(decodeString(stringIndexBase | 0x73b, encodedData[5], encodedData[404]), 3);
		}
	}
}
