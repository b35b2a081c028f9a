package com.ralvelor.nfclib.desfire;
import androidx.activity.p_2;
import androidx.datastore.preferences.protobuf.h_2;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.exceptions.DESFireException;
import com.ralvelor.nfclib.ndef.FormatException;
import com.ralvelor.nfclib.ndef.INdefMessage;
import com.ralvelor.nfclib.ndef.NdefMessage;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.io.IOException;
import java.util.Arrays;

public class DESFireEV1 implements IDESFireEV1 {
	private int commandCounter = 0;
	private boolean formatted = false;
	private boolean authenticated = false;
	private AuthType authType = AuthType.Native;
	private byte[] sessionIv = null;
	private byte[] sessionKey = null;
	private CustomModules customModules;
	private static byte[] commandPrefix = {};
	private static byte[] ccFileId = { (byte) 0xE1, 0x03 };
	public enum CommunicationType {
		Plain((byte)0x00), MACed((byte)0x01), Enciphered((byte)0x3);		
		byte code;
		private CommunicationType(byte pCode){
			this.code= pCode;
		}
		public static CommunicationType  fromValue(byte value) {
		CommunicationType[] types = values();
		for (CommunicationType ct : types) {
			if (ct.code == value) {
			return ct;
			}
		}
		return Plain;
		}
    
	};	
	public enum AuthType {
	Native, 
	ISO,
	AES;
	};
	public enum KeyType {
        DES((byte) 0x00), 
        TWOK3DES((byte) 0x00), 
        THREEK3DES((byte) 0x40),
        AES((byte) 0x80);
        byte code;
        private KeyType(byte b) {
            code = b;
        }
        public static KeyType get(byte value) {
            KeyType[] types = values();
            for (KeyType kt : types) {
                if (kt.code == value) {
                    return kt;
                }
            }
            return DES;
        }
        public static byte getValue(KeyType type) {
            return type.code;
        }
    };
	
	public enum CommandSet {
		ISO, Native
	};
    private static int stringKeyBase = 0x84;

	private ICryptoGram cryptoGramPrimary;
	private ICryptoGram sessionCryptoGram;
	private ICryptoGram cryptoGramSecondary;
	private ICryptoGram cryptoGramTertiary;

