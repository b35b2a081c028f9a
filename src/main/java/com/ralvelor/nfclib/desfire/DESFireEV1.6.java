package com.ralvelor.nfclib.desfire;

import androidx.activity.p_2;
import androidx.datastore.preferences.protobuf.h_2;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.exceptions.DESFireException;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.ILogger;
import com.ralvelor.nfclib.sysinterfaces.IUtility;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public class DESFireEV1 implements IDESFireEV1 {
    /** Base index combined into the encoded string lookups */
    private static int stringKeyBase = 132;

    /** NDEF capability container file id */
    private static byte[] ccFileId = {(byte) 0xE1, (byte) 0x03};
    /** NDEF file id */
    private static byte[] ndefFileId = {(byte) 0xE1, (byte) 0x04};

    private int commandCounter = 0;

    /** Authentication type of the current session */
    private AuthType authType = AuthType.Native;

    /** Session initial vector, chained through the CMAC calculations */
    private byte[] sessionIv = null;

    /** Session key used for the CMAC calculations */
    private byte[] sessionKey = null;

    private CustomModules customModules;

    /** AES crypto engine */
    private ICryptoGram aesEcbCrypto;

    private ICryptoGram desCrypto;

    private ICryptoGram aesCbcCrypto;

    /** Command option set */
    public enum CommandSet {
        ISO,
        Native
    }

    /** Communication type for native mode */
    public enum CommunicationType {
        Plain((byte) 0x00),
        MACed((byte) 0x01),
        Enciphered((byte) 0x03);

        byte code;

        CommunicationType(byte code) {
            this.code = code;
        }

        public static CommunicationType fromValue(byte value) {
            for (CommunicationType type : values()) {
                if (type.code == value) {
                    return type;
                }
            }
            return Plain;
        }
    }

    /** Key type of a DESFire application key set. */
    public enum KeyType {
        DES((byte) 0x00),
        TWOK3DES((byte) 0x00),
        THREEK3DES((byte) 0x40),
        AES((byte) 0x80);

        byte code;

        KeyType(byte code) {
            this.code = code;
        }

        public static KeyType get(byte value) {
            for (KeyType type : values()) {
                if (type.code == value) {
                    return type;
                }
            }
            return DES;
        }

        public static byte getValue(KeyType type) {
            return type.code;
        }
    }

    /** Authentication type for authentication session */
    public enum AuthType {
        Native,
        ISO,
        AES
    }

    @Override
    public void createApplication(int aid, byte keySettings, int keyCount, KeyType keyType, byte[] isoFileId,
            byte[] isoDfName) throws DESFireException {
        if (isoDfName == null) {
            throw new NullPointerException(decodeString(stringKeyBase | 0x1531, encodedData[23], -encodedData[664]));
        }
        if (isoFileId == null) {
            throw new NullPointerException(decodeString(3817, encodedData[23], -encodedData[664]));
        }
        if (isoDfName.length <= 0 || isoDfName.length > 16) {
            throw new DESFireException(decodeString(4995, encodedData[23], encodedData[334]), 2);
        }
        if (isoFileId.length != 2) {
            throw new DESFireException(decodeString(2117, encodedData[23], -encodedData[1056]), 2);
        }
        if (keyCount < 0 || keyCount > 14) {
            throw new DESFireException(decodeString(3075, encodedData[23], encodedData[34]), 2);
        }
        ILogger logger = customModules.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        logger.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                p_2.l(new StringBuilder()
                        .append(decodeString(stringKeyBase | 0x1411, encodedData[23], encodedData[567])).append(aid)
                        .append(decodeString(stringKeyBase | 0x1370, encodedData[1483], encodedData[82]))
                        .append(keySettings)
                        .append(decodeString(1301, encodedData[1483], encodedData[316])).append(keyCount)
                        .append(decodeString(stringKeyBase | 0x211, encodedData[1483], encodedData[896]))
                        .append(keyType.name())
                        .append(decodeString(2108, encodedData[1483], encodedData[896]))
                        .append(CustomModules.getUtility().byteToHexString(isoFileId)),
                        decodeString(2448, encodedData[1483], encodedData[896]), isoDfName));
        sendCreateApplication(intToBytes(aid, 3), keySettings, (byte) ((byte) keyCount | 0x20 | keyType.code),
                CustomModules.getUtility().append(new byte[][]{isoFileId, isoDfName}));
        customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                decodeString(2077, encodedData[23], encodedData[2606]));
    }

    /**
     * Reads a standard or backup data file, using the file size from its settings.
     */
    @Override
    public byte[] readData(int fileNo, int offset, int length, CommunicationType commType) throws DESFireException {
        DESFireFile.FileSettings fileSettings = getFileSettings(fileNo);
        if (fileSettings == null) {
            throw new NullPointerException(decodeString(stringKeyBase | 0x1211, encodedData[54], encodedData[2293]));
        }
        DESFireFile.FileType fileType = fileSettings.fileType;
        if (fileType != DESFireFile.FileType.DataBackup && fileType != DESFireFile.FileType.DataStandard) {
            throw new DESFireException(decodeString(3123, encodedData[54], encodedData[631]), 2);
        }
        return readData(fileNo, offset, length, commType, ((DESFireFile.DataFileSettings) fileSettings).fileSize);
    }

    /**
     * Writes data to a standard or backup data file, using the communication type from its settings.
     */
    @Override
    public void writeData(int fileNo, int offset, byte[] data) throws DESFireException {
        DESFireFile.FileSettings fileSettings = getFileSettings(fileNo);
        if (fileSettings == null) {
            throw new NullPointerException(decodeString(6450, encodedData[0], encodedData[4165]));
        }
        DESFireFile.FileType fileType = fileSettings.fileType;
        if (fileType != DESFireFile.FileType.DataBackup && fileType != DESFireFile.FileType.DataStandard) {
            throw new DESFireException(decodeString(200, encodedData[0], encodedData[861]), 2);
        }
        writeData(fileNo, offset, data, fileSettings.communicationType);
    }

    /**
     * Reads data from a data file. A length of 0 reads from the offset up to the given file size.
     */
    @Override
    public byte[] readData(int fileNo, int offset, int length, CommunicationType commType, int fileSize)
            throws DESFireException {
        if (fileNo > 0x1F || fileNo < 0) {
            throw new DESFireException(decodeString(4587, encodedData[54], encodedData[281]), 2);
        }
        if (offset < 0 || length < 0) {
            throw new DESFireException(decodeString(stringKeyBase | 0x97b, encodedData[54], encodedData[2293]), 2);
        }
        ILogger logger = customModules.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        logger.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                decodeString(stringKeyBase | 0xc39, encodedData[54], encodedData[4]) + fileNo
                        + decodeString(2671, encodedData[1483], encodedData[1483]) + offset
                        + decodeString(stringKeyBase | 0xa38, encodedData[1483], encodedData[1483]) + length
                        + decodeString(3242, encodedData[1483], encodedData[661]) + commType.name());

        ApduCommand command = new ApduCommand((byte) 0xBD,
                CustomModules.getUtility().append(new byte[][]{{(byte) fileNo}, intToBytes(offset, 3), intToBytes(length, 3)}),
                CommunicationType.Plain, getCommandSet());
        ApduTransaction transaction = new ApduTransaction(commType, getCommandSet());
        if (length == 0) {
            int remaining = fileSize - offset;
            if (remaining < 0) {
                transaction.lastFrame = -1;
            } else {
                transaction.lastFrame = remaining;
            }
        } else if (length < 0) {
            transaction.lastFrame = -1;
        } else {
            transaction.lastFrame = length;
        }
        receiveResponse(command, transaction);
        transaction.processResponse();
        byte[] result = transaction.responseData;

        customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                p_2.l(new StringBuilder(), decodeString(stringKeyBase | 0x21a, encodedData[54], encodedData[82]), result));
        return result;
    }

    private ApduTransaction runFrameExchange(byte[] commandData) {
        ApduCommand command = new ApduCommand((byte) 0xC4, commandData, CommunicationType.Plain, getCommandSet());
        ApduTransaction transaction = new ApduTransaction(CommunicationType.Plain, getCommandSet());

        while (command.hasMore) {
            transaction.addFrame(customModules.getTransceive().apduExchange(command.nextFragment()));
        }

        while (transaction.complete) {
            transaction.addFrame(customModules.getTransceive().apduExchange(transaction.getContinuationRequest()));
        }

        if (authType != AuthType.Native) {
            if (authType == AuthType.AES) {
                if (transaction.responseData.length < 8) {
                    return transaction;
                }
                try {
                    // getCMAC declares no checked exception; this keeps the catch below valid for the compiler
                    if (false) {
                        throw (GeneralSecurityException) null;
                    }
                    IUtility utility = CustomModules.getUtility();
                    byte[] response = transaction.responseData;
                    byte[] dataForMac = utility.append(Arrays.copyOfRange(response, 0, response.length - 8),
                            transaction.statusWord2);
                    sessionIv = aesEcbCrypto.getCMAC(sessionKey, dataForMac, sessionIv);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
            } else {
                sessionIv = transaction.responseData;
            }
        }
        transaction.processResponse();
        return transaction;
    }

    /**
     * Performs an ISO 7816-4 Read Binary command on the file with the given id and returns the data
     * read from it. Only allowed when the ISO command set is active.
     */
    @Override
    public byte[] isoReadBinary(byte[] fileId, int offset, int len) throws DESFireException {
        CommandSet commandSet = getCommandSet();
        if (commandSet != CommandSet.ISO) {
            throw new DESFireException(decodeString(6780, encodedData[29], encodedData[615]), 2);
        }

        if (len <= 0 || offset < 0) {
            throw new DESFireException(decodeString(2317, encodedData[29], encodedData[615]), 2);
        }

        ILogger logger = customModules.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        String tag = decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]);
        StringBuilder builder = new StringBuilder()
                .append(decodeString(stringKeyBase | 0x22a, encodedData[29], encodedData[2606]))
                .append(CustomModules.getUtility().byteToHexString(fileId));
        logger.log(level, tag, h_2.h(builder.append(decodeString(2671, encodedData[1483], encodedData[1483])).append(offset),
                decodeString(stringKeyBase | 0x249, encodedData[1483], -encodedData[528]), len));
        byte[] fileIdNormalized = CustomModules.getUtility().reverseBytes(fileId);
        customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                p_2.l(new StringBuilder(), decodeString(2731, encodedData[233], encodedData[226]), fileIdNormalized));
        ApduCommand command = new ApduCommand((byte) 0xB0, (byte) (fileIdNormalized[1] & 0x1F | 0x80), (byte) offset,
                (byte) len, CommunicationType.Plain);

        ApduTransaction transaction = new ApduTransaction(CommunicationType.MACed, CommandSet.ISO);
        if (len < 0) {
            transaction.lastFrame = -1;
        } else {
            transaction.lastFrame = len;
        }

        receiveResponse(command, transaction);
        transaction.processResponse();
        byte[] result = transaction.responseData;

        customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                p_2.l(new StringBuilder(), decodeString(stringKeyBase | 0x1679, encodedData[29], encodedData[301]), result));
        return result;
    }

    private static int bytesToLittleEndian(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result = (int) (result + ((bytes[i] & 0xFFL) << (8 * i)));
        }
        return result;
    }

    /**
     * Copies the data into a zero filled buffer with room for extraLength more bytes, rounded up to
     * the cipher block size of the current authentication type.
     */
    private byte[] padToBlockSize(byte[] data, int extraLength) {
        if (data == null) {
            return data;
        }
        if (data.length == 0) {
            return data;
        }
        int padding = authType == AuthType.AES
                ? (16 - (data.length + extraLength) % 16) % 16
                : (8 - (data.length + extraLength) % 8) % 8;
        byte[] padded = new byte[data.length + extraLength + padding];
        System.arraycopy(data, 0, padded, 0, data.length);
        return padded;
    }

    /**
     * Checks the MAC appended to the response and strips it on success. Responses too short to
     * carry a MAC are accepted as they are.
     */
    private boolean verifyResponseMac(ApduTransaction transaction) {
        if (transaction == null) {
            return false;
        }
        byte[] computedMac;
        byte[] receivedMac;
        switch (authType) {
            case Native:
                {
                    byte[] response = transaction.responseData;
                    if (response.length < 4) {
                        return true;
                    }
                    receivedMac = Arrays.copyOfRange(response, response.length - 4, response.length);
                    byte[] data = transaction.responseData;
                    computedMac = computeNativeMac(Arrays.copyOfRange(data, 0, data.length - 4));
                    break;
                }
            case ISO:
                {
                    byte[] response = transaction.responseData;
                    if (response.length < 8) {
                        return true;
                    }
                    receivedMac = Arrays.copyOfRange(response, response.length - 8, response.length);
                    IUtility utility = CustomModules.getUtility();
                    byte[] data = transaction.responseData;
                    computedMac = computeIsoMac(utility.append(Arrays.copyOfRange(data, 0, data.length - 8),
                            transaction.statusWord2));
                    sessionIv = receivedMac;
                    break;
                }
            case AES:
                {
                    byte[] response = transaction.responseData;
                    if (response.length < 8) {
                        return true;
                    }
                    receivedMac = Arrays.copyOfRange(response, response.length - 8, response.length);
                    IUtility utility = CustomModules.getUtility();
                    byte[] data = transaction.responseData;
                    byte[] dataForMac = utility.append(Arrays.copyOfRange(data, 0, data.length - 8),
                            transaction.statusWord2);
                    computedMac = Arrays.copyOfRange(sessionIv = aesEcbCrypto.getCMAC(sessionKey, dataForMac, sessionIv), 0, 8);
                    break;
                }
            default:
                computedMac = null;
                receivedMac = null;
                break;
        }
        if (Arrays.equals(computedMac, receivedMac)) {
            byte[] response = transaction.responseData;
            transaction.responseData = Arrays.copyOfRange(response, 0, response.length - computedMac.length);
            return true;
        }
        return false;
    }

    private void sendCreateApplication(byte[] aid, byte keySettings, byte keyConfig, byte[] isoData)
            throws DESFireException {
        if (commandCounter != 0) {
            throw new DESFireException(decodeString(857, encodedData[463], encodedData[1637]), 2);
        }
        ILogger logger = customModules.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        String tag = decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]);
        StringBuilder builder = new StringBuilder()
                .append(decodeString(stringKeyBase | 0x772, encodedData[23], encodedData[2293]))
                .append(CustomModules.getUtility().byteToHexString(aid))
                .append(decodeString(stringKeyBase | 0x1370, encodedData[1483], encodedData[82]))
                .append(keySettings).append(decodeString(1064, encodedData[1483], encodedData[82])).append(keyConfig);
        logger.log(level, tag, p_2.l(builder, decodeString(encodedData[0], encodedData[1483], encodedData[1483]), isoData));
        ApduCommand command = new ApduCommand((byte) 0xCA,
                CustomModules.getUtility().append(new byte[][]{aid, {keySettings, keyConfig}, isoData}),
                CommunicationType.Plain, getCommandSet());
        ApduTransaction transaction = new ApduTransaction(CommunicationType.MACed, getCommandSet());
        receiveResponse(command, transaction);
        transaction.processResponse();
        customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                decodeString(stringKeyBase | 0xe19, encodedData[23], encodedData[5770]));
    }

    /**
     * Computes the MAC of a command for the current authentication type and updates the session IV.
     */
    private byte[] computeCommandMac(ApduCommand command) {
        byte[] mac = null;
        switch (authType) {
            case Native:
                {
                    byte[] data = command.commandData;
                    if (data == null) {
                        return null;
                    }
                    mac = computeNativeMac(data);
                    break;
                }
            case ISO:
                {
                    CommandSet set = command.commandSet;
                    if (set == CommandSet.Native) {
                        mac = computeIsoMac(CustomModules.getUtility().append(new byte[][]{command.commandHeader, command.commandData}));
                    } else {
                        byte[] header = command.commandHeader;
                        if (header.length > 5 && set == CommandSet.ISO) {
                            IUtility utility = CustomModules.getUtility();
                            byte instruction = command.getInstruction();
                            byte[][] parts = new byte[2][];
                            byte[] fullHeader = command.commandHeader;
                            parts[0] = Arrays.copyOfRange(fullHeader, 5, fullHeader.length);
                            parts[1] = command.commandData;
                            mac = computeIsoMac(utility.append(instruction, parts));
                        } else if (header.length <= 5 && set == CommandSet.ISO) {
                            mac = computeIsoMac(CustomModules.getUtility().append(command.getInstruction(), command.commandData));
                        }
                    }
                    sessionIv = mac;
                    break;
                }
            case AES:
                {
                    ILogger logger = customModules.getLogger();
                    ILogger.LogLevel level = ILogger.LogLevel.ERROR;
                    logger.log(level, decodeString(1297, encodedData[52], encodedData[52] | 0x58),
                            decodeString(4972, encodedData[463], encodedData[64]));
                    CommandSet set = command.commandSet;
                    if (set == CommandSet.Native) {
                        byte[] dataForMac = CustomModules.getUtility().append(new byte[][]{command.commandHeader, command.commandData});
                        mac = aesEcbCrypto.getCMAC(sessionKey, dataForMac, sessionIv);
                    } else {
                        byte[] header = command.commandHeader;
                        if (header.length > 5 && set == CommandSet.ISO) {
                            IUtility utility = CustomModules.getUtility();
                            byte instruction = command.getInstruction();
                            byte[][] parts = new byte[2][];
                            byte[] fullHeader = command.commandHeader;
                            parts[0] = Arrays.copyOfRange(fullHeader, 5, fullHeader.length);
                            parts[1] = command.commandData;
                            byte[] dataForMac = utility.append(instruction, parts);
                            mac = aesEcbCrypto.getCMAC(sessionKey, dataForMac, sessionIv);
                        } else if (header.length <= 5 && set == CommandSet.ISO) {
                            byte[] dataForMac = CustomModules.getUtility().append(command.getInstruction(), command.commandData);
                            mac = aesEcbCrypto.getCMAC(sessionKey, dataForMac, sessionIv);
                        }
                    }
                    sessionIv = mac;
                    mac = Arrays.copyOfRange(mac, 0, 8);
                    break;
                }
            default:
                break;
        }
        return mac;
    }

    /**
     * Creates a standard data file with the given settings; other file types are rejected.
     */
    private void createDataFile(byte[] fileIdentifier, DESFireFile.FileSettings settings) throws DESFireException {
        byte[] fileIdCopy = Arrays.copyOf(fileIdentifier, fileIdentifier.length);
        switch (settings.fileType) {
            case DataStandard:
                {
                    IUtility utility = CustomModules.getUtility();
                    byte[][] parts = new byte[2][];
                    parts[0] = fileIdCopy;
                    DESFireFile.DataFileSettings dataSettings = (DESFireFile.DataFileSettings) settings;
                    parts[1] = DESFireFile.DataFileSettings.toByteArray(dataSettings);
                    byte[] commandData = utility.append(parts);
                    ILogger logger = customModules.getLogger();
                    ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                    logger.log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                            decodeString(stringKeyBase | 0x1273, encodedData[23], encodedData[567])
                                    + CustomModules.getUtility().byteToHexString(fileIdentifier)
                                    + decodeString(1080, encodedData[1483], encodedData[378])
                                    + CustomModules.getUtility().byteToHexString(DESFireFile.DataFileSettings.toByteArray(dataSettings)));
                    customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                            decodeString(5690, encodedData[277], encodedData[766]) + dataSettings.fileSize
                                    + decodeString(2598, encodedData[1483], -encodedData[534]) + dataSettings.readAccess
                                    + decodeString(6682, encodedData[1483], encodedData[226]) + dataSettings.writeAccess
                                    + decodeString(3290, encodedData[1483], encodedData[301]) + dataSettings.readWriteAccess
                                    + decodeString(2712, encodedData[1483], encodedData[661]) + dataSettings.changeAccess
                                    + decodeString(stringKeyBase | 0x1638, encodedData[1483], encodedData[661])
                                    + dataSettings.communicationType.name());
                    ApduCommand command = new ApduCommand((byte) 0xCD, commandData, CommunicationType.Plain, getCommandSet());
                    ApduTransaction transaction = new ApduTransaction(CommunicationType.Plain, getCommandSet());
                    receiveResponse(command, transaction);
                    transaction.processResponse();
                    customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                            decodeString(stringKeyBase | 0x1110, encodedData[23], encodedData[2147]));
                    return;
                }
            default:
                {
                    throw new DESFireException(decodeString(stringKeyBase | 0x1201, encodedData[35], encodedData[82]), 2);
                }
        }
    }
}
