package com.ralvelor.nfclib.desfire;

import androidx.activity.m_2;
import androidx.activity.o_2;
import androidx.activity.p_2;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.exceptions.DESFireException;
import com.ralvelor.nfclib.sysinterfaces.ICrypto;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.ILogger;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class DESFireEV1 implements IDESFireEV1 {
    private static int stringKeyBase = 132;
    private static byte[] commandPrefix = new byte[] { -46, 118, 0, 0, -123, 1, 1 };

    private static byte[] capabilityContainerId = new byte[] { -31, 16 };
    private static byte[] ccFileId = new byte[] { -31, 3 };
    private static byte[] ndefFileId = new byte[] { -31, 4 };

    // Card status code -> message
    private static HashMap statusCodeMessages = new HashMap();

    static {
        statusCodeMessages.put((byte) 0, decodeString(3329, messages[404], messages[316]));
        statusCodeMessages.put((byte) 12, decodeString(stringKeyBase | 0x1670, messages[649], messages[896]));
        statusCodeMessages.put((byte) 14, decodeString(3536, messages[404], messages[75]));
        statusCodeMessages.put((byte) 28, decodeString(6431, messages[615], messages[661]));
        statusCodeMessages.put((byte) 30, decodeString(stringKeyBase | 0x105a, messages[615], messages[378]));
        statusCodeMessages.put((byte) 64, decodeString(1054, messages[649], messages[535]));
        statusCodeMessages.put((byte) 126, decodeString(813, -messages[276], messages[316]));
        statusCodeMessages.put((byte) -99, decodeString(1822, messages[716], messages[82]));
        statusCodeMessages.put((byte) -98, decodeString(745, messages[716], messages[378]));
        statusCodeMessages.put((byte) -96, decodeString(3691, messages[463], -messages[534]));
        statusCodeMessages.put((byte) -95, decodeString(4474, messages[463], messages[386]));
        statusCodeMessages.put((byte) -82, decodeString(5393, messages[463], messages[661]));
        statusCodeMessages.put((byte) -81, decodeString(730, messages[463], messages[337]));
        statusCodeMessages.put((byte) -66, decodeString(1930, messages[766], -messages[528]));
        statusCodeMessages.put((byte) -63, decodeString(3905, messages[50], messages[661]));
        statusCodeMessages.put((byte) -54, decodeString(4389, messages[50], messages[378]));
        statusCodeMessages.put((byte) -51, decodeString(stringKeyBase | 0x113b, messages[50], messages[256]));
        statusCodeMessages.put((byte) -50, decodeString(920, messages[50], messages[535]));
        statusCodeMessages.put((byte) -34, decodeString(601, messages[281], messages[378]));
        statusCodeMessages.put((byte) -18, decodeString(stringKeyBase | 0x1130, messages[605], messages[316]));
        statusCodeMessages.put((byte) -16, decodeString(3617, messages[631], -messages[528]));
        statusCodeMessages.put((byte) -15, decodeString(stringKeyBase | 0x460, messages[631], messages[661]));
    }

    // (SW1, SW2) -> message
    private static HashMap statusWordMessages;

    static {
        statusWordMessages = new HashMap();
        // Each key pairs SW1 with SW2. These entries are read only through getStatusMessage.
        statusWordMessages.put(new StatusKey((byte) 98, (byte) -126), decodeString(330, messages[605], messages[766]));
        statusWordMessages.put(new StatusKey((byte) 101, (byte) -127), decodeString(4281, messages[334], -messages[1056]));
        statusWordMessages.put(new StatusKey((byte) 103, (byte) 0), decodeString(stringKeyBase | 0x73, messages[1637], messages[316]));
        statusWordMessages.put(new StatusKey((byte) 105, (byte) -126), decodeString(stringKeyBase | 0xb69, messages[631], messages[810]));
        statusWordMessages.put(new StatusKey((byte) 105, (byte) -123), decodeString(stringKeyBase | 0x66b, messages[631], messages[50]));
        statusWordMessages.put(new StatusKey((byte) 106, (byte) -126), decodeString(stringKeyBase | 0xd58, messages[1637], messages[369]));
        statusWordMessages.put(new StatusKey((byte) 106, (byte) -122), decodeString(2154, messages[1637], messages[605]));
        statusWordMessages.put(new StatusKey((byte) 106, (byte) -121), decodeString(4891, messages[1637], messages[766]));
        statusWordMessages.put(new StatusKey((byte) 107, (byte) 0), decodeString(2258, messages[1637], messages[50]));
        statusWordMessages.put(new StatusKey((byte) 108, (byte) 0), decodeString(stringKeyBase | 0x1841, messages[631], messages[2181]));
        statusWordMessages.put(new StatusKey((byte) 109, (byte) 0), decodeString(6113, messages[615], messages[221]));
        statusWordMessages.put(new StatusKey((byte) 110, (byte) 0), decodeString(4665, messages[1637], messages[1483]));
        statusWordMessages.put(new StatusKey((byte) 111, (byte) 0), decodeString(372, messages[649], messages[301]));
        statusWordMessages.put(new StatusKey((byte) -112, (byte) 0), decodeString(stringKeyBase | 0xf62, messages[50], messages[82]));
    }

    private IDESFireConstants.MemSize memSize = IDESFireConstants.MemSize.UNKNOWN;
    private IDESFireConstants.Type cardType = IDESFireConstants.Type.UNKNOWN;
    private boolean formatted = false;
    private byte[] cardUid = null;
    private int commandCounter = 0;
    private DESFireEV1.AuthType authType = AuthType.Native;
    private int authKeyNumber = 0;
    private byte[] sessionIv = null;
    private boolean authenticated = false;
    private byte[] sessionKey = null;
    private DESFireEV1.CommandSet commandSet = CommandSet.Native;
    private DESFireCommand currentFile = null;
    private boolean secureChannelActive = false;
    private CustomModules customModules;
    private ICryptoGram aesEcbCrypto;
    private ICryptoGram aesCbcCrypto;
    private ICryptoGram cryptoGramTertiary;
    private ICryptoGram activeCryptoGram;

    /**
     * The two AES and two Triple DES crypto objects are fetched once here. modules must supply
     * getCrypto().
     */
    public DESFireEV1(CustomModules modules) {
        this.customModules = modules;
        this.aesEcbCrypto = modules.getCrypto().getAESCrypto(ICrypto.CryptAlgoMode.ECB);
        this.aesCbcCrypto = modules.getCrypto().getAESCrypto(ICrypto.CryptAlgoMode.CBC);
        this.cryptoGramTertiary = modules.getCrypto().getTrippleDESCrypto(ICrypto.CryptAlgoMode.ECB);
        this.activeCryptoGram = modules.getCrypto().getTrippleDESCrypto(ICrypto.CryptAlgoMode.CBC);
        // This is a static field, so every DESFireFile uses the modules of the most recently
        // constructed DESFireEV1.
        DESFireFile.modules = modules;
        this.cardType = IDESFireConstants.Type.DESFIRE_EV1;
    }

    /**
     * This applies the routine for the current authType with flag 1, while decryptByMode uses flag
     * 2. Null input throws IllegalArgumentException, and a GeneralSecurityException is rethrown as
     * a DESFireException with code 1. An unmatched type returns null.
     */
    private byte[] wrapCommand(byte[] data) throws DESFireException {
        if (data == null) {
            throw new IllegalArgumentException(decodeString(stringKeyBase | 0xe3b, messages[111], messages[301]));
        }
        try {
            switch (this.authType) {
                case Native:
                    this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(3810, messages[281], messages[59]), decodeString(stringKeyBase | 0x91a, messages[649], messages[82]));
                    return this.cryptNative(data, 1);
                case ISO:
                    return this.cryptIso(data, 1);
                case AES:
                    return this.cryptAes(data, 1);
                default:
                    return null;
            }
        } catch (GeneralSecurityException e) {
            throw new DESFireException(e, decodeString(1637, messages[111], messages[59] + 1), 1);
        }
    }

    /**
     * Null and empty input are returned unchanged without calling any crypto routine.
     */
    private byte[] decryptByMode(byte[] data) throws GeneralSecurityException {
        if (data == null) {
            return data;
        } else if (data.length == 0) {
            return data;
        } else {
            switch (this.authType) {
                case Native:
                    return this.cryptNative(data, 2);
                case ISO:
                    return this.cryptIso(data, 2);
                case AES:
                    return this.cryptAes(data, 2);
                default:
                    return null;
            }
        }
    }

    private byte[] computeCmac(byte[] data) {
        byte[] key = new byte[24];
        // This expands the 16-byte session key to 24 bytes as bytes 0-15 followed by bytes 0-7
        // again. A session key shorter than 16 bytes throws ArrayIndexOutOfBoundsException.
        System.arraycopy(this.sessionKey, 0, key, 0, 16);
        System.arraycopy(this.sessionKey, 0, key, 16, 8);
        byte[] cmac = this.cryptoGramTertiary.getCMAC(key, data);
        this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, "", o_2.n(new StringBuilder(), decodeString(stringKeyBase | 0x209, messages[23], messages[1483]), cmac));
        // The full CMAC is logged, but only its first 4 bytes are returned.
        return Arrays.copyOfRange(cmac, 0, 4);
    }

    private byte[] buildEncryptedFrame(byte keyNumber, byte[] header, byte[] newKey, byte keyVersion, byte[] oldKey, boolean withVersion) throws DESFireException {
        byte[] keyData;
        // An 8-byte key is doubled to 16 bytes (k|k) before framing.
        if (newKey.length == 8) {
            keyData = CustomModules.getUtility().append(new byte[][]{newKey, newKey});
        } else {
            keyData = newKey;
        }

        byte[] frame;
        // Changing the key used for the current authentication sends only the key data and its
        // CRC. Any other key number takes the XOR path below.
        if (keyNumber == this.authKeyNumber) {
            if (withVersion) {
                keyData = CustomModules.getUtility().append(newKey, keyVersion);
            }

            int crc = CustomModules.getUtility().crc16(keyData);
            // The CRC16 is appended low byte first. For example, 0x1234 is appended as 34 12.
            frame = CustomModules.getUtility().append(new byte[][]{keyData, {(byte) crc, (byte) (crc >> 8)}});
        } else {
            // Another key than the authenticated one: XOR with the old key and add the new key's CRC
            int newKeyCrc = CustomModules.getUtility().crc16(newKey);
            // The XOR changes the caller's newKey array in place. An 8-byte oldKey is reused
            // cyclically (i % 8). Any other oldKey must be at least as long as newKey.
            if (oldKey.length == 8) {
                for (int i = 0; i < newKey.length; i++) {
                    newKey[i] ^= oldKey[i % 8];
                }
            } else {
                for (int i = 0; i < newKey.length; i++) {
                    newKey[i] ^= oldKey[i];
                }
            }

            if (withVersion) {
                keyData = CustomModules.getUtility().append(newKey, keyVersion);
            }

            int crc = CustomModules.getUtility().crc16(keyData);
            byte[] withCrc = CustomModules.getUtility().append(new byte[][]{keyData, {(byte) crc, (byte) (crc >> 8)}});
            frame = CustomModules.getUtility().append(new byte[][]{withCrc, {(byte) newKeyCrc, (byte) (newKeyCrc >> 8)}});
        }

        byte[] encrypted = this.wrapCommand(this.padToBlockSize(frame, 0));
        return CustomModules.getUtility().append(new byte[][]{header, encrypted});
    }

    private byte[] buildCrcFrame(byte keyNumber, byte[] header, byte[] newKey, byte keyVersion, byte[] oldKey, boolean withVersion) throws DESFireException {
        // keyData aliases newKey here, so the in-place XOR below also reaches the frame when no
        // version byte is added.
        byte[] keyData = newKey;
        byte[] frame;
        if (keyNumber == this.authKeyNumber) {
            if (withVersion) {
                keyData = CustomModules.getUtility().append(newKey, keyVersion);
            }

            // The CRC32 covers the byte -60 followed by the header and the key data. It is
            // appended as four bytes, lowest byte first.
            int crc = CustomModules.getUtility().crc32(CustomModules.getUtility().append((byte) -60, new byte[][]{header, keyData}));
            frame = CustomModules.getUtility().append(new byte[][]{keyData, {(byte) crc, (byte) (crc >> 8), (byte) (crc >> 16), (byte) (crc >> 24)}});
        } else {
            // Another key than the authenticated one: XOR with the old key and add the new key's CRC
            int newKeyCrc = CustomModules.getUtility().crc32(newKey);
            if (oldKey.length == 8) {
                for (int i = 0; i < newKey.length; i++) {
                    newKey[i] ^= oldKey[i % 8];
                }
            } else {
                for (int i = 0; i < newKey.length; i++) {
                    newKey[i] ^= oldKey[i];
                }
            }

            byte[] crcInput = CustomModules.getUtility().append((byte) -60, new byte[][]{header, newKey});
            if (withVersion) {
                crcInput = CustomModules.getUtility().append(crcInput, keyVersion);
            }

            int crc = CustomModules.getUtility().crc32(crcInput);
            byte[] xoredKey = withVersion ? CustomModules.getUtility().append(newKey, keyVersion) : keyData;
            byte[] withCrc = CustomModules.getUtility().append(new byte[][]{xoredKey, {(byte) crc, (byte) (crc >> 8), (byte) (crc >> 16), (byte) (crc >> 24)}});
            frame = CustomModules.getUtility().append(new byte[][]{withCrc, {(byte) newKeyCrc, (byte) (newKeyCrc >> 8), (byte) (newKeyCrc >> 16), (byte) (newKeyCrc >> 24)}});
        }

        byte[] padded = this.padToBlockSize(frame, 0);
        System.out.println(decodeString(6518, messages[615], messages[64]) + CustomModules.getUtility().dumpBytes(this.sessionIv));
        byte[] encrypted = this.wrapCommand(padded);
        System.out.println(decodeString(3883, messages[50], messages[810]) + "1" + decodeString(466, messages[1483], -messages[2]) + CustomModules.getUtility().dumpBytes(header));
        byte[] result = CustomModules.getUtility().append(new byte[][]{header, encrypted});
        System.out.println(decodeString(stringKeyBase | 0x101b, messages[605], messages[386]) + result.length + decodeString(466, messages[1483], -messages[2]) + CustomModules.getUtility().dumpBytes(result));
        return result;
    }

    private static void checkStatusByte(byte[] response) throws DESFireException {
        if (response == null) {
            throw new DESFireException(decodeString(stringKeyBase | 0x169, messages[29], messages[605]), 0);
        }
        // containsKey boxes response[0] to a Byte. The (byte) casts in the static block are
        // therefore required, because Integer keys would never match.
        boolean known = statusCodeMessages.containsKey(response[0]);
        byte status = response[0];
        // Only known codes other than 12, 0 and -81 throw. A status byte missing from
        // statusCodeMessages passes silently.
        if (known & status != 12 & status != 0 & status != -81) {
            throw new DESFireException(decodeString(stringKeyBase | 0x879, messages[29], messages[82]) + (String) statusCodeMessages.get(Byte.valueOf(response[0])), response[0], 0);
        }
    }

    /**
     * A null or empty response throws with code 2. A one-byte response is first checked as a bare
     * status byte, and then still throws with code 2 because it is shorter than two bytes. SW1
     * -111 (0x91) hands SW2 to the status-byte check. SW1 -112 (0x90) passes with any SW2. Every
     * other SW1 throws.
     */
    private static void checkResponseStatus(byte[] response) {
        try {
            if (response == null) {
                throw new DESFireException(decodeString(4933, messages[29], messages[2293]), 2);
            }

            if (response.length != 0 && response.length < 2) {
                checkStatusByte(response);
            }

            if (response.length < 2) {
                throw new DESFireException(decodeString(2841, messages[29], messages[326]), 2);
            }

            if (response[response.length - 2] == -111) {
                checkStatusByte(Arrays.copyOfRange(response, response.length - 1, response.length));
                return;
            }

            if (response[response.length - 2] != -112) {
                String message = getStatusMessage(response);
                // This is an identity comparison, not equals. It works only because
                // getStatusMessage returns the literal "" when nothing matches.
                if (message != "") {
                    DESFireException e = new DESFireException(m_2.k(new StringBuilder(), decodeString(837, messages[615], -messages[534]), message), 0);
                    e.setSW1(response[response.length - 2]);
                    e.setSW2(response[response.length - 1]);
                    throw e;
                }
                throw new DESFireException(p_2.l(new StringBuilder(), decodeString(stringKeyBase | 0x107a, messages[29], messages[2293]), response), 3);
            }
        } catch (Throwable thrown) {
            // Every throwable, including the DESFireException thrown above, is passed to
            // rethrowUnchecked and its result thrown, so this method declares no checked
            // exception.
            throw rethrowUnchecked(thrown);
        }
    }

    private byte[] computeNistCmac(byte[] data) {
        byte[] key = new byte[24];
        // Keys shorter than 24 bytes get the same 16+8 expansion as computeCmac and need at least
        // 16 bytes. A key of exactly 24 bytes is copied, and a longer key is passed unchanged.
        // sessionIv is passed as the IV.
        if (this.sessionKey.length < 24) {
            System.arraycopy(this.sessionKey, 0, key, 0, 16);
            System.arraycopy(this.sessionKey, 0, key, 16, 8);
        } else if (this.sessionKey.length <= 24) {
            System.arraycopy(this.sessionKey, 0, key, 0, this.sessionKey.length);
        } else {
            key = this.sessionKey;
        }

        return this.cryptoGramTertiary.getNISTCMAC(key, data, this.sessionIv);
    }

    /**
     * The caller must pass at least two bytes. Keys are matched by comparing firstByte and
     * secondByte, not by map lookup. The method returns "" when no entry matches.
     */
    private static String getStatusMessage(byte[] response) {
        for (StatusKey key : (Set<StatusKey>) statusWordMessages.keySet()) {
            if (key.firstByte() == response[response.length - 2] && key.secondByte() == response[response.length - 1]) {
                return (String) statusWordMessages.get(key);
            }
        }
        return "";
    }

    /**
     * This fills the given buffer in place and returns the same array. It returns null if the
     * algorithm is unavailable, so callers must check for null.
     */
    private byte[] fillRandom(byte[] buffer) {
        try {
            SecureRandom.getInstance(decodeString(1630, messages[277], messages[59])).nextBytes(buffer);
            return buffer;
        } catch (NoSuchAlgorithmException e) {
            this.customModules.getInternalLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, messages[281], messages[896]), decodeString(messages[83], -messages[306], messages[111]));
            return null;
        }
    }

    /**
     * Selects which routine wrapCommand and decryptByMode apply.
     */
    public enum AuthType {
        Native,
        ISO,
        AES
    }

    public enum CommandSet {
        ISO,
        Native
    }
}