	/**
	 * Selects an elementary file under the currently selected DF through the ISO command set.
	 */
	@Override
	public void isoSelectFileEFunderDF(byte[] fileID) throws DESFireException {
		if (getCommandSet() != CommandSet.ISO) {
			throw new DESFireException(decodeString(5482, encodedData[29], encodedData[233]), 2);
		}
		if (fileID == null) {
			throw new NullPointerException(decodeString(5906, encodedData[29], encodedData[567]));
		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				p_2.l(new StringBuilder(), decodeString(1144, encodedData[29], encodedData[766]), fileID));
		// ISO SELECT FILE header (INS 0xA4, P2 0x0C), Lc set to the file id length
		byte[] header = new byte[5];
		header[1] = (byte) 0xA4;
		header[3] = 0x0C;
		if (fileID.length != 0) {
			header[4] = (byte) fileID.length;
		}
		byte[] command = CustomModules.getUtility().append(
				new byte[][] { header, CustomModules.getUtility().reverseBytes(fileID) });
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(2731, encodedData[233], encodedData[226])
						+ CustomModules.getUtility().byteToHexString(CustomModules.getUtility().reverseBytes(fileID)));
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				CustomModules.getUtility().byteToHexString(command));
		byte[] response = customModules.getTransceive().apduExchange(command);
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				CustomModules.getUtility().byteToHexString(response));
		checkResponseStatus(response);
		commandCounter = -1;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(stringKeyBase | 0x1238, encodedData[29], -encodedData[1056]));
	}

	/**
	 * Selects the master file through the ISO command set.
	 */
	@Override
	public void isoSelectMasterFile() {
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(5057, encodedData[29], encodedData[50])
						+ CustomModules.getUtility().byteToHexString(new byte[] {}));
		checkResponseStatus(customModules.getTransceive().apduExchange(new byte[] {}));
		commandCounter = 0;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(258, encodedData[29], encodedData[5770]));
	}

	/**
	 * Writes data with ISO UPDATE BINARY, to the given short file id or, when fileID is null,
	 * to the currently selected file at the given offset.
	 */
	@Override
	public void isoUpdateBinary(byte[] fileID, int offset, byte[] data)
			throws DESFireException {
		if (getCommandSet() != CommandSet.ISO) {
			throw new DESFireException(decodeString(6780, encodedData[29], encodedData[615]), 2);
		} 
		if (data == null) {
			throw new NullPointerException(decodeString(5185, encodedData[29], encodedData[4])); 
		}
		if (offset < 0) {
			throw new DESFireException(decodeString(466, encodedData[29], encodedData[902]), 2);
		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				p_2.l(new StringBuilder().append(decodeString(567, encodedData[29], encodedData[5770]))
						.append(CustomModules.getUtility().byteToHexString(fileID))
						.append(decodeString(2671, encodedData[1483], encodedData[1483])).append(offset),
						decodeString(6642, encodedData[1483], encodedData[1483] + 2), data));
		if(fileID!= null) {
		fileID = CustomModules.getUtility().reverseBytes(fileID);
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				p_2.l(new StringBuilder(), decodeString(2731, encodedData[233], encodedData[226]), fileID));
		}
		byte p1 = (fileID!= null) ? (byte)(0x80| (0x1F&fileID[1])) : ((byte)((offset >> 8)& 0x7F));
		byte p2 = (byte)offset;
		byte[] p3 = Arrays.copyOfRange(data,0,(data.length<=55) ? data.length : 55);
		ApduCommand cmd = new ApduCommand((byte) 0xD6, p1, p2, p3,CommunicationType.Plain);
		ApduTransaction response = new ApduTransaction(CommunicationType.Plain,getCommandSet());
		receiveResponse(cmd, response);
		response.processResponse();
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(stringKeyBase | 0xc08, encodedData[29], encodedData[2181]));
	}

	/**
	 * Reads from a standard or backup data file, using the file's own communication settings.
	 */
	@Override
	public byte[] readData(int fileNo, int offset, int length) throws DESFireException {
		DESFireFile.FileSettings fileSettings = getFileSettings(fileNo);
		if (fileSettings == null) {
			throw new NullPointerException(
					decodeString(stringKeyBase | 0x1211, encodedData[54], encodedData[2293]));
		}
		DESFireFile.FileType fileType = fileSettings.fileType;
		if ((fileType != DESFireFile.FileType.DataBackup) & (fileType != DESFireFile.FileType.DataStandard)) {
			throw new DESFireException(decodeString(3123, encodedData[54], encodedData[631]), 2);
		}
		DESFireFile.StdDataFileSettings dataSettings = (DESFireFile.StdDataFileSettings) fileSettings;
		return readData(fileNo, offset, length, fileSettings.communicationType, dataSettings.fileSize);
	}

	@Override
	public void writeData(int fileNo, int offset, byte[] data, CommunicationType communicationType)
			throws DESFireException {
		if (data == null) {
			throw new NullPointerException(decodeString(3630, encodedData[0], encodedData[64])); 
		}
		if (data.length == 0) {
			throw new DESFireException(decodeString(5732, encodedData[0], encodedData[41]), 2);
		}
		if (fileNo > 0x1F | fileNo < 0x00) {
			throw new DESFireException(decodeString(930, encodedData[0], encodedData[605]), 2);
		}
		if (offset < 0x00) {
			throw new DESFireException(decodeString(stringKeyBase | 0xb43, encodedData[0], encodedData[810]), 2);
		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(3711, encodedData[0], encodedData[2181])+ fileNo +
						decodeString(2671, encodedData[1483], encodedData[1483]) + offset
						+ decodeString(6642, encodedData[1483], encodedData[1483] + 2)
						+ CustomModules.getUtility().byteToHexString(data)
						+decodeString(3242, encodedData[1483], encodedData[661]) + communicationType.name());
		ApduCommand command = new ApduCommand((byte) 0x3D,
				CustomModules.getUtility().append(new byte[][] { { (byte) fileNo }, intToBytes(offset, 3),
						intToBytes(data.length, 3) }),
				data, communicationType, getCommandSet());
		ApduTransaction response = new ApduTransaction(CommunicationType.Plain, getCommandSet());
		receiveResponse(command, response);
		response.processResponse();
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(3188, encodedData[0], encodedData[221]));
	}

