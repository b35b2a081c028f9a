package com.ralvelor.nfclib.desfire;

import androidx.activity.m_2;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.exceptions.DESFireException;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.ILogger;
import com.ralvelor.nfclib.sysinterfaces.IReader;
import com.ralvelor.nfclib.sysinterfaces.IUtility;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

public class DESFireEV1
implements IDESFireEV1 {
    private static int stringSeed = 132;
    private static byte[] ndefAid = {-46, 118, 0, 0, -123, 1, 1};
    private static byte[] ccFileId = {-31, 16};
    private static HashMap decodedStringCache = new HashMap<>();
    private IDESFireConstants.Type cardType = IDESFireConstants.Type.UNKNOWN;
    private AuthType authType = AuthType.Native;
    /**
     * After each cbcCryptWithIv call this holds the last ciphertext block, and it stays null until
     * something sets it.
     */
    private byte[] initVector = null;
    private boolean authenticated = false;
    private byte[] sessionKey = null;
    private CommandSet commandSet = CommandSet.Native;
    private CustomModules customModules;
    private ICryptoGram cryptoGramPrimary;
    private ICryptoGram cryptoGramSecondary;
    private ICryptoGram cryptoGramTertiary;
    private ICryptoGram cryptoGramQuaternary;

    public enum AuthType {
        Native,
        ISO,
        AES
    }

    public enum CommandSet {
        ISO,
        Native
    }

    public class CardDetails {
        public String cardName = "";
        public byte[] atqa = null;
        /**
         * -1 marks a numeric field that has not been filled in.
         */
        public int freeMemory = -1;
        public byte[] historicalBytes = null;
        public int majorVersion = -1;
        public int maxTranscieveLength = -1;
        private DESFireEV1 owner = DESFireEV1.this;
        public int minorVersion = -1;
        public String deliveryType = "";
        public byte[] uid = null;
        public short sak = 0;
        public int totalMemory = -1;
        public int vendorID = -1;
    }

    public static enum CommunicationType {
        Plain((byte)0),
        MACed((byte)1),
        Enciphered((byte)3);

        byte code;

        private CommunicationType(byte value) {
            this.code = value;
        }

        public static CommunicationType fromValue(byte value) {
            CommunicationType[] types = CommunicationType.values();
            int count = types.length;
            for (int i = 0; i < count; ++i) {
                CommunicationType type = types[i];
                if (type.code != value) continue;
                return type;
            }
            // Unknown codes fall back to Plain.
            return Plain;
        }
    }

    public static enum KeyType {
        DES((byte)0),
        /**
         * This shares code 0 with DES, so get(0) always returns DES, which is declared first.
         */
        TWOK3DES((byte)0),
        THREEK3DES((byte)64),
        AES((byte)-128);

        byte code;

        private KeyType(byte value) {
            this.code = value;
        }

        public static KeyType get(byte value) {
            KeyType[] types = KeyType.values();
            int count = types.length;
            for (int i = 0; i < count; ++i) {
                KeyType keyType = types[i];
                if (keyType.code != value) continue;
                return keyType;
            }
            // Unknown codes fall back to DES.
            return DES;
        }

        public static byte getValue(KeyType keyType) {
            return keyType.code;
        }
    }

    // Picks a random 3-byte application ID that is not yet present on the card.
    private Integer findUnusedApplicationId() {
        ArrayList list = new ArrayList<>();
        Random random = new Random();
        try {
            // lets the IOException handler below compile
            if (false) {
                throw (IOException) null;
            }
            int[] applicationIDs = getApplicationIDs();
            // Each group of three entries forms one application ID through bytesToInt.
            for (int i = 1; i < applicationIDs.length; i++) {
                if (i % 3 == 0) {
                    int[] aidBytes = Arrays.copyOfRange(applicationIDs, i - 3, i);
                    list.add(Integer.valueOf(CustomModules.getUtility()
                            .bytesToInt(new byte[]{(byte) aidBytes[0], (byte) aidBytes[1], (byte) aidBytes[2]})));
                }
            }
            Integer candidate;
            do {
                // The nextInt bound is exclusive, so candidates run from 0 to 16777214 and fit in
                // three bytes.
                candidate = random.nextInt(16777215);
            } while (list.contains(candidate));
            return candidate;
        } catch (DESFireException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the ID list cannot be read, a random ID is returned without any collision check.
        return random.nextInt(16777215);
    }

    // CBC with a chained IV kept between calls; mode 1 enciphers, anything else deciphers.
    private byte[] cbcCryptWithIv(byte[] data, int mode) throws GeneralSecurityException {
        if (this.cryptoGramQuaternary == null) {
            throw new GeneralSecurityException(DESFireEV1.decodeString(4182, encodedData[23], encodedData[810]));
        }
        byte[] key = new byte[24];
        byte[] currentKey = this.sessionKey;
        // Keys shorter than 24 bytes are widened the same way as in cbcCrypt: the first 16 bytes,
        // then the first 8 again. This needs at least 16 bytes.
        if (currentKey.length < 24) {
            System.arraycopy(currentKey, 0, key, 0, 16);
            System.arraycopy(this.sessionKey, 0, key, 16, 8);
        } else {
            key = currentKey;
        }
        if (mode == 1) {
            byte[] result = this.cryptoGramQuaternary.encrypt(key, this.initVector, data);
            // The IV becomes the last ciphertext block of the output, so the next call continues
            // the same chain.
            this.initVector = Arrays.copyOfRange(result, result.length - this.cryptoGramQuaternary.getBlockSize(), result.length);
            return result;
        }
        byte[] result = this.cryptoGramQuaternary.decrypt(key, this.initVector, data);
        // When deciphering, the last ciphertext block comes from the input, which keeps the chain
        // the same in both directions.
        this.initVector = Arrays.copyOfRange(data, data.length - this.cryptoGramQuaternary.getBlockSize(), data.length);
        return result;
    }

    /**
     * Writes the value little-endian. Example: 0x123456 with length 3 gives 56 34 12. Java masks
     * int shift counts to 5 bits, so lengths above 4 repeat the bytes from the lowest one.
     */
    public static final byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; ++i) {
            bytes[i] = (byte)(value >> (i << 3));
        }
        return bytes;
    }

    /**
     * Validates a finished transaction. Every path ends in an exception except SW1 0x90 or 0x91
     * with an accepted SW2. Checked exceptions leave through sneakyThrow, although the method
     * declares none.
     */
    public static void checkResponse(ApduTransaction apduTransaction) {
        try {
            if (apduTransaction == null) {
                // A null transaction is reported with code 3.
                throw new DESFireException(DESFireEV1.decodeString(6297, encodedData[29], encodedData[281]), 3);
            }
            if (apduTransaction.statusWord1 == -111 || apduTransaction.statusWord1 == -112) {
                // For SW1 0x91 or 0x90, only SW2 is checked.
                DESFireEV1.checkStatusByte(new byte[]{apduTransaction.statusWord2});
                return;
            }
            String message = DESFireEV1.getStatusMessage(new byte[]{apduTransaction.statusWord1, apduTransaction.statusWord2});
            if (message != "") {
                DESFireException exception = new DESFireException(m_2.k(new StringBuilder(),
                        DESFireEV1.decodeString(837, encodedData[615], -encodedData[534]), message), 0);
                exception.setSW1(apduTransaction.statusWord1);
                exception.setSW2(apduTransaction.statusWord2);
                throw exception;
            }
            if (DESFireEV1.decodedStringCache.containsKey(apduTransaction.statusWord2) & apduTransaction.statusWord2 != 12 & apduTransaction.statusWord2 != 0 & apduTransaction.statusWord2 != -81) {
                throw new DESFireException(DESFireEV1.decodeString(stringSeed | 0x879, encodedData[29], encodedData[82]) + (String)DESFireEV1.decodedStringCache.get(Byte.valueOf(apduTransaction.statusWord2)), apduTransaction.statusWord2, 0);
            }
            throw new DESFireException(DESFireEV1.decodeString(434, encodedData[29], encodedData[2147]), 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the command and collects the reply in one pass. It protects the outgoing data
     * according to its communication type, exchanges all fragments and continuation frames, then
     * checks and unwraps the response data in place.
     */
    private void receiveResponse(ApduCommand apduCommand, ApduTransaction apduTransaction) throws DESFireException {
        try {
            switch (apduCommand.communicationType) {
                case Enciphered:
                    // Adds the CRC and, through wrapCommand, enciphers the data before any
                    // fragment is taken from it.
                    this.appendCrc(apduCommand);
                    break;
                case MACed:
                    apduCommand.trailer = this.computeMac(apduCommand);
                    break;
                case Plain:
                    // After a non-Native authentication a MAC is computed even for plain commands,
                    // but it is not attached to the command.
                    if (this.authType != AuthType.Native & this.authenticated) {
                        this.computeMac(apduCommand);
                    }
                    break;
                default:
                    break;
            }
            while (apduCommand.hasMore) {
                byte[] frame = apduCommand.nextFragment();
                ILogger logger = this.customModules.getLogger();
                ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                logger.log(level, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(1126, encodedData[23], encodedData[256]) + CustomModules.getUtility().byteToHexString(frame));
                byte[] response = this.customModules.getTransceive().apduExchange(frame);
                this.customModules.getLogger().log(level, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(stringSeed | 0xa40, encodedData[54], encodedData[378]) + CustomModules.getUtility().byteToHexString(response));
                apduTransaction.addFrame(response);
            }
            // Continuation requests go out for as long as the transaction reports complete, and
            // addFrame appends each reply.
            while (apduTransaction.complete) {
                byte[] frame = apduTransaction.getContinuationRequest();
                ILogger logger = this.customModules.getLogger();
                ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                logger.log(level, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(2785, encodedData[54], encodedData[2147]) + CustomModules.getUtility().byteToHexString(frame));
                byte[] response = this.customModules.getTransceive().apduExchange(frame);
                this.customModules.getLogger().log(level, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(4561, encodedData[800], encodedData[386]) + CustomModules.getUtility().byteToHexString(response));
                apduTransaction.addFrame(response);
            }
            this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(2618, encodedData[52], encodedData[82]));
            // Empty or absent response data needs no unwrapping, so no CRC or MAC check runs.
            if (apduTransaction.responseData == null || apduTransaction.responseData.length == 0) return;
            switch (apduTransaction.communicationType) {
                case Enciphered: {
                    apduTransaction.responseData = this.decryptByMode(apduTransaction.responseData);
                    int length = apduTransaction.responseData.length;
                    // drops the last byte, then trailing zero bytes, never going below two bytes
                    if (length != 0) {
                        do {
                            if (length <= 2) {
                                break;
                            }
                            --length;
                        } while (apduTransaction.responseData[length - 1] == 0);
                    }
                    apduTransaction.responseData = Arrays.copyOfRange(apduTransaction.responseData, 0, length);
                    if (this.authType == AuthType.Native) {
                        // Native sessions carry a CRC16 in the last two bytes. It is checked with
                        // the CRC still attached and removed only afterwards.
                        if (!CustomModules.getUtility().checkCRC16(apduTransaction.responseData)) {
                            throw new DESFireException(DESFireEV1.decodeString(1398, encodedData[52], encodedData[353]), 1);
                        }
                        apduTransaction.responseData = Arrays.copyOfRange(apduTransaction.responseData, 0, length - 2);
                        return;
                    }
                    IUtility utility = CustomModules.getUtility();
                    IUtility utility2 = CustomModules.getUtility();
                    // The CRC32 covers data, then SW2, then the four CRC bytes, because the status
                    // byte is part of the covered input. Example: 10 bytes left after padding
                    // removal become 6 data bytes, SW2 and 4 CRC bytes, 11 bytes in all.
                    byte[][] parts = new byte[][]{Arrays.copyOfRange(apduTransaction.responseData, 0, apduTransaction.responseData.length - 4), {apduTransaction.statusWord2}, Arrays.copyOfRange(apduTransaction.responseData, apduTransaction.responseData.length - 4, apduTransaction.responseData.length)};
                    byte[] crcInput = utility2.append(parts);
                    boolean crcValid = utility.checkCRC32(crcInput);
                    if (crcValid) {
                        length -= 4;
                        apduTransaction.responseData = Arrays.copyOfRange(apduTransaction.responseData, 0, length);
                        return;
                    }
                    if (apduTransaction.lastFrame != -1) {
                        apduTransaction.responseData = Arrays.copyOfRange(apduTransaction.responseData, 0, apduTransaction.lastFrame);
                    }
                    break;
                }
                case MACed: {
                    // These compare the data length with the last frame minus an 8-byte or a
                    // 4-byte trailer.
                    boolean notMacStripped = apduTransaction.responseData.length != apduTransaction.lastFrame - 8;
                    boolean notCrcStripped = apduTransaction.responseData.length != apduTransaction.lastFrame - 4;
                    boolean isoCommandSet = this.getCommandSet() == CommandSet.ISO;
                    boolean notNativeStatus = apduTransaction.statusWord1 != -111;
                    // MAC verification is skipped only when both lengths differ, the ISO command
                    // set is active and SW1 is not 0x91.
                    if (notCrcStripped & notMacStripped & isoCommandSet & notNativeStatus) return;
                    if (!this.verifyResponseMac(apduTransaction)) {
                        throw new DESFireException(DESFireEV1.decodeString(stringSeed | 0x1552, encodedData[52], encodedData[64]), 1);
                    }
                    break;
                }
                case Plain:
                    // Plain replies are still MAC-checked once a non-Native authentication is in
                    // place.
                    if (this.authType != AuthType.Native && this.authenticated && !this.verifyResponseMac(apduTransaction)) {
                        throw new DESFireException(DESFireEV1.decodeString(stringSeed | 0x1552, encodedData[52], encodedData[64]), 1);
                    }
                    break;
                default:
                    break;
            }
        }
        catch (GeneralSecurityException generalSecurityException) {
            // Cipher failures surface as DESFireException with code 1, the same code used for CRC
            // and MAC mismatches.
            throw new DESFireException(generalSecurityException, DESFireEV1.decodeString(5048, encodedData[52], encodedData[896]), 1);
        }
    }

    /**
     * Appends the session CRC to the command data, pads it and enciphers it with wrapCommand.
     * Returns without touching the data when there is nothing to protect.
     */
    private void appendCrc(ApduCommand apduCommand) throws DESFireException {
        int crc = 0;
        // ISO-set commands whose class byte is not 0x90 get no CRC.
        if (apduCommand.commandSet == CommandSet.ISO && apduCommand.header[0] != -112) {
            this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(4403, encodedData[605], encodedData[766]));
            return;
        }
        // Null or empty data returns early, so wrapCommand is never called and the data goes out
        // unchanged.
        if (apduCommand.data == null) {
            if (apduCommand.header == null) {
                this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
                return;
            }
            if (apduCommand.header.length == 0) {
                this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
                return;
            }
            this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
            return;
        }
        if (apduCommand.data.length == 0) {
            if (apduCommand.header == null) {
                this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
                return;
            }
            if (apduCommand.header.length == 0) {
                this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
                return;
            }
            this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
            return;
        }
        int length = apduCommand.data.length;
        switch(this.authType) {
            case Native: {
                // Native sessions use a CRC16 over the data alone, written low byte first.
                int crc16 = CustomModules.getUtility().crc16(apduCommand.data);
                if (apduCommand.chunkCount == 2) {
                    this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(1581, encodedData[111], encodedData[5770] - 1));
                    apduCommand.data = CustomModules.getUtility().append(new byte[][]{apduCommand.data, {(byte)crc16, (byte)(crc16 >> 8)}});
                    apduCommand.data = this.padData(apduCommand.data, 1);
                    this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(615, encodedData[281], -encodedData[306]) + CustomModules.getUtility().byteToHexString(apduCommand.data));
                } else {
                    // padToBlockSize must leave at least two bytes after the original data,
                    // because the CRC is written at data[length] and data[length + 1].
                    apduCommand.data = this.padToBlockSize(apduCommand.data, 2);
                    apduCommand.data[length] = (byte)crc16;
                    apduCommand.data[length + 1] = (byte)(crc16 >> 8);
                }
                this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6728, encodedData[281], -encodedData[276]) + CustomModules.getUtility().byteToHexString(apduCommand.data));
                break;
            }
            case ISO: 
            case AES: {
                // In CRC32 sessions the covered input depends on the command set. Native covers
                // the whole header plus the data. ISO covers the command byte, any header bytes
                // past the five-byte APDU header, then the data.
                if (apduCommand.commandSet == CommandSet.Native) {
                    crc = CustomModules.getUtility().crc32(CustomModules.getUtility().append(new byte[][]{apduCommand.header, apduCommand.data}));
                } else if (apduCommand.header.length > 5 && apduCommand.commandSet == CommandSet.ISO) {
                    IUtility utility = CustomModules.getUtility();
                    IUtility utility2 = CustomModules.getUtility();
                    byte commandByte = apduCommand.getCommandByte();
                    byte[][] parts = new byte[][]{Arrays.copyOfRange(apduCommand.header, 5, apduCommand.header.length), apduCommand.data};
                    crc = utility.crc32(utility2.append(commandByte, parts));
                } else if (apduCommand.header.length <= 5 && apduCommand.commandSet == CommandSet.ISO) {
                    crc = CustomModules.getUtility().crc32(CustomModules.getUtility().append(apduCommand.getCommandByte(), apduCommand.data));
                }
                // Both padding calls must leave four free bytes after the original length for the
                // CRC32 written below.
                if (apduCommand.chunkCount == 2) {
                    this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringSeed | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(1581, encodedData[111], encodedData[5770] - 1));
                    apduCommand.data = this.padData(apduCommand.data, 4);
                } else {
                    apduCommand.data = this.padToBlockSize(apduCommand.data, 4);
                }
                // The CRC32 is stored low byte first, so 0x11223344 becomes 44 33 22 11.
                apduCommand.data[length] = (byte)crc;
                apduCommand.data[length + 1] = (byte)(crc >> 8);
                apduCommand.data[length + 2] = (byte)(crc >> 16);
                apduCommand.data[length + 3] = (byte)(crc >> 24);
                break;
            }
            default:
                break;
        }
        apduCommand.data = this.wrapCommand(apduCommand.data);
    }

    // Native DESFire CBC over 8-byte blocks; both directions use the block decipher.
    // Mode 1 chains before deciphering, any other mode chains after it.
    private byte[] cbcCrypt(byte[] data, int mode) throws GeneralSecurityException {
        if (this.cryptoGramTertiary == null) {
            throw new GeneralSecurityException(DESFireEV1.decodeString(4182, encodedData[23], encodedData[810]));
        }
        byte[] key = new byte[24];
        // The 24-byte key is the first 16 session key bytes followed by the first 8 again, so the
        // session key needs at least 16 bytes. Example: K1|K2 becomes K1|K2|K1.
        System.arraycopy(this.sessionKey, 0, key, 0, 16);
        System.arraycopy(this.sessionKey, 0, key, 16, 8);
        // Chaining restarts from an all-zero block on every call, and nothing carries over between
        // calls.
        byte[] chain = new byte[8];
        // The data length must be a multiple of 8, since a trailing partial block would overrun
        // result.
        byte[] result = new byte[data.length];
        int length = data.length;
        int offset = 0;
        if (mode == 1) {
            while (offset < length) {
                ICryptoGram cryptoGram = this.cryptoGramTertiary;
                IUtility utility = CustomModules.getUtility();
                System.arraycopy(cryptoGram.decrypt(key, null, utility.xor(chain, Arrays.copyOfRange(data, offset, offset + 8))), 0, result, offset, 8);
                // In mode 1 the next input block is XORed with this block's output.
                System.arraycopy(result, offset, chain, 0, 8);
                offset += 8;
            }
            return result;
        }
        while (offset < length) {
            IUtility utility = CustomModules.getUtility();
            ICryptoGram cryptoGram = this.cryptoGramTertiary;
            System.arraycopy(utility.xor(chain, cryptoGram.decrypt(key, null, Arrays.copyOfRange(data, offset, offset + 8))), 0, result, offset, 8);
            // In the other mode the chain is the previous input block, as in ordinary CBC
            // deciphering.
            System.arraycopy(data, offset, chain, 0, 8);
            offset += 8;
        }
        return result;
    }

    /**
     * Builds a string of 96 - lengthKey characters. The first character is 119 - start, and each
     * following one adds the next table byte, read from offset + 4 onward, minus 1. Each character
     * takes the low 8 bits of its value, and results are interned.
     */
    private static String decodeString(int offset, int start, int lengthKey) {
        byte[] source = encodedData;
        int length = 96 - lengthKey;
        int index = offset + 4;
        int value = 119 - start;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position = 0;
        while (true) {
            chars[position] = (byte)value;
            if (position == last) {
                return new String(chars, 0).intern();
            }
            ++position;
            byte delta = source[index];
            ++index;
            value = value + delta - 1;
        }
    }

    public CommandSet getCommandSet() {
        return this.commandSet;
    }

    @Override
    public String getLibraryVersion() {
        return decodeString(824, encodedData[221], -encodedData[528]);
    }

    @Override
    public IReader getReader() {
        return this.customModules.getTransceive().getReader();
    }

    @Override
    public String getTagName() {
        return this.cardType.name();
    }

    @Override
    public IDESFireConstants.Type getType() {
        return this.cardType;
    }

    @Override
    public void setCommandSet(CommandSet commandSet) {
        this.commandSet = commandSet;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