/*
 * Reads the NDEF message from the NDEF file of the Type 4 tag application, using the ISO command set.
 * Return: the NDEF message, or null when none could be read
 */
	@Override
	public INdefMessage readNDEF() {
		try {
			if(!formatted) {		
			isT4T();
			if(!formatted) {
				throw new DESFireException(
						decodeString(stringKeyBase | 0xf39, encodedData[0], encodedData[463]), 2);
			}
			
			}
			if (getCommandSet() != CommandSet.ISO) {
				throw new DESFireException(decodeString(5972, encodedData[54], encodedData[83]), 2);
			}
			NdefMessage ret = null;

			try {
				// keeps the IOException handler below reachable for the compiler
				if (false) {
					throw (IOException) null;
				}
				if(commandCounter != 0) {
				isoSelectMasterFile();
				}
				isoSelectFile(CustomModules.getUtility().reverseBytes(commandPrefix),(byte) 4);
				isoSelectFileEFunderDF(CustomModules.getUtility().reverseBytes(ccFileId));
				byte[] byReadData = isoReadBinary(9, 2); 
				if (byReadData == null) {
					throw new DESFireException(
							decodeString(1861, encodedData[233], encodedData[5770] - 1), 2);
				}
				customModules.getLogger().log(ILogger.LogLevel.DEBUG,
						decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
						decodeString(393, encodedData[29], encodedData[810])
								+ CustomModules.getUtility().byteToHexString(byReadData));
				isoSelectFileEFunderDF(CustomModules.getUtility().reverseBytes(byReadData));
				byte[] ndefHeaderRaw = isoReadBinary(0, 2);
				
				byte[] bReadNdefData = null;
				if (ndefHeaderRaw != null) {
					bReadNdefData = isoReadBinary(2, bytesToLittleEndian((
							CustomModules.getUtility().reverseBytes(ndefHeaderRaw))));
					
					if(bReadNdefData != null) {
					try {
						ret = new NdefMessage(bReadNdefData);
					} catch (FormatException e) {
						e.printStackTrace();
						ret = null;
					}
				}
				}
				} catch (DESFireException ex) {
					throw (ex);
				}
				catch (IOException ex) {
					throw (ex);
				}

				if(ret != null) {
				customModules.getLogger().log(ILogger.LogLevel.DEBUG,
						decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
						decodeString(4704, encodedData[54], encodedData[64])
								+ CustomModules.getUtility().byteToHexString(ret.toByteArray()));
			} else {
				customModules.getLogger().log(ILogger.LogLevel.DEBUG,
						decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
						decodeString(1553, encodedData[54], encodedData[353]));
			}
				return ret;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
			}

	
	
	/**
	 * This function selects the application to be used next in its execution sequence
	 * @param aid three byte application id
	 */
	@Override
	public void selectApplication(byte[] aid) throws DESFireException {
		int intVal = 0;
				if(aid.length != 3) {
					throw new DESFireException(
							decodeString(5139, encodedData[463], encodedData[5770] - 1), 2);
				}
				intVal = bytesToLittleEndian(aid);
			 selectApplication(intVal);
	}
	/*
	 * Writes the NDEF message to the NDEF file of the Type 4 tag application, using the ISO command set.
	 */
	@Override
		public void writeNDEF(INdefMessage ndefMsg) {
		try {
			KeyType mKeyType = KeyType.DES;
			if(ndefMsg == null) {
				throw new NullPointerException(decodeString(5412, encodedData[0], encodedData[4]));
			}
			if(!formatted) {		
			isT4T();
			if(!formatted) {
				throw new DESFireException(
						decodeString(stringKeyBase | 0xf39, encodedData[0], encodedData[463]), 2);
			}
		}
			byte[] finalData = ndefMsg.toByteArray();
			customModules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
					p_2.l(new StringBuilder(),
							decodeString(stringKeyBase | 0x558, encodedData[649], -encodedData[528]), finalData));
			customModules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
					decodeString(6648, encodedData[0], encodedData[5770]) +
					CustomModules.getUtility().byteToHexString(finalData) +
					decodeString(stringKeyBase | 0x1368, encodedData[1483], encodedData[1483]) + "-1"
					+ decodeString(4680, encodedData[1483], encodedData[75]) + "0" +
					decodeString(stringKeyBase | 0x211, encodedData[1483], encodedData[896]) + mKeyType.name());
			// NLEN (two bytes, big endian) followed by the message
			finalData = CustomModules.getUtility().append(new byte[][] {(new byte[] { (byte)(finalData.length>>8), (byte) finalData.length}),finalData});
			if (getCommandSet() != CommandSet.ISO) {
				throw new DESFireException(decodeString(2920, encodedData[0], encodedData[0]), 2);
			}
			try {
				// keeps the IOException handler below reachable for the compiler
				if (false) {
					throw (IOException) null;
				}
				if(commandCounter != 0) {
				isoSelectMasterFile();
				}
				isoSelectFile(CustomModules.getUtility().reverseBytes(commandPrefix),(byte) 4);
				isoSelectFileEFunderDF(CustomModules.getUtility().reverseBytes(ccFileId));
				byte[] byReadData = isoReadBinary(9, 2);
				
				if (byReadData == null) {
					throw new DESFireException(
							decodeString(1861, encodedData[233], encodedData[5770] - 1), 2);
				}
				customModules.getLogger().log(ILogger.LogLevel.DEBUG,
						decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
						decodeString(393, encodedData[29], encodedData[810])
								+ CustomModules.getUtility().byteToHexString(byReadData));
				isoSelectFileEFunderDF(CustomModules.getUtility().reverseBytes(byReadData));
				isoUpdateBinary(null, 0,finalData);

				} catch (DESFireException e1) {
					throw (e1);
				} catch (IOException e) {
					throw (e);
				}

			
				customModules.getLogger().log(ILogger.LogLevel.DEBUG,
						decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
						decodeString(1342, encodedData[0], encodedData[2606]));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
			}

	
	/**
	 * This function selects the application to be used next in its execution sequence
	 * @param applicationID
	 */
	@Override
	public void selectApplication(int applicationID) throws DESFireException {
		if(applicationID > 0xFF_FF_FF) {
		throw new DESFireException(decodeString(1426, encodedData[44], encodedData[233]), 2);
		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				h_2.h(new StringBuilder(), decodeString(1697, encodedData[44], encodedData[4]), applicationID));
		
		ApduCommand cmd = new ApduCommand((byte) 0x5A,intToBytes(applicationID, 3), CommunicationType.Plain,getCommandSet());
		ApduTransaction resp = new ApduTransaction(CommunicationType.Plain,getCommandSet());
		receiveResponse(cmd, resp);
		if(getCommandSet() == CommandSet.ISO) {
			checkResponseStatus(new byte[] {resp.statusWord1,resp.statusWord2});
		} else {
		checkResponse(resp);
		}
		commandCounter = applicationID;
		authenticated =false;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(2891, encodedData[44], encodedData[4]));
	}
	
	
  private byte[] cryptData(byte[] data, int encrypt) {
		if (encrypt == 1) {
			byte[] enciphered = sessionCryptoGram.encrypt(sessionKey, sessionIv,data);
			sessionIv = Arrays.copyOfRange(enciphered,
					enciphered.length - cryptoGramPrimary.getBlockSize(), enciphered.length);
			return enciphered;
		}
		byte[] deciphered = sessionCryptoGram.decrypt(sessionKey, sessionIv,data);
		sessionIv = Arrays.copyOfRange(data,data.length - cryptoGramPrimary.getBlockSize(),data.length);
		return deciphered;
	}
private byte[] padData(byte[] data, int tot) {
	if(data == null) {
		return data;
	} 
	if(data .length == 0) {
		return data;
	}
	int paddingLen = (this.authType== AuthType.AES)?(16-((data.length+tot)%16))%16:(8-((data.length+tot)%8))%8;
	if (paddingLen > 0) {
		byte[] dataLen = new byte[data.length + tot + paddingLen];
		System.arraycopy(data, 0, dataLen, 0, data.length);
		dataLen[data.length] = (byte) -128;
		return dataLen;
	}
	return data;
}
@Override
public void createFile(int fileNumber, byte[] fileId, DESFireFile.FileSettings fileSetting)
		throws DESFireException {
	if (fileId == null) {
		throw new NullPointerException(decodeString(stringKeyBase | 0xf08, encodedData[23], encodedData[4]));
	}
	if (fileSetting == null) {
		throw new NullPointerException(decodeString(2817, encodedData[23], encodedData[221]));
	}
	if(fileNumber > 0x1F | fileNumber < 0x00) {
		throw new DESFireException(decodeString(3473, encodedData[23], encodedData[631]), 2);
	}
	if (fileSetting.fileType == DESFireFile.FileType.Value) {
		throw new DESFireException(decodeString(4137, encodedData[23], encodedData[605]), 2);
	}
	else 
	{
		sendWriteData(new byte [] {(byte) fileNumber, fileId[0], fileId[1]}, fileSetting);
	}

}
}
