/*
 * Drives a contactless card through the APDU transceiver in CustomModules: authenticate turns a
 * key-store key into a session key and IV, and later commands pass through receiveResponse, which
 * adds a CRC and encryption or a MAC on the way out and decrypts, checks and strips them on the
 * way back. sessionKey, sessionIv, authType and authenticated are shared by all cipher and MAC
 * helpers, and sessionIv chains from one call to the next, so the order of exchanges matters.
 * commandCounter records the selection (0 for the root, an application id, or -1 after an ISO
 * select). formatT4T, readNDEF and writeNDEF chain selects, authentications, creates and file
 * accesses in a fixed order.
 */
package com.ralvelor.nfclib.desfire;

import androidx.activity.m_2;
import androidx.activity.o_2;
import androidx.activity.p_2;
import androidx.datastore.preferences.protobuf.h_2;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.DESFireException;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.keystore.common.IKeyStore;
import com.ralvelor.nfclib.keystore.software.SoftwareKeyStore;
import com.ralvelor.nfclib.license.LicenseManager;
import com.ralvelor.nfclib.ndef.FormatException;
import com.ralvelor.nfclib.ndef.INdefMessage;
import com.ralvelor.nfclib.ndef.NdefMessage;
import com.ralvelor.nfclib.sysinterfaces.ICrypto;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.ILogger;
import com.ralvelor.nfclib.sysinterfaces.IReader;
import com.ralvelor.nfclib.sysinterfaces.IUtility;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DESFireEV1 implements IDESFireEV1 {
    /**
     * ORed with constants to give decodeString offsets; for example 132 | 0x1670 sets bits 7 and 2
     * on top of 0x1670 and gives 0x16F4, which is 5876.
     */
    private static int stringKeyBase = 132;
    private static HashMap decodedStringCache = new HashMap<>();
    /**
     * Used in two ways: as the DF name passed to createApplication in formatT4T, and, reversed, as
     * the name isoSelectFile looks up with selector 4. isoSelectFile reverses its argument again,
     * so the select sends the bytes in this same stored order.
     */
    private static byte[] commandPrefix = new byte[] { -46, 118, 0, 0, -123, 1, 1 };

    /**
     * Passed reversed to createApplication in formatT4T as the application's ISO file id; that
     * overload requires exactly two bytes here.
     */
    private static byte[] capabilityContainerId = new byte[] { -31, 16 };
    /**
     * Two-byte id of the file that formatT4T fills with capBuffer. It is reversed for createFile,
     * where createDataFile puts the bytes after the file number, and reversed for
     * isoSelectFileEFunderDF, which reverses once more and so sends the stored order.
     */
    private static byte[] ccFileId = new byte[] { -31, 3 };
    /**
     * Two-byte id of the file that holds the message. formatT4T copies it into bytes 9 and 10 of
     * capBuffer, and isT4T, readNDEF and writeNDEF read two bytes at offset 9 to learn which file
     * to select.
     */
    private static byte[] ndefFileId = new byte[] { -31, 4 };

    // Card status code -> message
    private static HashMap statusCodeMessages = new HashMap();

    static {
        // Keys are single status bytes. checkStatusByte looks up response[0] here and appends the
        // stored text to its exception message, while bytes missing from this map are let through.
        statusCodeMessages.put((byte) 0, decodeString(3329, encodedData[404], encodedData[316]));
        statusCodeMessages.put((byte) 12, decodeString(stringKeyBase | 0x1670, encodedData[649], encodedData[896]));
        statusCodeMessages.put((byte) 14, decodeString(3536, encodedData[404], encodedData[75]));
        statusCodeMessages.put((byte) 28, decodeString(6431, encodedData[615], encodedData[661]));
        statusCodeMessages.put((byte) 30, decodeString(stringKeyBase | 0x105a, encodedData[615], encodedData[378]));
        statusCodeMessages.put((byte) 64, decodeString(1054, encodedData[649], encodedData[535]));
        statusCodeMessages.put((byte) 126, decodeString(813, -encodedData[276], encodedData[316]));
        statusCodeMessages.put((byte) -99, decodeString(1822, encodedData[716], encodedData[82]));
        statusCodeMessages.put((byte) -98, decodeString(745, encodedData[716], encodedData[378]));
        statusCodeMessages.put((byte) -96, decodeString(3691, encodedData[463], -encodedData[534]));
        statusCodeMessages.put((byte) -95, decodeString(4474, encodedData[463], encodedData[386]));
        statusCodeMessages.put((byte) -82, decodeString(5393, encodedData[463], encodedData[661]));
        statusCodeMessages.put((byte) -81, decodeString(730, encodedData[463], encodedData[337]));
        statusCodeMessages.put((byte) -66, decodeString(1930, encodedData[766], -encodedData[528]));
        statusCodeMessages.put((byte) -63, decodeString(3905, encodedData[50], encodedData[661]));
        statusCodeMessages.put((byte) -54, decodeString(4389, encodedData[50], encodedData[378]));
        statusCodeMessages.put((byte) -51, decodeString(stringKeyBase | 0x113b, encodedData[50], encodedData[256]));
        statusCodeMessages.put((byte) -50, decodeString(920, encodedData[50], encodedData[535]));
        statusCodeMessages.put((byte) -34, decodeString(601, encodedData[281], encodedData[378]));
        statusCodeMessages.put((byte) -18, decodeString(stringKeyBase | 0x1130, encodedData[605], encodedData[316]));
        statusCodeMessages.put((byte) -16, decodeString(3617, encodedData[631], -encodedData[528]));
        statusCodeMessages.put((byte) -15, decodeString(stringKeyBase | 0x460, encodedData[631], encodedData[661]));
    }

    // (SW1, SW2) -> message
    private static HashMap statusWordMessages;

    static {
        // Keys pair the two trailing status bytes. getStatusMessage scans these entries and
        // returns the text of the first pair equal to the last two bytes of an answer.
        statusWordMessages = new HashMap();
        statusWordMessages.put(new StatusKey((byte) 98, (byte) -126), decodeString(330, encodedData[605], encodedData[766]));
        statusWordMessages.put(new StatusKey((byte) 101, (byte) -127), decodeString(4281, encodedData[334], -encodedData[1056]));
        statusWordMessages.put(new StatusKey((byte) 103, (byte) 0), decodeString(stringKeyBase | 0x73, encodedData[1637], encodedData[316]));
        statusWordMessages.put(new StatusKey((byte) 105, (byte) -126), decodeString(stringKeyBase | 0xb69, encodedData[631], encodedData[810]));
        statusWordMessages.put(new StatusKey((byte) 105, (byte) -123), decodeString(stringKeyBase | 0x66b, encodedData[631], encodedData[50]));
        statusWordMessages.put(new StatusKey((byte) 106, (byte) -126), decodeString(stringKeyBase | 0xd58, encodedData[1637], encodedData[369]));
        statusWordMessages.put(new StatusKey((byte) 106, (byte) -122), decodeString(2154, encodedData[1637], encodedData[605]));
        statusWordMessages.put(new StatusKey((byte) 106, (byte) -121), decodeString(4891, encodedData[1637], encodedData[766]));
        statusWordMessages.put(new StatusKey((byte) 107, (byte) 0), decodeString(2258, encodedData[1637], encodedData[50]));
        statusWordMessages.put(new StatusKey((byte) 108, (byte) 0), decodeString(stringKeyBase | 0x1841, encodedData[631], encodedData[2181]));
        statusWordMessages.put(new StatusKey((byte) 109, (byte) 0), decodeString(6113, encodedData[615], encodedData[221]));
        statusWordMessages.put(new StatusKey((byte) 110, (byte) 0), decodeString(4665, encodedData[1637], encodedData[1483]));
        statusWordMessages.put(new StatusKey((byte) 111, (byte) 0), decodeString(372, encodedData[649], encodedData[301]));
        statusWordMessages.put(new StatusKey((byte) -112, (byte) 0), decodeString(stringKeyBase | 0xf62, encodedData[50], encodedData[82]));
    }

    /**
     * Cached result of getMemorySize; it stays as it was when the version answer is too short to
     * carry byte 5.
     */
    private IDESFireConstants.MemSize memSize = IDESFireConstants.MemSize.UNKNOWN;
    private IDESFireConstants.Type cardType = IDESFireConstants.Type.UNKNOWN;
    /**
     * Set by isT4T and formatT4T. readNDEF and writeNDEF run the isT4T probe while it is false and
     * refuse to continue if it stays false.
     */
    private boolean formatted = false;
    /**
     * Filled once by getCardUID and then returned without asking the card again.
     */
    private byte[] cardUid = null;
    /**
     * Holds the current selection: selectApplication stores the application id (0 for the root),
     * isoSelectMasterFile and format store 0, and the ISO file selects store -1. Root-only
     * commands check for 0, and changeKey and isoAuthenticate choose flag bytes from it.
     */
    private int commandCounter = 0;
    /**
     * Chooses the cipher family for wrapCommand, decryptByMode, the MAC helpers and the padding
     * block size (16 for AES, otherwise 8). It is replaced at the end of a successful authenticate
     * or isoAuthenticate.
     */
    private DESFireEV1.AuthType authType = AuthType.Native;
    /**
     * Receives the card key number at the end of authenticate.
     */
    private int commMode = 0;
    /**
     * Compared with the target key number in buildEncryptedFrame and buildCrcFrame to choose
     * between the same-key and other-key frame layouts; it starts at 0.
     */
    private int authKeyNumber = 0;
    /**
     * Chaining value shared by cryptIso, cryptAes and the MAC helpers. Each of those calls
     * replaces it, so commands and answers must be processed in exactly the order they were
     * exchanged.
     */
    private byte[] sessionIv = null;
    /**
     * True only after a handshake finishes; selectApplication and a key change at the root clear
     * it. With a non-Native authType it also switches on MAC handling of Plain traffic in
     * receiveResponse.
     */
    private boolean authenticated = false;
    /**
     * Holds the long-term key while a handshake runs and the derived session key afterwards. Its
     * length (16 or 24, or whatever the key store returned for isoAuthenticate) decides how
     * cryptIso, computeNistCmac and the other helpers widen it.
     */
    private byte[] sessionKey = null;
    /**
     * Native by default and changed only through setCommandSet. Under ISO the authentication steps
     * read ISO-framed answers, the iso methods and NDEF access are allowed, and every
     * DESFireCommand and DESFireResponse is built with this value.
     */
    private DESFireEV1.CommandSet commandSet = CommandSet.Native;
    private DESFireCommand currentFile = null;
    private boolean secureChannelActive = false;
    private CustomModules customModules;
    /**
     * ECB AES object, used here for CMAC computation and as the source of the block size in
     * cryptAes.
     */
    private ICryptoGram aesEcbCrypto;
    /**
     * CBC AES object that cryptAes drives with sessionKey and sessionIv.
     */
    private ICryptoGram aesCbcCrypto;
    /**
     * Triple-DES ECB object. cryptNative applies it one 8-byte block at a time, and computeCmac
     * and computeNistCmac take their MACs from it.
     */
    private ICryptoGram cryptoGramTertiary;
    /**
     * Triple-DES CBC object used by cryptIso, which refuses to run when it is null.
     */
    private ICryptoGram activeCryptoGram;

    /**
     * Fetches the four cipher objects once so every later call reuses them. DESFireFile.modules is
     * static, so the most recently constructed instance decides which modules DESFireFile sees.
     */
    public DESFireEV1(CustomModules modules) {
        this.customModules = modules;
        this.aesEcbCrypto = modules.getCrypto().getAESCrypto(ICrypto.CryptAlgoMode.ECB);
        this.aesCbcCrypto = modules.getCrypto().getAESCrypto(ICrypto.CryptAlgoMode.CBC);
        this.cryptoGramTertiary = modules.getCrypto().getTrippleDESCrypto(ICrypto.CryptAlgoMode.ECB);
        this.activeCryptoGram = modules.getCrypto().getTrippleDESCrypto(ICrypto.CryptAlgoMode.CBC);
        DESFireFile.modules = modules;
        this.cardType = IDESFireConstants.Type.DESFIRE_EV1;
    }

    /**
     * Enciphers an outgoing buffer with the cipher of the current authType in mode 1, which also
     * moves sessionIv forward under ISO and AES. A null buffer is refused with
     * IllegalArgumentException, and any GeneralSecurityException becomes a DESFireException with
     * code 1.
     */
    private byte[] wrapCommand(byte[] data) throws DESFireException {
        if (data == null) {
            throw new IllegalArgumentException(decodeString(stringKeyBase | 0xe3b, encodedData[111], encodedData[301]));
        }
        try {
            switch (this.authType) {
                case Native:
                    this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(3810, encodedData[281], encodedData[59]), decodeString(stringKeyBase | 0x91a, encodedData[649], encodedData[82]));
                    return this.cryptNative(data, 1);
                case ISO:
                    return this.cryptIso(data, 1);
                case AES:
                    return this.cryptAes(data, 1);
                default:
                    return null;
            }
        } catch (GeneralSecurityException e) {
            throw new DESFireException(e, decodeString(1637, encodedData[111], encodedData[59] + 1), 1);
        }
    }

    /**
     * Deciphers an answer with the cipher of the current authType in mode 2. Null and empty
     * buffers come back unchanged, so they leave sessionIv untouched.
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

    /**
     * Builds a 24-byte key from the first 16 session-key bytes followed by the first 8 again, so a
     * 16-byte key K1 K2 becomes K1 K2 K1; sessionKey needs at least 16 bytes. The MAC is taken
     * without sessionIv and cut to its first 4 bytes, which verifyResponseMac compares with the
     * last 4 bytes of a Native answer.
     */
    private byte[] computeCmac(byte[] data) {
        byte[] key = new byte[24];
        System.arraycopy(this.sessionKey, 0, key, 0, 16);
        System.arraycopy(this.sessionKey, 0, key, 16, 8);
        byte[] cmac = this.cryptoGramTertiary.getCMAC(key, data);
        this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, "", o_2.n(new StringBuilder(), decodeString(stringKeyBase | 0x209, encodedData[23], encodedData[1483]), cmac));
        return Arrays.copyOfRange(cmac, 0, 4);
    }

    /**
     * Builds the change-key payload for Native sessions: key data with a CRC16 in little-endian
     * order and, when a key other than the authenticated one changes, the new key XORed with the
     * old one plus a second CRC16 of the plain new key. The frame is zero padded to 8-byte blocks,
     * enciphered and placed after header. newKey is XORed in place, so the caller's array changes.
     */
    private byte[] buildEncryptedFrame(byte keyNumber, byte[] header, byte[] newKey, byte keyVersion, byte[] oldKey, boolean withVersion) throws DESFireException {
        byte[] keyData;
        // An 8-byte key is doubled to 16 bytes, the same widening authenticate applies to single
        // keys.
        if (newKey.length == 8) {
            keyData = CustomModules.getUtility().append(new byte[][]{newKey, newKey});
        } else {
            keyData = newKey;
        }

        byte[] frame;
        if (keyNumber == this.authKeyNumber) {
            if (withVersion) {
                keyData = CustomModules.getUtility().append(newKey, keyVersion);
            }

            // Same-key example: a 16-byte key plus 2 CRC bytes is 18 bytes, padded to 24 before
            // enciphering.
            int crc = CustomModules.getUtility().crc16(keyData);
            frame = CustomModules.getUtility().append(new byte[][]{keyData, {(byte) crc, (byte) (crc >> 8)}});
        } else {
            // Another key than the authenticated one: XOR with the old key and add the new key's CRC
            int newKeyCrc = CustomModules.getUtility().crc16(newKey);
            // An 8-byte old key is reused every 8 bytes through i % 8; a longer old key must be at
            // least as long as the new key.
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
            // Other-key example: 16 XORed key bytes, 2 CRC bytes and 2 bytes of the new-key CRC
            // make 20 bytes, padded to 24. newKeyCrc was taken before the XOR loop, so it covers
            // the plain key.
            frame = CustomModules.getUtility().append(new byte[][]{withCrc, {(byte) newKeyCrc, (byte) (newKeyCrc >> 8)}});
        }

        // Plain zero padding with no reserved room, because both CRCs are already inside the
        // frame.
        byte[] encrypted = this.wrapCommand(this.padToBlockSize(frame, 0));
        return CustomModules.getUtility().append(new byte[][]{header, encrypted});
    }

    /**
     * Builds the change-key payload for ISO and AES sessions with little-endian CRC32 values. The
     * first CRC covers the byte -60, the header and the key data; -60 is the 0xC4 command byte
     * that runFrameExchange sends with this frame. The padded frame is enciphered with wrapCommand
     * and appended after header.
     */
    private byte[] buildCrcFrame(byte keyNumber, byte[] header, byte[] newKey, byte keyVersion, byte[] oldKey, boolean withVersion) throws DESFireException {
        byte[] keyData = newKey;
        byte[] frame;
        if (keyNumber == this.authKeyNumber) {
            if (withVersion) {
                keyData = CustomModules.getUtility().append(newKey, keyVersion);
            }

            // Same-key example: a 16-byte AES key with its version byte plus 4 CRC bytes is 21
            // bytes, padded to 32 for the AES block size.
            int crc = CustomModules.getUtility().crc32(CustomModules.getUtility().append((byte) -60, new byte[][]{header, keyData}));
            frame = CustomModules.getUtility().append(new byte[][]{keyData, {(byte) crc, (byte) (crc >> 8), (byte) (crc >> 16), (byte) (crc >> 24)}});
        } else {
            // Another key than the authenticated one: XOR with the old key and add the new key's CRC
            int newKeyCrc = CustomModules.getUtility().crc32(newKey);
            // As in buildEncryptedFrame, an 8-byte old key repeats every 8 bytes and newKey is
            // XORed in place.
            if (oldKey.length == 8) {
                for (int i = 0; i < newKey.length; i++) {
                    newKey[i] ^= oldKey[i % 8];
                }
            } else {
                for (int i = 0; i < newKey.length; i++) {
                    newKey[i] ^= oldKey[i];
                }
            }

            // This CRC covers command byte, header and the XORed key, with the version byte added
            // when withVersion is set, while newKeyCrc covers the plain key.
            byte[] crcInput = CustomModules.getUtility().append((byte) -60, new byte[][]{header, newKey});
            if (withVersion) {
                crcInput = CustomModules.getUtility().append(crcInput, keyVersion);
            }

            int crc = CustomModules.getUtility().crc32(crcInput);
            byte[] xoredKey = withVersion ? CustomModules.getUtility().append(newKey, keyVersion) : keyData;
            byte[] withCrc = CustomModules.getUtility().append(new byte[][]{xoredKey, {(byte) crc, (byte) (crc >> 8), (byte) (crc >> 16), (byte) (crc >> 24)}});
            // Other-key example under AES: 16 XORed key bytes, a version byte and two 4-byte CRCs
            // make 25 bytes, padded to 32.
            frame = CustomModules.getUtility().append(new byte[][]{withCrc, {(byte) newKeyCrc, (byte) (newKeyCrc >> 8), (byte) (newKeyCrc >> 16), (byte) (newKeyCrc >> 24)}});
        }

        byte[] padded = this.padToBlockSize(frame, 0);
        System.out.println(decodeString(6518, encodedData[615], encodedData[64]) + CustomModules.getUtility().dumpBytes(this.sessionIv));
        byte[] encrypted = this.wrapCommand(padded);
        System.out.println(decodeString(3883, encodedData[50], encodedData[810]) + "1" + decodeString(466, encodedData[1483], -encodedData[2]) + CustomModules.getUtility().dumpBytes(header));
        byte[] result = CustomModules.getUtility().append(new byte[][]{header, encrypted});
        System.out.println(decodeString(stringKeyBase | 0x101b, encodedData[605], encodedData[386]) + result.length + decodeString(466, encodedData[1483], -encodedData[2]) + CustomModules.getUtility().dumpBytes(result));
        return result;
    }

    /**
     * Checks a native answer whose first byte is the status. It throws only when that byte is
     * listed in statusCodeMessages and is not 0, 12 or -81, so -82 throws while a byte absent from
     * the map passes. A null answer throws with code 0, and an empty array fails on response[0].
     */
    private static void checkStatusByte(byte[] response) throws DESFireException {
        if (response == null) {
            throw new DESFireException(decodeString(stringKeyBase | 0x169, encodedData[29], encodedData[605]), 0);
        }
        boolean known = statusCodeMessages.containsKey(response[0]);
        byte status = response[0];
        if (known & status != 12 & status != 0 & status != -81) {
            throw new DESFireException(decodeString(stringKeyBase | 0x879, encodedData[29], encodedData[82]) + (String) statusCodeMessages.get(Byte.valueOf(response[0])), response[0], 0);
        }
    }

    /**
     * Checks an answer ending in two status bytes. Null, empty and one-byte answers throw with
     * code 2, a one-byte answer being offered to checkStatusByte first. SW1 -111 hands SW2 to
     * checkStatusByte, SW1 -112 passes with any SW2, and any other SW1 throws: with the listed
     * text and SW1 and SW2 attached when the pair is known, otherwise with code 3.
     */
    private static void checkResponseStatus(byte[] response) {
        try {
            if (response == null) {
                throw new DESFireException(decodeString(4933, encodedData[29], encodedData[2293]), 2);
            }

            if (response.length != 0 && response.length < 2) {
                checkStatusByte(response);
            }

            if (response.length < 2) {
                throw new DESFireException(decodeString(2841, encodedData[29], encodedData[326]), 2);
            }

            if (response[response.length - 2] == -111) {
                checkStatusByte(Arrays.copyOfRange(response, response.length - 1, response.length));
                return;
            }

            if (response[response.length - 2] != -112) {
                String message = getStatusMessage(response);
                // getStatusMessage returns the literal "" when nothing matches, and equal literals
                // are one interned object, so this reference comparison detects the no-match case.
                if (message != "") {
                    DESFireException e = new DESFireException(m_2.k(new StringBuilder(), decodeString(837, encodedData[615], -encodedData[534]), message), 0);
                    e.setSW1(response[response.length - 2]);
                    e.setSW2(response[response.length - 1]);
                    throw e;
                }
                throw new DESFireException(p_2.l(new StringBuilder(), decodeString(stringKeyBase | 0x107a, encodedData[29], encodedData[2293]), response), 3);
            }
        } catch (Throwable thrown) {
            // Checked exceptions leave through rethrowUnchecked, so callers need not declare them.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Widens sessionKey to triple-DES form: a shorter key becomes its first 16 bytes plus its
     * first 8 again (needing at least 16), a 24-byte key is copied, and a longer key is passed as
     * is. sessionIv is handed in as the chaining start; callers store the result into sessionIv
     * themselves.
     */
    private byte[] computeNistCmac(byte[] data) {
        byte[] key = new byte[24];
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
     * Linear scan of statusWordMessages comparing each pair with the last two bytes, so the answer
     * needs at least two bytes. Returns the literal "" when no pair matches.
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
     * Fills the caller's buffer in place from a SecureRandom of the named algorithm and returns
     * the same array. When that algorithm is unavailable it logs and returns null instead of
     * throwing.
     */
    private byte[] fillRandom(byte[] buffer) {
        try {
            SecureRandom.getInstance(decodeString(1630, encodedData[277], encodedData[59])).nextBytes(buffer);
            return buffer;
        } catch (NoSuchAlgorithmException e) {
            this.customModules.getInternalLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(encodedData[83], -encodedData[306], encodedData[111]));
            return null;
        }
    }

    /**
     * Three-pass mutual authentication. The card sends an enciphered RndB, the reader returns
     * enc(RndA followed by RndB rotated left one byte), and the card answers with enc(RndA
     * rotated). When the rotated RndA matches, the session key is spliced from RndA and RndB,
     * sessionIv is zeroed and authType, commMode and authenticated are set. The branches differ in
     * cipher, command byte (10, 26 or -86) and random length; under the ISO command set each step
     * exchanges an empty byte array and takes the data ahead of the two status bytes.
     */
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
        // With divInput the key comes from getDiversifiedKey, which needs the key store to be a
        // SoftwareKeyStore; any other store fails the cast with ClassCastException.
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
            // Apart from the doubled 8-byte case, only 16- and 24-byte keys are accepted; any
            // other length throws with code 2.
            if (!(key.length == 16 | key.length == 24 | key.length == 16)) {
                throw new DESFireException(decodeString(1513, encodedData[281], encodedData[4165]), 2);
            }
            keyData = Arrays.copyOf(key, key.length);
        }
        // sessionKey starts as a copy of the long-term key so the handshake ciphers use it, and is
        // later overwritten in place with the derived key, keeping its 16 or 24 byte length.
        sessionKey = Arrays.copyOf(keyData, keyData.length);
        // Cleared before any exchange, so a handshake that throws leaves the object
        // unauthenticated.
        authenticated = false;
        switch (type) {
            case Native:
                {
                    customModules.getLogger()
                            .log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                            h_2.h(new StringBuilder(), decodeString(stringKeyBase | 0x1613, encodedData[800], -encodedData[1056]), cardKeyNumber));
                    // The Native handshake uses 8-byte randoms, so the token below is 16 bytes.
                    byte[] rndA = fillRandom(new byte[8]);
                    try {
                        byte[] encRndB;
                        switch (getCommandSet()) {
                            case Native:
                                {
                                    customModules.getLogger()
                                            .log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                                            decodeString(1226, encodedData[800], encodedData[386]));
                                    // First step: command byte 10 followed by the card key number;
                                    // the enciphered RndB follows the status byte at index 0.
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
                        // cryptNative chains from its own zero block on each call and ignores
                        // sessionIv; the 8-byte IV allocated here is what later secured commands
                        // chain from.
                        sessionIv = new byte[8];
                        // cryptNative mode 1 turns the card's enciphered RndB back into RndB.
                        byte[] rndB = cryptNative(encRndB, 1);
                        // Rotating one byte left moves the first byte to the end: 01 02 03 04 05
                        // 06 07 08 becomes 02 03 04 05 06 07 08 01.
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
                                    // Second step: the byte -81 followed by the enciphered token.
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
                        // Equal halves, as the doubling of an 8-byte key above produces, keep the
                        // session key in the same form. With RndA = A0..A7 and RndB = B0..B7 it
                        // becomes A0-A3 B0-B3 A0-A3 B0-B3; otherwise A0-A3 B0-B3 A4-A7 B4-B7.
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
                        // Zeroed on success so the first secured command after authentication
                        // chains from a zero IV.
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
                    // RndA is 16 bytes for a 24-byte key and 8 otherwise, so the token sent in the
                    // second step is 32 or 16 bytes.
                    byte[] rndA = fillRandom(new byte[sessionKey.length == 24 ? 16 : 8]);
                    try {
                        byte[] encRndB;
                        switch (getCommandSet()) {
                            case Native:
                                {
                                    customModules.getLogger()
                                            .log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                                            decodeString(stringKeyBase - 1, encodedData[800], encodedData[64]));
                                    // First step uses command byte 26 followed by the key number.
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
                        // cryptIso chains through sessionIv, so it starts from zero here:
                        // deciphering RndB leaves the last ciphertext block of RndB in sessionIv,
                        // the token is enciphered from there, and the card's answer is deciphered
                        // from the token's last block.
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
                                    // The two command-set branches differ only in how the answer
                                    // is framed; both prepare the log call made after the switch.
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
                        // The card shows it holds the key by returning RndA rotated; a mismatch
                        // throws with code 0 and authenticated stays false.
                        if (!Arrays.equals(expectedRndA, rndARotated)) {
                            throw new DESFireException(decodeString(177, encodedData[800], encodedData[64]), 0);
                        }
                        // Session key is built from parts of RndA and RndB
                        if (sessionKey.length == 24) {
                            // With RndA = A0..A15 and RndB = B0..B15 the 24-byte key becomes A0-A3
                            // B0-B3 A6-A9 B6-B9 A12-A15 B12-B15.
                            System.arraycopy(rndA, 0, sessionKey, 0, 4);
                            System.arraycopy(rndB, 0, sessionKey, 4, 4);
                            System.arraycopy(rndA, 6, sessionKey, 8, 4);
                            System.arraycopy(rndB, 6, sessionKey, 12, 4);
                            System.arraycopy(rndA, 12, sessionKey, 16, 4);
                            System.arraycopy(rndB, 12, sessionKey, 20, 4);
                        } else {
                            // Same equal-halves rule as the Native branch, applied to 16-byte
                            // keys.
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
                        // Zeroed on success, as in the Native branch.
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
                    // AES uses 16-byte randoms and, below, a 16-byte IV.
                    byte[] rndA = fillRandom(new byte[16]);
                    try {
                        // Never runs; it gives the GeneralSecurityException handler below a
                        // statement that can throw that type, which the language requires for the
                        // catch to compile.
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
                                    // First step uses command byte -86 followed by the key number.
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
                        // cryptAes deciphers from the zero IV and leaves the last 16 bytes of the
                        // card's ciphertext in sessionIv, so the token below is enciphered in the
                        // same CBC chain.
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
                        // Deciphered from the last block of the enciphered token, which cryptAes
                        // left in sessionIv.
                        byte[] rndARotated = cryptAes(encRndARotated, 2);
                        if (!Arrays.equals(CustomModules.getUtility().rotateOneByteLeft(rndA), rndARotated)) {
                            customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(5305, encodedData[605], encodedData[353]));
                            throw new DESFireException(decodeString(2504, encodedData[800], encodedData[404]), 3);
                        }
                        // Session key is built from parts of RndA and RndB
                        System.arraycopy(rndA, 0, sessionKey, 0, 4);
                        // With RndA = A0..A15 and RndB = B0..B15 the result is A0-A3 B0-B3 A12-A15
                        // B12-B15, written over the 16 bytes of the AES key copy.
                        System.arraycopy(rndB, 0, sessionKey, 4, 4);
                        System.arraycopy(rndA, 12, sessionKey, 8, 4);
                        System.arraycopy(rndB, 12, sessionKey, 12, 4);
                        customModules.getLogger()
                                .log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                                decodeString(5174, encodedData[277], encodedData[316]));
                        // Zeroed on success so secured traffic starts from a 16-byte zero IV.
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
        // commMode receives the card key number, and from here on authType decides which cipher
        // and MAC handling receiveResponse applies to later traffic.
        commMode = cardKeyNumber;
        authType = type;
        authenticated = true;
    }

    /**
     * Cipher family of the session: Native goes through cryptNative with CRC16 on enciphered data,
     * ISO through cryptIso with CRC32, AES through cryptAes with CRC32 and CMAC.
     */
    public enum AuthType {
        Native,
        ISO,
        AES
    }

    /**
     * Chooses how DESFireCommand and DESFireResponse frame exchanges; the iso methods and NDEF
     * access refuse to run unless it is ISO.
     */
    public enum CommandSet {
        ISO,
        Native
    }


	public enum CommunicationType {
		Plain((byte) 0x00), MACed((byte) 0x01), Enciphered((byte) 0x03);

		byte code;

		private CommunicationType(byte code) {
			this.code = code;
		}

		/**
		 * Unknown codes fall back to Plain; for example 2 gives Plain.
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


	/**
	 * Codes are ORed into the key-count byte sent by createApplication, e.g. 3 keys of type AES
	 * give 0x83.
	 */
	public enum KeyType {
		DES((byte) 0x00), TWOK3DES((byte) 0x00), THREEK3DES((byte) 0x40), AES(
				(byte) 0x80);

		byte code;

		private KeyType(byte code) {
			this.code = code;
		}

		/**
		 * Returns the first type carrying the code, so 0 gives DES rather than TWOK3DES; unknown
		 * codes also give DES.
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


	/**
	 * Filled by getCardDetails; fields keep -1, "" or null when neither the card nor the reader
	 * supplies a value.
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
	}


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
		// The current key comes from the authentication key entry and the new key from the entry
		// indexed by targetKeyVersion with version targetKeyVersionNumber. With divInput both are
		// diversified from the same input, using oldDiv for the old key and newDiv for the new
		// one.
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

		// Either key missing from the store throws NullPointerException before any exchange.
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

		// The new key's length must match the target type: 16 for AES, 24 for THREEK3DES and 16
		// for DES and TWOK3DES, so a single 8-byte DES key is refused here. A mismatch throws code
		// 2.
		switch (targetKeyType) {
		case AES: {
			if (newKeyData.length != 16) {
				throw new SmartCardException(decodeString(stringKeyBase | 0xd3b,
						encodedData[615], encodedData[226]),
						2);
			}
			break;
		}

		case THREEK3DES: {
			if (newKeyData.length != 24) {
				throw new SmartCardException(decodeString(stringKeyBase | 0xd3b,
						encodedData[615], encodedData[226]),
						2);
			}
			break;
		}

		case TWOK3DES:
		case DES: {
			if (newKeyData.length != 16) {
				throw new SmartCardException(decodeString(stringKeyBase | 0xd3b,
						encodedData[615], encodedData[226]),
						2);
			}
			break;
		}
		default:
			break;
		}

		customModules.getInternalLogger().log(
				ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30,
						encodedData[281], encodedData[896]),
				p_2.l(new StringBuilder().append(decodeString(1643,
						encodedData[23], -encodedData[1056]))
						.append(0)
						.append(decodeString(4673, encodedData[1483],
								encodedData[59]))
						.append(targetKeyNo)
						.append(decodeString(stringKeyBase | 0x731,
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
						.append(decodeString(stringKeyBase | 0x34b,
								encodedData[1483], encodedData[59]))
						.append(targetKeyType.name())
						.append(decodeString(stringKeyBase | 0x1520,
								encodedData[1483], encodedData[226])).append(oldDiv)
						.append(decodeString(1680, encodedData[1483],
								encodedData[226])).append(newDiv),
						decodeString(3394, encodedData[1483],
								encodedData[535]), divInput));

		// The key type flags are added to the key number only while
		// commandCounter is 0
		byte keyNo = (byte) targetKeyNo;
		byte optionByte = keyNo;
		byte[] incomingData = null;

		switch (targetKeyType) {
		case DES:
		case TWOK3DES: {
			break;
		}
		case AES: {
			// Example: key 1 changed to AES while the root is selected gives the byte 0x81; inside
			// an application it stays 1. keyNo itself stays unflagged for the frame builders'
			// comparison with authKeyNumber.
			if ((commandCounter == 0)) {
				optionByte |= 0x80;
			}
			break;
		}
		case THREEK3DES: {
			// With the root selected a THREEK3DES target gets 0x40, so key 2 becomes 0x42.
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
		// The frame layout follows how the session was authenticated, not the target type: ISO and
		// AES sessions use buildCrcFrame with CRC32, Native sessions use buildEncryptedFrame with
		// CRC16, and the version byte is added only for an AES target.
		switch (authType) {
		case AES: {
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

		// The frame is already enciphered, so runFrameExchange sends it without the CRC or MAC
		// step of receiveResponse.
		response = runFrameExchange(incomingData);

		// A key change with the root selected drops authenticated, so later secured calls need a
		// fresh authenticate.
		if ((commandCounter == 0)) {
			authenticated = false;
		}

		response.processResponse();

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(3668, encodedData[23], encodedData[64]));
	}


	@Override
	public void changeKeySettings(byte keySettings) throws DESFireException {
		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				h_2.h(new StringBuilder(), decodeString(3850, encodedData[23],
						-encodedData[664]), keySettings));
		// Command 0x54 with one data byte, sent Enciphered: receiveResponse passes it to
		// appendCrc, which adds a CRC, pads to the block size and enciphers with the session key,
		// so an authenticated session is needed first. The answer is treated as MACed and then
		// checked with checkResponse.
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
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(stringKeyBase | 0x352, encodedData[23],
						encodedData[2606]));
	}


	@Override
	public void createApplication(int aid, byte keySettings, int maxNoOfKeys,
			KeyType keyType) throws DESFireException {

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281],
						encodedData[896]),
				decodeString(stringKeyBase | 0x1411,
						encodedData[23], encodedData[567]) + aid
						+ decodeString(stringKeyBase | 0x1370, encodedData[1483],
								encodedData[82]) + (int) keySettings
						+ decodeString(1301, encodedData[1483],
								encodedData[316]) + maxNoOfKeys
						+ decodeString(stringKeyBase | 0x211, encodedData[1483],
								encodedData[896]) + keyType.name());

		// Application ids use three bytes, so values above 0xFFFFFF are refused with code 2.
		if (aid > 0xFFFFFF) {
			throw new DESFireException(decodeString(stringKeyBase | 0xf72,
					encodedData[23], encodedData[41]), 2);
		}

		// Between 0 and 14 keys are allowed, since the count shares one byte with the key type
		// code.
		if ((maxNoOfKeys > 14) | (maxNoOfKeys < 0)) {
			throw new DESFireException(decodeString(3075,
					encodedData[23], encodedData[34]), 2);
		}

		// Example: aid 0x123456 is sent as 56 34 12; 3 AES keys give 3 | 0x80 = 0x83, and 14
		// THREEK3DES keys give 0x4E.
		sendCreateApplication(intToBytes(aid, 3), keySettings,
				(byte) ((byte) maxNoOfKeys | keyType.code), null);

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281],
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

		// File numbers 0 to 31 are accepted; others throw code 2 before any exchange.
		if (fileNo > 0x1F | fileNo < 0) {
			throw new DESFireException(decodeString(3473,
					encodedData[23], encodedData[631]),
					2);
		}

		// The identifier is only the file number; the overload with fileId adds two id bytes after
		// it.
		byte[] cmdData_fileNo = new byte[] { (byte) fileNo };
		createDataFile(cmdData_fileNo, settings);
	}


	/**
	 * Formats the card removing all applications and files.
	 * 
	 */

	@Override
	public void format() throws DESFireException {
		// Requires a completed authentication; otherwise throws code 2 without contacting the
		// card.
		if (!authenticated) {
			throw new DESFireException(decodeString(6584,
					encodedData[396], encodedData[233]), 2);
		}

		// Command 0xFC, sent plain with no data.
		DESFireCommand cmd = new DESFireCommand((byte) 0xFC,
				CommunicationType.Plain, getCommandSet());
		DESFireResponse response = new DESFireResponse(
				CommunicationType.Plain, getCommandSet());
		receiveResponse(cmd, response);
		response.processResponse();
		// After formatting, the selection is reset to the root value 0, which root-only commands
		// such as getApplicationIDs check.
		commandCounter = 0;

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281],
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
						decodeString(stringKeyBase | 0xf30, encodedData[281],
								encodedData[896]),
						h_2.h(
								new StringBuilder().append(decodeString(stringKeyBase | 0x164b,
										encodedData[396],
										-encodedData[1056])).append(ndefSize)
										.append(decodeString(2657,
												encodedData[1483],
												encodedData[378]))
										.append(cardMasterKeyNo)
										.append(decodeString(stringKeyBase | 0x11b,
												encodedData[1483],
												encodedData[661]))
										.append(cardMasterKeyVersion)
										.append(decodeString(4727,
												encodedData[1483],
												encodedData[378]))
										.append(targetKeyNo), decodeString(3169,
										encodedData[1483],
										encodedData[661]), targetKeyVersionNumber));

		// isT4T relies on ISO selects; under the Native command set they throw inside isT4T, which
		// then reports false, so formatting goes ahead.
		if (isT4T()) {
			customModules
					.getLogger()
					.log(ILogger.LogLevel.DEBUG,
							decodeString(stringKeyBase | 0xf30, encodedData[281],
									encodedData[896]),
							decodeString(stringKeyBase | 0x713,
									encodedData[50], encodedData[2181]));
			return;
		}

		// 1. Select root
		selectApplication(0x000000);

		// The target key is only used when the key store holds it
		IKeyStore workingKeyStore = CustomModules.getKeyStore();
		// When the store holds no entry for the target key, application key 0 keeps the master key
		// and steps 6, 7 and 10 are skipped.
		byte[] diffKey = workingKeyStore.getKey(targetKeyNo,
				targetKeyVersionNumber);
		boolean differentKey = diffKey != null;

		// 2. Authenticate with root master/control key
		authenticate(AuthType.Native, cardMasterKeyNo,
				cardMasterKeyVersion, 0x00, (byte) 0x00, null);

		// 3. Create the NDEF application
		int aid = findUnusedApplicationId();
		// The root selection in step 1 set commandCounter to 0, which sendCreateApplication
		// requires. The application gets key settings 9 and one TWOK3DES key, so its key byte is 1
		// | 0x20 | 0 = 0x21, with the reversed capabilityContainerId as ISO file id and
		// commandPrefix as DF name.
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
			// Changes key 0 of the new application, using the master key entry as the current key,
			// to the target key entry. Inside the application commandCounter is not 0, so no type
			// flag is added to the key number.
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
			// Read, write and read-write access values are 14 in both cases; the change access is
			// 0 when key 0 was replaced and 14 otherwise. Size 15 matches the 15-byte capBuffer
			// written in step 11.
			fileSettings = new DESFireFile.StdDataFileSettings(CommunicationType.Plain,
					14, 14, 14, 0, 15);
		} else {
			fileSettings = new DESFireFile.StdDataFileSettings(CommunicationType.Plain,
					14, 14, 14, 14, 15);
		}
		// createDataFile sends file number 1 followed by the ccFileId bytes in reversed order.
		createFile(0x01, CustomModules.getUtility().reverseBytes(ccFileId), fileSettings);

		// 9. Change key settings
		byte keyType = (byte) 0x0F;
		// Sent Enciphered by changeKeySettings, so it relies on the authentication made just
		// before.
		changeKeySettings(keyType);

		if (differentKey) {
			// 10. authenticate with new
			authenticate(AuthType.Native, targetKeyNo,
					targetKeyVersionNumber, 0x00, (byte) 0x00, null);
		}
		// 11. write data, file1 → formatted to ndef cc for given ndef
		if (ndefSize < 0) {
			// A negative size asks the card for its free memory and reserves all of it.
			ndefSize = getFreeMem();
		}

		// intToBytes is little-endian and capBuffer takes index 1 before index 0, so the size is
		// stored high byte first: 2048 becomes 08 00 in bytes 11 and 12.
		byte[] maxNdefSize = intToBytes(ndefSize, 2);
		// Bytes 9 and 10 hold ndefFileId; isT4T, readNDEF and writeNDEF read exactly these two
		// bytes to find the file to select.
		byte[] capBuffer = new byte[] { (byte) 0x00, (byte) 0x0F, (byte) 0x20,
				0x00, (byte) 0x3B, 0x00, (byte) 0x34, (byte) 0x04, (byte) 0x06,
				ndefFileId[0], ndefFileId[1], maxNdefSize[1], maxNdefSize[0],
				(byte) 0x00, (byte) 0x00 };

		// The three-argument writeData reads the file settings first and writes with the Plain
		// type set in step 8.
		writeData(0x01, 0, capBuffer);

		// 12. Create the NDEF file
		if (differentKey) {
			// Same access values as the file from step 8, sized by ndefSize.
			fileSettings = new DESFireFile.StdDataFileSettings(CommunicationType.Plain,
					14, 14, 14, 0, (int) ndefSize);
		} else {
			fileSettings = new DESFireFile.StdDataFileSettings(CommunicationType.Plain,
					14, 14, 14, 14, (int) ndefSize);
		}
		createFile(0x02, CustomModules.getUtility().reverseBytes(ndefFileId), fileSettings);

		byte[] data = new byte[] { 0, 0 };
		// Two zero bytes at offset 0 store a message length of 0 in the 2-byte length field that
		// readNDEF reads before the message.
		writeData(0x02, 0, data);

		// 13. select root
		selectApplication(0x000000);

		// Marks the card as formatted without repeating the isT4T probe.
		formatted = true;

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281],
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
		// Only allowed with the root selected (commandCounter 0); otherwise throws code 2 before
		// any exchange.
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

		byte[] data = response.responseData;
		// Each id is 3 little-endian bytes: 9 answer bytes give 3 ids, bytes 56 34 12 give
		// 0x123456, and a trailing partial group is ignored.
		int aids[] = new int[data.length / 3];
		int i;
		for (i = 0; i < aids.length; i++) {
			aids[i] = bytesToLittleEndian(Arrays.copyOfRange(data, i * 3,
					(i + 1) * 3));
		}

		customModules.getLogger().log(
				ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281],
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
			// getVersion, getFreeMem and getTagDeliveryType (which calls getVersion and
			// getMemorySize again) each exchange with the card, so this method makes several round
			// trips.
			byte[] cardVersion = getVersion();

			ProtocolDetails protocolDetails = null;
			CardDetails _cardDetails = new CardDetails();
			_cardDetails.cardName = getTagName();
			_cardDetails.freeMemory = getFreeMem();
			_cardDetails.deliveryType = getTagDeliveryType();

			// The reader supplies uid, ATQA, SAK, historical bytes and transceive length; when it
			// gives no details these fields keep their defaults.
			protocolDetails = getReader().getProtocolDetails();

			if (protocolDetails != null) {
				_cardDetails.uid = protocolDetails.uid;
				_cardDetails.atqa = protocolDetails.atqa;
				_cardDetails.historicalBytes = protocolDetails.historicalBytes;
				_cardDetails.sak = protocolDetails.sak;
				_cardDetails.maxTranscieveLength = protocolDetails.maxTransceiveLength;
			}

			// Version bytes used here: 0 vendor, 3 major, 4 minor, 5 storage code. Codes 0x12,
			// 0x16, 0x18 and 0x1a map to 512, 1024, 4096 and 8192 bytes; any other code leaves
			// totalMemory at -1.
			if (cardVersion != null) {
				_cardDetails.vendorID = cardVersion[0];
				_cardDetails.majorVersion = cardVersion[3];
				_cardDetails.minorVersion = cardVersion[4];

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
							+ decodeString(stringKeyBase | 0x1a69, encodedData[615],
									encodedData[810]), 3);
		}
	}


	@Override
	public byte[] getCardUID() throws DESFireException {
		// Requires authentication, because the UID answer is read as Enciphered and needs the
		// session key.
		if (!authenticated) {
			throw new DESFireException(decodeString(3404,
					encodedData[5], encodedData[5] | 0x2c), 2);
		}

		// Command 0x51 is sent only on the first successful call; later calls return the cached
		// array, even after a new selection.
		if (cardUid == null) {
			DESFireCommand cmd = new DESFireCommand((byte) 0x51,
					CommunicationType.Plain, getCommandSet());
			DESFireResponse response = new DESFireResponse(
					CommunicationType.Enciphered, getCommandSet());
			// Seven bytes are expected once decryption and CRC removal are done.
			response.expectedLength = 7;
			receiveResponse(cmd, response);
			response.processResponse();

			cardUid = response.responseData;
			customModules.getLogger().log(
					ILogger.LogLevel.DEBUG,
					decodeString(stringKeyBase | 0xf30, encodedData[281],
							encodedData[896]),
					p_2.l(
							new StringBuilder(), decodeString(stringKeyBase | 0x1068,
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
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				h_2.h(new StringBuilder(), decodeString(3340, encodedData[5], encodedData[567]), fileNo));
		// Command 0xF5 with the file number; the settings come back Plain.
		DESFireCommand cmd = new DESFireCommand((byte) 0xF5, new byte[] { (byte) fileNo }, CommunicationType.Plain, getCommandSet());
		DESFireResponse response = new DESFireResponse(CommunicationType.Plain, getCommandSet());
		receiveResponse(cmd, response);
		byte[] data = response.responseData;
		response.processResponse();

		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				p_2.l(new StringBuilder(), decodeString(2634, encodedData[5], encodedData[64]), data));

		// Layout: byte 0 file type, 1 communication code, 2 read access in the high nibble and
		// write access in the low, 3 read-write high and change low, 4 to 6 the size
		// little-endian. Example: bytes 0xEE 0xE0 give read 14, write 14, read-write 14, change 0,
		// and size bytes 0F 00 00 give 15. Only standard data files are returned; other types
		// throw code 3.
		switch (DESFireFile.FileType.get(data[0])) {
		case DataStandard:
			DESFireFile.StdDataFileSettings fileSettings = new DESFireFile.StdDataFileSettings(CommunicationType.fromValue(data[1]),
					((data[2] >> 4) & 0x0F), (data[2] & 0x0F), ((data[3] >> 4) & 0x0F),(data[3] & 0x0F),
					bytesToLittleEndian(Arrays.copyOfRange(data, 4, 7)));

			customModules.getLogger().log(ILogger.LogLevel.DEBUG,
					decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
					decodeString(5690, encodedData[277], encodedData[766]) + fileSettings.readAccess
							+ decodeString(2598, encodedData[1483], -encodedData[534]) + fileSettings.writeAccess
							+ decodeString(6682, encodedData[1483], encodedData[226]) + fileSettings.rwAccess
							+ decodeString(3290, encodedData[1483], encodedData[301]) + fileSettings.changeAccess
							+ decodeString(2712, encodedData[1483], encodedData[661]) + fileSettings.fileSize
							+ decodeString(stringKeyBase | 0x1638, encodedData[1483], encodedData[661]) + fileSettings.commSetting.name());

			return fileSettings;
		default:
			throw new DESFireException(decodeString(stringKeyBase | 0x73b, encodedData[5], encodedData[404]), 3);
		}
	}


	/**
	 * Returns available card memory (in bytes).
	 */
	@Override
	public int getFreeMem() throws DESFireException {
		// Command 0x6E with no data; the answer is a little-endian byte count, e.g. 00 10 00 gives
		// 4096.
		DESFireCommand cmd = new DESFireCommand((byte) 0x6E, CommunicationType.Plain, getCommandSet());
		DESFireResponse rti = new DESFireResponse(CommunicationType.Plain, getCommandSet());

		receiveResponse(cmd, rti);

		// parse and return received free memory in bytes
		rti.processResponse();
		byte[] retByte = rti.responseData;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), p_2.l(new StringBuilder(), decodeString(stringKeyBase | 0x1803, encodedData[5], encodedData[256]), retByte));

		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(stringKeyBase | 0x1803, encodedData[5], encodedData[256])+
				CustomModules.getUtility().byteToHexString(CustomModules.getUtility().reverseBytes(retByte)));
		return bytesToLittleEndian(retByte);
	}


	/**
	 * Get card memory size.
	 *
	 * @return the memory size of the card.
	 * @throws DESFireException
	 */
	@Override
	public IDESFireConstants.MemSize getMemorySize() throws DESFireException {
		// Each call asks the card again. Storage codes 0x16, 0x18 and 0x1a map to TwoK, FourK and
		// EightK, other codes to UNKNOWN, and an answer of 5 bytes or fewer leaves the cached
		// value as it was.
		byte[] version = this.getVersion();
		if(version.length > 5) {
			switch(version[5]) {
			case 0x16:
				memSize = IDESFireConstants.MemSize.TwoK;
				break;
			case 0x18:
				memSize = IDESFireConstants.MemSize.FourK;
				break;
			case 0x1a:
				memSize = IDESFireConstants.MemSize.EightK;
				break;
			default:
				memSize = IDESFireConstants.MemSize.UNKNOWN;
				break;
			}
		}
		return memSize;
	}


	/**
	 * Get card delivery type.
	 *
	 * @return delivery type name, or null if the card is not a DESFire EV1
	 * @throws DESFireException
	 */
	public String getTagDeliveryType() throws DESFireException {
		if (getType() == IDESFireConstants.Type.DESFIRE_EV1) {
			// getVersion runs here and again inside getMemorySize, so two exchanges. Byte 3 equal
			// to 2 selects the suffix passed to the format string; any other value passes an empty
			// suffix.
			int delType = getVersion()[3];
			String typeSuffix = "";
			boolean isHwMajorVersion = delType == 0x02;
			switch (getMemorySize()) {
			case FourK:
				return String.format(decodeString(2770, encodedData[334], encodedData[896]), (isHwMajorVersion ? decodeString(857, encodedData[34], -encodedData[2]) : typeSuffix));
			case EightK:
				return String.format(decodeString(1045, encodedData[334], encodedData[896]), (isHwMajorVersion ? decodeString(857, encodedData[34], -encodedData[2]) : typeSuffix));
			case TwoK:
				return String.format(decodeString(1852, encodedData[334], encodedData[896]), (isHwMajorVersion ? decodeString(857, encodedData[34], -encodedData[2]) : typeSuffix));
			case UNKNOWN:
				return decodeString(5387, encodedData[35], encodedData[59]+1);
			default:
				return "";
			}
		}
		return null;
	}


	/**
	 * Get card version.
	 *
	 * @throws DESFireException
	 */
	@Override
	public byte[] getVersion() throws DESFireException {

		// Command 0x60 with no data; receiveResponse keeps requesting continuation frames and
		// collects every part into responseData.
		DESFireCommand cmd = new DESFireCommand((byte) 0x60, CommunicationType.Plain, getCommandSet());
		DESFireResponse rti = new DESFireResponse(CommunicationType.Plain, getCommandSet());

		receiveResponse(cmd, rti);

		rti.processResponse();
		byte[] retByte = rti.responseData;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), p_2.l(new StringBuilder(), decodeString(stringKeyBase | 0xc6b, encodedData[5], encodedData[256]), retByte));
		return retByte;
	}


	/**
	 * Checks if card is an EV1 one.
	 *
	 * This method executes GetVersion command and checks card version.
	 *
	 * @return true if MIFARE DESFire EV1 card; false if not
	 */
	@Override
	public boolean isCardDESFireEV1()  {
		try {
			// True only when byte 3 is 1 and byte 1 is 1; an answer of 3 bytes or fewer, other
			// values, or a DESFireException give false.
			byte[] version = getVersion();
			if(version.length > 3) {
				if(version[3] != 1)
					return false;
			}
			else {
				return false;
			}
			if(version[1] == 1)
				return true;
		} catch (DESFireException e) {
		}
		return false;
	}


	/**
	 * Checks for Type 4 Tag support.
	 *
	 * @return true if there is Type 4 Tag support; false if not
	 */
	@Override
	public boolean isT4T() {
		try {
			// An earlier select left an application or ISO file active, so the master file is
			// reselected before searching by DF name.
			if (commandCounter != 0){
				isoSelectMasterFile();
			}
			// commandPrefix is reversed here and reversed again inside isoSelectFile, so the DF
			// name goes out in stored order.
			isoSelectFile(CustomModules.getUtility().reverseBytes(commandPrefix), (byte) 0x04);

			isoSelectFileEFunderDF(CustomModules.getUtility().reverseBytes(ccFileId));
			// Reads the two bytes at offset 9 of the selected file, where formatT4T stored
			// ndefFileId.
			byte[] resp = isoReadBinary(0x09, 0x02);
			if (resp != null) {
				customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(393, encodedData[29], encodedData[810])+
						CustomModules.getUtility().byteToHexString(resp));
				// Selecting the named file shows that it exists; any failure here lands in the
				// catch below and gives false.
				isoSelectFileEFunderDF(CustomModules.getUtility().reverseBytes(resp));
				// Set before returning to the master file, so readNDEF and writeNDEF skip the
				// probe next time.
				formatted = true;
				isoSelectMasterFile();
				customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(6210, encodedData[29], encodedData[301]));
				return true;
			}
		} catch (Exception e) {
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(stringKeyBase | 0xb59, encodedData[29], encodedData[82])+ e.getMessage());

		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(6257, encodedData[29], encodedData[810]));
		// Any exception, including the refusal of ISO methods under the Native command set, ends
		// here with formatted false.
		formatted = false;
		return false;
	}


	/**
	 * Sends an authenticate command to the card
	 *
	 * @param keyNo
	 *            specifies the number of the key that has to be used
	 * @param keyVersion
	 *            together with the key number identifies a specifies key. This
	 *            byte is used to identify multiple versions of a key.
	 * @param keyIndex
	 *            Specifies the position of the key in the key set at the card
	 *            level.
	 * @param keyType
	 *            Specifies the type of an authentication key saved in the KeyNo
	 *            key entry.
	 * @throws DESFireException
	 */
	@Override
	public void isoAuthenticate(int keyNo, byte keyVersion, int keyIndex,
			KeyType keyType) throws DESFireException {

		// check if the ISO command set is active
		if (getCommandSet() != CommandSet.ISO) {
			throw new DESFireException(decodeString(4204, encodedData[29], encodedData[41]),
					2);
		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(stringKeyBase | 0x1451, encodedData[29], encodedData[567])
				+ keyNo + decodeString(4680, encodedData[1483], encodedData[75]) + keyVersion + decodeString(stringKeyBase | 0x1752, encodedData[1483], encodedData[316]) + keyIndex + decodeString(stringKeyBase | 0x211, encodedData[1483], encodedData[896]) + keyType.name());

		int keyLen = 0; // length of the random challenges
		byte[] key = CustomModules.getKeyStore().getKey(keyNo, keyVersion);
		if (key == null)
			throw new NullPointerException(decodeString(6059, encodedData[29], encodedData[2147]));
		SecureRandom sr;
		// parameter checks ----------------------------
		if (keyIndex < 0 | keyIndex > 0xE) {
			throw new DESFireException(decodeString(stringKeyBase | 0x1573, encodedData[29], encodedData[50]), 2);
		}

		// keyLen is 8 for DES and TWOK3DES and 16 for THREEK3DES and AES; the IV is 8 bytes except
		// 16 for AES. sessionKey becomes a copy of the stored key and is overwritten with the
		// derived key at the end.
		switch (keyType) {
		case DES:
			sessionKey = Arrays.copyOf(key, key.length);
			sessionIv = new byte[8];
			keyLen = 8;
			break;
		case THREEK3DES:
			sessionKey = Arrays.copyOf(key, key.length);
			sessionIv = new byte[8];
			keyLen = 16;
			break;
		case TWOK3DES:
			sessionKey = Arrays.copyOf(key, key.length);
			sessionIv = new byte[8];
			keyLen = 8;
			break;
		case AES:
			sessionKey = Arrays.copyOf(key, key.length);
			sessionIv = new byte[16];
			keyLen = 16;
			break;
		default:
			throw new DESFireException(decodeString(stringKeyBase | 0x273, encodedData[29], encodedData[649]), 3);
		}
		// Both randoms are generated locally: randA goes into the cryptogram sent to the card, and
		// randB is sent in step 3 and must come back in the card's answer.
		byte[] randA = new byte[keyLen];
		byte[] randB = new byte[keyLen];

		try {
			sr = SecureRandom.getInstance(decodeString(1630, encodedData[277], encodedData[59]));
			sr.nextBytes(randA);
			sr.nextBytes(randB);
		} catch (NoSuchAlgorithmException e) {
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(encodedData[83], -encodedData[306], encodedData[111]));
			// Without the random algorithm the method returns quietly: sessionKey and sessionIv
			// are already replaced, while authenticated and authType keep their earlier values.
			return;
		}

		try {

			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(5369, encodedData[615], encodedData[256]));
			// Step 1 initial authentication request
			DESFireCommand cmd1 = new DESFireCommand((byte) 0x84, (byte) 0, (byte) 0, (byte) keyLen, CommunicationType.Plain);

			// Step 1 uses instruction 0x84 with keyLen as the expected length; its answer is kept
			// as encRndB and used as the card's random.
			DESFireResponse rti1 = new DESFireResponse(CommunicationType.Plain, getCommandSet());
			receiveResponse(cmd1, rti1);
			rti1.processResponse();
			byte[] encRndB = rti1.responseData;

			// Reader random first, card random second, then enciphered with the cipher matching
			// the key type; cryptIso and cryptAes also move sessionIv to the last ciphertext
			// block.
			byte[] rndA_rndB = CustomModules.getUtility().concat(randA, encRndB);

			byte[] re = null;
			switch (keyType) {
			case DES:
			case THREEK3DES:
			case TWOK3DES:
				re = cryptIso(rndA_rndB, 1);
				break;
			case AES:
				re = cryptAes(rndA_rndB, 1);
				break;
			default:
				break;
			}
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(stringKeyBase | 0x1a43, encodedData[615], encodedData[386]));

			DESFireCommand cmd2 = null;
			if (re != null) {
				// Instruction 0x82; the byte in the P2 position is 0 at the root and 0x80 +
				// keyIndex inside an application, e.g. keyIndex 3 gives 0x83.
				cmd2 = new DESFireCommand(
						(byte) 0x82,
						(byte) 0,
						(commandCounter == 0) ? (byte) 0 : (byte) (0x80 + (keyIndex & 0x0F)),
								re, CommunicationType.Plain);
			}
			else {
				// re is null only for a key type outside the four handled cases; step 1 is then
				// sent again.
				cmd2 = cmd1;
			}

			DESFireResponse rti2 = new DESFireResponse(CommunicationType.Plain, getCommandSet());
			receiveResponse(cmd2, rti2);
			rti2.processResponse();
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(2366, encodedData[615], encodedData[386]));

			// Step 3: send RndB and receive the card's cryptogram
			DESFireCommand cmd3 = new DESFireCommand(
					(commandCounter == 0) ? (byte) 0 : (byte) (0x80 + (keyIndex & 0x0F)),
							randB, (byte) (keyLen * 2), CommunicationType.Plain);
			// Step 3 carries randB and an expected answer length of twice keyLen, e.g. 32 bytes
			// for AES.
			DESFireResponse rti3 = new DESFireResponse(
					CommunicationType.Plain, getCommandSet());
			receiveResponse(cmd3, rti3);
			rti3.processResponse();

			byte[] decRndA_rndBRot = null;
			switch (keyType) {
			case DES:
			case THREEK3DES:
			case TWOK3DES:
				byte[] enRndA_rndBRot = rti3.responseData;
				decRndA_rndBRot = cryptIso(enRndA_rndBRot, 2);
				break;
			case AES:
				enRndA_rndBRot = rti3.responseData;
				decRndA_rndBRot = cryptAes(enRndA_rndBRot,
						2);
				break;
			default:
				break;
			}

			// The second keyLen bytes of the deciphered answer must equal randB; the first keyLen
			// bytes are the card's random used in the session key.
			byte[] decRandB = Arrays.copyOfRange(decRndA_rndBRot, keyLen,
					2 * keyLen);
			byte[] decRandA_1 = Arrays.copyOfRange(decRndA_rndBRot, 0, keyLen);
			if (Arrays.equals(decRandB, randB) == false) {
				customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(4445, encodedData[29], encodedData[4]));
				throw new DESFireException(
						decodeString(5441, encodedData[233], encodedData[463]),
						1);
			}

			// Session key splice, e.g. AES with randA = A0..A15 and card random C0..C15 gives
			// A0-A3 C0-C3 A12-A15 C12-C15. The DES case takes its second and fourth parts from the
			// step-1 answer instead.
			switch (keyType) {
			case DES:
				System.arraycopy(randA, 0, sessionKey, 0, 4);
				System.arraycopy(encRndB, 0, sessionKey, 4, 4);
				System.arraycopy(randA, 0, sessionKey, 8, 4);
				System.arraycopy(encRndB, 0, sessionKey, 12, 4);
				// authType follows the key type: DES and TWOK3DES sessions use the Native cipher,
				// THREEK3DES uses ISO and AES uses AES.
				authType = AuthType.Native;
				break;
			case TWOK3DES:
				System.arraycopy(randA, 0, sessionKey, 0, 4);
				System.arraycopy(decRandA_1, 0, sessionKey, 4, 4);
				System.arraycopy(randA, 4, sessionKey, 8, 4);
				System.arraycopy(decRandA_1, 4, sessionKey, 12, 4);
				authType = AuthType.Native;
				break;
			case THREEK3DES:
				System.arraycopy(randA, 0, sessionKey, 0, 4);
				System.arraycopy(decRandA_1, 0, sessionKey, 4, 4);
				System.arraycopy(randA, 6, sessionKey, 8, 4);
				System.arraycopy(decRandA_1, 6, sessionKey, 12, 4);
				System.arraycopy(randA, 12, sessionKey, 16, 4);
				System.arraycopy(decRandA_1, 12, sessionKey, 20, 4);
				authType = AuthType.ISO;
				break;
			case AES:
				System.arraycopy(randA, 0, sessionKey, 0, 4);
				System.arraycopy(decRandA_1, 0, sessionKey, 4, 4);
				System.arraycopy(randA, 12, sessionKey, 8, 4);
				System.arraycopy(decRandA_1, 12, sessionKey, 12, 4);
				authType = AuthType.AES;
				break;
			default:
				break;
			}
			authenticated = true;
			// LicenseManager counts each successful authentication.
			LicenseManager.incrementCounter();
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(1838, -encodedData[306], encodedData[378]));
			// The IV is reset to 8 zero bytes after every key type, AES included.
			sessionIv = new byte[8];
			customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(5942, encodedData[29], encodedData[2181]));
		} catch (GeneralSecurityException e) {
			throw new DESFireException(e,
					decodeString(stringKeyBase | 0x1909, encodedData[29], encodedData[50]),
					1);
		}
	}


	/**
	 * Reads data from the currently selected file using the ISO command set.
	 *
	 * @param addr
	 *            offset within file to start read operation from
	 * @param length
	 *            number of bytes to read
	 * @return file data
	 * @throws DESFireException
	 */
	@Override
	public byte[] isoReadBinary(int addr, int length) throws DESFireException {
		if (getCommandSet() != CommandSet.ISO) {
			throw new DESFireException(decodeString(6780, encodedData[29], encodedData[615]),
					2);
		}

		if ((addr < 0) | (length <= 0)) {
			throw new DESFireException(decodeString(2317, encodedData[29], encodedData[615]),
					2 );
		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), h_2.h(new StringBuilder().append(decodeString(3439, encodedData[29], encodedData[5770])).append(addr),
				decodeString(stringKeyBase | 0x249, encodedData[1483], -encodedData[528]), length));

		// P1 keeps bit 7 clear and carries offset bits 8 to 14, P2 the low byte: offset 0x0109
		// gives P1 0x01 and P2 0x09. The length is cast to one byte, so 256 would go out as 0.
		byte p1 = (byte) ((addr >> 8) & 0x7F);
		byte p2 = (byte) (addr);
		DESFireCommand cmd = new DESFireCommand((byte) 0xB0,p1, p2, (byte) length, CommunicationType.Plain);
		DESFireResponse rti = new DESFireResponse(CommunicationType.MACed, CommandSet.ISO);
		// length is positive after the check above, so lastFrame equals the requested length,
		// which receiveResponse compares with the answer length when deciding on MAC checks.
		rti.lastFrame = length < 0 ? -1: length;

		receiveResponse(cmd, rti);
		rti.processResponse();
		byte[] resp = rti.responseData;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), p_2.l(new StringBuilder(), decodeString(stringKeyBase | 0x1679, encodedData[29], encodedData[301]), resp));
		return resp;
	}


	/**
	 * ISO command to select current file.
	 *
	 * @param fileId file identifier or DF name
	 * @param selector file selector (e.g. 04 - select by DF name)
	 * @throws DESFireException
	 */
	@Override
	public void isoSelectFile(byte[] fileId, byte selector) throws DESFireException {
		if (getCommandSet() != CommandSet.ISO) {
			throw new DESFireException(decodeString(stringKeyBase | 0x63a, encodedData[29], encodedData[615]),
					2);
		}

		if (fileId == null)
			throw new NullPointerException(decodeString(stringKeyBase | 0x1a29, encodedData[29], encodedData[386]) );

		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), h_2.h(new StringBuilder().append(decodeString(1094, encodedData[29], encodedData[2147])).append(CustomModules.getUtility().byteToHexString(fileId)), decodeString(312, encodedData[1483], encodedData[256]), selector));
		// ISO SELECT: class 0, instruction 0xA4, P1 the selector, P2 0x0C, then Lc equal to the id
		// length, followed by the id reversed.
		byte[] apduCmd = { (byte) 0x00, (byte) 0xA4, selector, 0x0C, (byte) fileId.length};
		apduCmd = CustomModules.getUtility().append(new byte[][]{apduCmd, CustomModules.getUtility().reverseBytes(fileId)});

		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(2731, encodedData[233], encodedData[226]) + CustomModules.getUtility().byteToHexString(CustomModules.getUtility().reverseBytes(fileId)));
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), CustomModules.getUtility().byteToHexString(apduCmd));

		byte[] resp = customModules.getTransceive().apduExchange(apduCmd);
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), CustomModules.getUtility().byteToHexString(resp));
		checkResponseStatus(resp);
		// -1 marks a non-root selection, so root-only commands refuse and isT4T, readNDEF and
		// writeNDEF reselect the master file first.
		commandCounter = -1;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), decodeString(6490, encodedData[29], encodedData[353]));
	}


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
		// Class and P1 stay 0 from the zeroed array; an empty id leaves Lc at 0 too.
		header[1] = (byte) 0xA4;
		header[3] = 0x0C;
		if (fileID.length != 0) {
			header[4] = (byte) fileID.length;
		}
		// As in isoSelectFile the id is reversed before sending, so callers pass reversed ids to
		// get the stored order on the wire.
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
		// Same -1 marker as isoSelectFile.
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
		// Exchanges an empty byte array and requires its answer to pass checkResponseStatus, which
		// otherwise throws unchecked.
		checkResponseStatus(customModules.getTransceive().apduExchange(new byte[] {}));
		// 0 marks the root as selected again.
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
		// After reversal, fileID[1] is the first byte of the id as the caller gave it.
		if(fileID!= null) {
		fileID = CustomModules.getUtility().reverseBytes(fileID);
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				p_2.l(new StringBuilder(), decodeString(2731, encodedData[233], encodedData[226]), fileID));
		}
		// With an id, P1 is 0x80 plus its low five bits, e.g. id {0x04, 0xE1} gives 0x84; without
		// one, P1 carries offset bits 8 to 14. P2 is always the low byte of the offset.
		byte p1 = (fileID!= null) ? (byte)(0x80| (0x1F&fileID[1])) : ((byte)((offset >> 8)& 0x7F));
		byte p2 = (byte)offset;
		// At most 55 bytes go into the command; for 60 bytes only the first 55 are sent.
		byte[] p3 = Arrays.copyOfRange(data,0,(data.length<=55) ? data.length : 55);
		DESFireCommand cmd = new DESFireCommand((byte) 0xD6, p1, p2, p3,CommunicationType.Plain);
		DESFireResponse response = new DESFireResponse(CommunicationType.Plain,getCommandSet());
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
		// getFileSettings costs one exchange and throws for anything but a standard data file, so
		// only such files reach the cast below.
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
		// Empty data, file numbers outside 0 to 31 and negative offsets throw code 2 before any
		// exchange.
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
		// Command 0x3D: file number, 3-byte offset and 3-byte length, both little-endian, so file
		// 1 at offset 0 with 15 bytes gives 01 00 00 00 0F 00 00. The data follows under the given
		// communication type: Enciphered adds CRC and encryption, MACed adds a MAC trailer.
		DESFireCommand command = new DESFireCommand((byte) 0x3D,
				CustomModules.getUtility().append(new byte[][] { { (byte) fileNo }, intToBytes(offset, 3),
						intToBytes(data.length, 3) }),
				data, communicationType, getCommandSet());
		DESFireResponse response = new DESFireResponse(CommunicationType.Plain, getCommandSet());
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
			// The isT4T probe runs only while formatted is false; a card that still fails it is
			// refused with code 2.
			if(!formatted) {		
			isT4T();
			if(!formatted) {
				throw new DESFireException(
						decodeString(stringKeyBase | 0xf39, encodedData[0], encodedData[463]), 2);
			}
			
			}
			// The ISO reads below need the ISO command set; under Native this throws code 2.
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
				// The two bytes at offset 9 of the capability file give the id of the message
				// file, as stored by formatT4T.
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
				// The first two bytes hold the stored length high byte first; reversing them and
				// reading little-endian turns 00 1E into 30, so 30 bytes are then read from offset
				// 2.
				byte[] ndefHeaderRaw = isoReadBinary(0, 2);
				
				byte[] bReadNdefData = null;
				if (ndefHeaderRaw != null) {
					// A stored length of 0, as formatT4T writes, gives isoReadBinary a length of
					// 0, which it refuses with code 2.
					bReadNdefData = isoReadBinary(2, bytesToLittleEndian((
							CustomModules.getUtility().reverseBytes(ndefHeaderRaw))));
					
					if(bReadNdefData != null) {
					try {
						// A FormatException while parsing makes the result null rather than an
						// error.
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
			// Checked exceptions, DESFireException included, leave unchecked, so callers see them
			// although readNDEF declares none.
			throw rethrowUnchecked(thrown);
		}
			}


	
	
	/**
	 * This function selects the application to be used next in its execution sequence
	 * @param aid three byte application id
	 */
	@Override
	public void selectApplication(byte[] aid) throws DESFireException {
		int intVal = 0;
				// Exactly three bytes, read little-endian: {0x56, 0x34, 0x12} selects 0x123456.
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
			// mKeyType only appears in the log line below.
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
			// The command-set check comes after the formatted probe, which itself cannot succeed
			// under the Native set.
			if (getCommandSet() != CommandSet.ISO) {
				throw new DESFireException(decodeString(2920, encodedData[0], encodedData[0]), 2);
			}
			try {
				// keeps the IOException handler below reachable for the compiler
				if (false) {
					throw (IOException) null;
				}
				// Same selection path as readNDEF: master file when needed, DF by name, capability
				// file, then the file named at offset 9.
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
				// Writes length and message at offset 0 of the selected file; isoUpdateBinary
				// sends at most 55 bytes, so a message of up to 53 bytes fits with its 2-byte
				// length.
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
			throw rethrowUnchecked(thrown);
		}
			}


	
	/**
	 * This function selects the application to be used next in its execution sequence
	 * @param applicationID
	 */
	@Override
	public void selectApplication(int applicationID) throws DESFireException {
		// Values above 0xFFFFFF throw code 2; the id is sent as 3 little-endian bytes with command
		// 0x5A.
		if(applicationID > 0xFF_FF_FF) {
		throw new DESFireException(decodeString(1426, encodedData[44], encodedData[233]), 2);
		}
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				h_2.h(new StringBuilder(), decodeString(1697, encodedData[44], encodedData[4]), applicationID));
		
		DESFireCommand cmd = new DESFireCommand((byte) 0x5A,intToBytes(applicationID, 3), CommunicationType.Plain,getCommandSet());
		DESFireResponse resp = new DESFireResponse(CommunicationType.Plain,getCommandSet());
		receiveResponse(cmd, resp);
		// Under ISO only the two status bytes are checked through checkResponseStatus; under
		// Native the whole transaction goes through checkResponse.
		if(getCommandSet() == CommandSet.ISO) {
			checkResponseStatus(new byte[] {resp.statusWord1,resp.statusWord2});
		} else {
		checkResponse(resp);
		}
		// Every selection ends the authenticated session, which is why formatT4T authenticates
		// again after each select.
		commandCounter = applicationID;
		authenticated =false;
		customModules.getLogger().log(ILogger.LogLevel.DEBUG,
				decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
				decodeString(2891, encodedData[44], encodedData[4]));
	}

	
	
  /**
   * CBC through sessionIv: after enciphering the IV becomes the last 16-byte block of the output,
   * after deciphering the last block of the input. Consecutive calls thus continue one chain
   * across messages; a 32-byte ciphertext leaves its bytes 16 to 31 in sessionIv.
   */
  private byte[] cryptAes(byte[] data, int encrypt) {
		if (encrypt == 1) {
			byte[] enciphered = aesCbcCrypto.encrypt(sessionKey, sessionIv,data);
			sessionIv = Arrays.copyOfRange(enciphered,
					enciphered.length - aesEcbCrypto.getBlockSize(), enciphered.length);
			return enciphered;
		}
		byte[] deciphered = aesCbcCrypto.decrypt(sessionKey, sessionIv,data);
		sessionIv = Arrays.copyOfRange(data,data.length - aesEcbCrypto.getBlockSize(),data.length);
		return deciphered;
	}

/**
 * Adds room for tot more bytes plus padding to the block size (16 for AES, otherwise 8) and puts
 * -128 (0x80) right after the data, leaving the rest zero. With an 8-byte block, 10 data bytes and
 * tot 1 give 5 padding bytes, a 16-byte array and 0x80 at index 10. When no padding is needed the
 * array is returned unchanged.
 */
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

/**
 * Rejects a null id or settings, file numbers outside 0 to 31 and value files; the identifier sent
 * is the file number followed by the first two id bytes, so fileId needs at least two.
 */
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
		createDataFile(new byte [] {(byte) fileNumber, fileId[0], fileId[1]}, fileSetting);
	}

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
        // DF name of 1 to 16 bytes, file id of exactly 2 and 0 to 14 keys; each violation throws
        // code 2 before any exchange.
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
        // The key byte is count | 0x20 | type code, e.g. one TWOK3DES key gives 0x21; the payload
        // is the 3-byte little-endian aid, key settings, key byte, file id and DF name.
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
        // The communication type comes from the caller, only the size from the file settings.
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
        // One extra exchange reads the settings; the write then uses the file's own communication
        // type.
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
        // File numbers outside 0 to 31 and negative offset or length throw code 2 before any
        // exchange.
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

        // Command 0xBD: file number, 3-byte offset and 3-byte length, little-endian; the request
        // goes Plain and only the answer uses commType.
        DESFireCommand command = new DESFireCommand((byte) 0xBD,
                CustomModules.getUtility().append(new byte[][]{{(byte) fileNo}, intToBytes(offset, 3), intToBytes(length, 3)}),
                CommunicationType.Plain, getCommandSet());
        DESFireResponse transaction = new DESFireResponse(commType, getCommandSet());
        // lastFrame is the expected data length used when MACs and CRCs are stripped: with length
        // 0, fileSize 32 and offset 10 give 22, and an offset past the end gives -1.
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


    /**
     * Sends command 0xC4 carrying a prebuilt change-key frame, without the CRC or MAC step of
     * receiveResponse, and gathers the answer. It then moves sessionIv itself: under AES by a CMAC
     * over the answer without its last 8 bytes plus SW2, under ISO by copying the whole answer;
     * Native sessions leave the IV alone.
     */
    private DESFireResponse runFrameExchange(byte[] commandData) {
        DESFireCommand command = new DESFireCommand((byte) 0xC4, commandData, CommunicationType.Plain, getCommandSet());
        DESFireResponse transaction = new DESFireResponse(CommunicationType.Plain, getCommandSet());

        while (command.hasMore) {
            transaction.addFrame(customModules.getTransceive().apduExchange(command.nextFragment()));
        }

        // Continuation requests are sent for as long as addFrame leaves the transaction's complete
        // flag set.
        while (transaction.complete) {
            transaction.addFrame(customModules.getTransceive().apduExchange(transaction.getContinuationRequest()));
        }

        if (authType != AuthType.Native) {
            if (authType == AuthType.AES) {
                // An answer shorter than 8 bytes carries no MAC; it is returned at once, without
                // the IV update and without processResponse.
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
                    // The CMAC is chained from the current IV, and its full result becomes the new
                    // IV.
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
        // Reversal makes fileIdNormalized[1] the first byte of the id as given.
        byte[] fileIdNormalized = CustomModules.getUtility().reverseBytes(fileId);
        customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                p_2.l(new StringBuilder(), decodeString(2731, encodedData[233], encodedData[226]), fileIdNormalized));
        // P1 is 0x80 plus the low five bits, e.g. id {0x04, 0xE1} gives 0x84; P2 is only the low
        // byte of offset, so offsets above 255 wrap.
        DESFireCommand command = new DESFireCommand((byte) 0xB0, (byte) (fileIdNormalized[1] & 0x1F | 0x80), (byte) offset,
                (byte) len, CommunicationType.Plain);

        DESFireResponse transaction = new DESFireResponse(CommunicationType.MACed, CommandSet.ISO);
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


    /**
     * Little-endian: byte i adds its unsigned value shifted by 8 * i, so {0x56, 0x34, 0x12} gives
     * 0x123456. An empty array gives 0, and bytes past the fourth no longer fit the int result.
     */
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
        // With an 8-byte block, 13 bytes and extraLength 2 give (8 - 15 % 8) % 8 = 1, so 16 bytes
        // with indexes 13 and 14 free for a CRC; under AES, 17 bytes and extraLength 4 give 11, so
        // 32. Unlike padData, no 0x80 marker is written.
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
    private boolean verifyResponseMac(DESFireResponse transaction) {
        if (transaction == null) {
            return false;
        }
        byte[] computedMac;
        byte[] receivedMac;
        // MAC sizes: 4 bytes for Native, 8 for ISO and AES, and the ISO and AES inputs append SW2
        // after the data. A null transaction returns false.
        switch (authType) {
            case Native:
                {
                    byte[] response = transaction.responseData;
                    if (response.length < 4) {
                        return true;
                    }
                    receivedMac = Arrays.copyOfRange(response, response.length - 4, response.length);
                    byte[] data = transaction.responseData;
                    computedMac = computeCmac(Arrays.copyOfRange(data, 0, data.length - 4));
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
                    computedMac = computeNistCmac(utility.append(Arrays.copyOfRange(data, 0, data.length - 8),
                            transaction.statusWord2));
                    // Under ISO the received MAC becomes the IV for the next exchange whether or
                    // not it matches.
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
                    // AES chains the CMAC from sessionIv, keeps the whole CMAC as the next IV and
                    // compares only its first 8 bytes.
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
            // On a match the MAC bytes are cut off, so callers see only the data.
            transaction.responseData = Arrays.copyOfRange(response, 0, response.length - computedMac.length);
            return true;
        }
        return false;
    }


    /**
     * Only with the root selected; command 0xCA carries the 3-byte aid, key settings, key byte and
     * optional ISO data, and the answer is handled as MACed.
     */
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
        DESFireCommand command = new DESFireCommand((byte) 0xCA,
                CustomModules.getUtility().append(new byte[][]{aid, {keySettings, keyConfig}, isoData}),
                CommunicationType.Plain, getCommandSet());
        DESFireResponse transaction = new DESFireResponse(CommunicationType.MACed, getCommandSet());
        receiveResponse(command, transaction);
        transaction.processResponse();
        customModules.getLogger().log(level, decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]),
                decodeString(stringKeyBase | 0xe19, encodedData[23], encodedData[5770]));
    }


    /**
     * Computes the MAC of a command for the current authentication type and updates the session IV.
     */
    private byte[] computeCommandMac(DESFireCommand command) {
        byte[] mac = null;
        // Native: first 4 bytes of computeCmac over the data only, or null when there is no data.
        // ISO and AES: the input is header plus data under the Native command set; under ISO it is
        // the command byte, any header bytes past the 5-byte APDU header, then the data. AES
        // chains from sessionIv, keeps the full CMAC as the IV and returns its first 8 bytes.
        switch (authType) {
            case Native:
                {
                    byte[] data = command.data;
                    if (data == null) {
                        return null;
                    }
                    mac = computeCmac(data);
                    break;
                }
            case ISO:
                {
                    CommandSet set = command.commandSet;
                    if (set == CommandSet.Native) {
                        mac = computeNistCmac(CustomModules.getUtility().append(new byte[][]{command.header, command.data}));
                    } else {
                        byte[] header = command.header;
                        if (header.length > 5 && set == CommandSet.ISO) {
                            IUtility utility = CustomModules.getUtility();
                            byte instruction = command.getCommandByte();
                            byte[][] parts = new byte[2][];
                            byte[] fullHeader = command.header;
                            parts[0] = Arrays.copyOfRange(fullHeader, 5, fullHeader.length);
                            parts[1] = command.data;
                            mac = computeNistCmac(utility.append(instruction, parts));
                        } else if (header.length <= 5 && set == CommandSet.ISO) {
                            mac = computeNistCmac(CustomModules.getUtility().append(command.getCommandByte(), command.data));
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
                        byte[] dataForMac = CustomModules.getUtility().append(new byte[][]{command.header, command.data});
                        mac = aesEcbCrypto.getCMAC(sessionKey, dataForMac, sessionIv);
                    } else {
                        byte[] header = command.header;
                        if (header.length > 5 && set == CommandSet.ISO) {
                            IUtility utility = CustomModules.getUtility();
                            byte instruction = command.getCommandByte();
                            byte[][] parts = new byte[2][];
                            byte[] fullHeader = command.header;
                            parts[0] = Arrays.copyOfRange(fullHeader, 5, fullHeader.length);
                            parts[1] = command.data;
                            byte[] dataForMac = utility.append(instruction, parts);
                            mac = aesEcbCrypto.getCMAC(sessionKey, dataForMac, sessionIv);
                        } else if (header.length <= 5 && set == CommandSet.ISO) {
                            byte[] dataForMac = CustomModules.getUtility().append(command.getCommandByte(), command.data);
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
        // Command 0xCD carries the identifier bytes followed by the settings bytes from
        // DataFileSettings.toByteArray; any file type other than standard data throws code 2.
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
                    DESFireCommand command = new DESFireCommand((byte) 0xCD, commandData, CommunicationType.Plain, getCommandSet());
                    DESFireResponse transaction = new DESFireResponse(CommunicationType.Plain, getCommandSet());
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


    // Picks a random 3-byte application ID that is not yet present on the card.
    private Integer findUnusedApplicationId() {
        ArrayList list = new ArrayList<>();
        Random random = new Random();
        try {
            // lets the IOException handler below compile
            if (false) {
                throw (IOException) null;
            }
            // Entries of getApplicationIDs are taken three at a time at each index divisible by 3,
            // each narrowed to a byte and combined with bytesToInt; these values are the ones the
            // random draw avoids. If listing fails, for example outside the root, the exception is
            // printed and an unchecked random id is returned.
            int[] applicationIDs = getApplicationIDs();
            for (int i = 1; i < applicationIDs.length; i++) {
                if (i % 3 == 0) {
                    int[] aidBytes = Arrays.copyOfRange(applicationIDs, i - 3, i);
                    list.add(Integer.valueOf(CustomModules.getUtility()
                            .bytesToInt(new byte[]{(byte) aidBytes[0], (byte) aidBytes[1], (byte) aidBytes[2]})));
                }
            }
            Integer candidate;
            do {
                // nextInt(16777215) yields 0 to 16777214, redrawn while the value is in the list.
                candidate = random.nextInt(16777215);
            } while (list.contains(candidate));
            return candidate;
        } catch (DESFireException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return random.nextInt(16777215);
    }


    // CBC with a chained IV kept between calls; mode 1 enciphers, anything else deciphers.
    private byte[] cryptIso(byte[] data, int mode) throws GeneralSecurityException {
        if (this.activeCryptoGram == null) {
            throw new GeneralSecurityException(DESFireEV1.decodeString(4182, encodedData[23], encodedData[810]));
        }
        byte[] key = new byte[24];
        byte[] currentKey = this.sessionKey;
        // Keys shorter than 24 bytes are widened the same way as in cryptNative: the first 16 bytes,
        // then the first 8 again. This needs at least 16 bytes.
        if (currentKey.length < 24) {
            System.arraycopy(currentKey, 0, key, 0, 16);
            System.arraycopy(this.sessionKey, 0, key, 16, 8);
        } else {
            key = currentKey;
        }
        // IV chaining as in cryptAes, with the block size of activeCryptoGram: after enciphering
        // the last output block, after deciphering the last input block.
        if (mode == 1) {
            byte[] result = this.activeCryptoGram.encrypt(key, this.sessionIv, data);
            this.sessionIv = Arrays.copyOfRange(result, result.length - this.activeCryptoGram.getBlockSize(), result.length);
            return result;
        }
        byte[] result = this.activeCryptoGram.decrypt(key, this.sessionIv, data);
        this.sessionIv = Arrays.copyOfRange(data, data.length - this.activeCryptoGram.getBlockSize(), data.length);
        return result;
    }


    /**
     * Little-endian in length bytes: 0x123456 with length 3 gives 56 34 12, and 300 with length 2
     * gives 2C 01. Higher bytes are dropped and negative values give two's-complement bytes.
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
     * with an accepted SW2. Checked exceptions leave through rethrowUnchecked, although the method
     * declares none.
     */
    public static void checkResponse(DESFireResponse apduTransaction) {
        try {
            if (apduTransaction == null) {
                throw new DESFireException(DESFireEV1.decodeString(6297, encodedData[29], encodedData[281]), 3);
            }
            // SW1 -111 or -112 hands SW2 to checkStatusByte, so -81 passes while a listed code
            // such as -82 throws. Other pairs throw with the status-word text when it is known.
            if (apduTransaction.statusWord1 == -111 || apduTransaction.statusWord1 == -112) {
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
            // This lookup uses decodedStringCache; without an entry for SW2 the generic exception
            // below is thrown.
            if (DESFireEV1.decodedStringCache.containsKey(apduTransaction.statusWord2) & apduTransaction.statusWord2 != 12 & apduTransaction.statusWord2 != 0 & apduTransaction.statusWord2 != -81) {
                throw new DESFireException(DESFireEV1.decodeString(stringKeyBase | 0x879, encodedData[29], encodedData[82]) + (String)DESFireEV1.decodedStringCache.get(Byte.valueOf(apduTransaction.statusWord2)), apduTransaction.statusWord2, 0);
            }
            throw new DESFireException(DESFireEV1.decodeString(434, encodedData[29], encodedData[2147]), 0);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }


    /**
     * Outgoing: Enciphered commands get CRC, padding and encryption, and MACed commands get the
     * MAC as trailer. All fragments are sent and continuation frames fetched, then the answer is
     * deciphered and CRC-checked or MAC-checked according to the response's own communication
     * type.
     */
    private void receiveResponse(DESFireCommand apduCommand, DESFireResponse apduTransaction) throws DESFireException {
        try {
            switch (apduCommand.communicationType) {
                case Enciphered:
                    this.appendCrc(apduCommand);
                    break;
                case MACed:
                    apduCommand.trailer = this.computeCommandMac(apduCommand);
                    break;
                case Plain:
                    // The result is discarded; the call is made only for its effect on sessionIv
                    // in an authenticated ISO or AES session.
                    if (this.authType != AuthType.Native & this.authenticated) {
                        this.computeCommandMac(apduCommand);
                    }
                    break;
                default:
                    break;
            }
            while (apduCommand.hasMore) {
                byte[] frame = apduCommand.nextFragment();
                ILogger logger = this.customModules.getLogger();
                ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                logger.log(level, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(1126, encodedData[23], encodedData[256]) + CustomModules.getUtility().byteToHexString(frame));
                byte[] response = this.customModules.getTransceive().apduExchange(frame);
                this.customModules.getLogger().log(level, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(stringKeyBase | 0xa40, encodedData[54], encodedData[378]) + CustomModules.getUtility().byteToHexString(response));
                apduTransaction.addFrame(response);
            }
            while (apduTransaction.complete) {
                byte[] frame = apduTransaction.getContinuationRequest();
                ILogger logger = this.customModules.getLogger();
                ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                logger.log(level, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(2785, encodedData[54], encodedData[2147]) + CustomModules.getUtility().byteToHexString(frame));
                byte[] response = this.customModules.getTransceive().apduExchange(frame);
                this.customModules.getLogger().log(level, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(4561, encodedData[800], encodedData[386]) + CustomModules.getUtility().byteToHexString(response));
                apduTransaction.addFrame(response);
            }
            this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(2618, encodedData[52], encodedData[82]));
            // Empty answers need no decryption or checks.
            if (apduTransaction.responseData == null || apduTransaction.responseData.length == 0) return;
            switch (apduTransaction.communicationType) {
                case Enciphered: {
                    // Deciphered with the cipher of the current authType.
                    apduTransaction.responseData = this.decryptByMode(apduTransaction.responseData);
                    int length = apduTransaction.responseData.length;
                    // drops the last byte, then trailing zero bytes, never going below two bytes
                    if (length != 0) {
                        // Example: 16 deciphered bytes holding 7 data, 2 CRC and 7 zero bytes end
                        // at length 9, because the loop stops at the first non-zero byte before
                        // the cut point.
                        do {
                            if (length <= 2) {
                                break;
                            }
                            --length;
                        } while (apduTransaction.responseData[length - 1] == 0);
                    }
                    apduTransaction.responseData = Arrays.copyOfRange(apduTransaction.responseData, 0, length);
                    if (this.authType == AuthType.Native) {
                        // CRC16 is checked over data and its CRC together, then the 2 CRC bytes
                        // are removed; a mismatch throws code 1.
                        if (!CustomModules.getUtility().checkCRC16(apduTransaction.responseData)) {
                            throw new DESFireException(DESFireEV1.decodeString(1398, encodedData[52], encodedData[353]), 1);
                        }
                        apduTransaction.responseData = Arrays.copyOfRange(apduTransaction.responseData, 0, length - 2);
                        return;
                    }
                    IUtility utility = CustomModules.getUtility();
                    IUtility utility2 = CustomModules.getUtility();
                    // For ISO and AES the CRC32 check covers the data, SW2, then the last 4 bytes.
                    byte[][] parts = new byte[][]{Arrays.copyOfRange(apduTransaction.responseData, 0, apduTransaction.responseData.length - 4), {apduTransaction.statusWord2}, Arrays.copyOfRange(apduTransaction.responseData, apduTransaction.responseData.length - 4, apduTransaction.responseData.length)};
                    byte[] crcInput = utility2.append(parts);
                    boolean crcValid = utility.checkCRC32(crcInput);
                    if (crcValid) {
                        length -= 4;
                        apduTransaction.responseData = Arrays.copyOfRange(apduTransaction.responseData, 0, length);
                        return;
                    }
                    // A CRC mismatch raises no error here; with a known lastFrame the data is cut
                    // to that length, otherwise it stays as deciphered.
                    if (apduTransaction.lastFrame != -1) {
                        apduTransaction.responseData = Arrays.copyOfRange(apduTransaction.responseData, 0, apduTransaction.lastFrame);
                    }
                    break;
                }
                case MACed: {
                    // Under the ISO command set an answer whose length differs from both lastFrame
                    // - 8 and lastFrame - 4, with SW1 other than -111, passes unchecked; otherwise
                    // the MAC must verify or code 1 is thrown.
                    boolean notMacStripped = apduTransaction.responseData.length != apduTransaction.lastFrame - 8;
                    boolean notCrcStripped = apduTransaction.responseData.length != apduTransaction.lastFrame - 4;
                    boolean isoCommandSet = this.getCommandSet() == CommandSet.ISO;
                    boolean notNativeStatus = apduTransaction.statusWord1 != -111;
                    if (notCrcStripped & notMacStripped & isoCommandSet & notNativeStatus) return;
                    if (!this.verifyResponseMac(apduTransaction)) {
                        throw new DESFireException(DESFireEV1.decodeString(stringKeyBase | 0x1552, encodedData[52], encodedData[64]), 1);
                    }
                    break;
                }
                case Plain:
                    // Plain answers are MAC-checked only in an authenticated ISO or AES session.
                    if (this.authType != AuthType.Native && this.authenticated && !this.verifyResponseMac(apduTransaction)) {
                        throw new DESFireException(DESFireEV1.decodeString(stringKeyBase | 0x1552, encodedData[52], encodedData[64]), 1);
                    }
                    break;
                default:
                    break;
            }
        }
        catch (GeneralSecurityException generalSecurityException) {
            // Cipher failures become DESFireException with code 1.
            throw new DESFireException(generalSecurityException, DESFireEV1.decodeString(5048, encodedData[52], encodedData[896]), 1);
        }
    }


    /**
     * Prepares an Enciphered command: CRC, padding, then encryption through wrapCommand. Under the
     * ISO command set a command whose header does not start with -112 is left untouched, and null
     * or empty data adds nothing.
     */
    private void appendCrc(DESFireCommand apduCommand) throws DESFireException {
        int crc = 0;
        if (apduCommand.commandSet == CommandSet.ISO && apduCommand.header[0] != -112) {
            this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(4403, encodedData[605], encodedData[766]));
            return;
        }
        if (apduCommand.data == null) {
            if (apduCommand.header == null) {
                this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
                return;
            }
            if (apduCommand.header.length == 0) {
                this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
                return;
            }
            this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
            return;
        }
        if (apduCommand.data.length == 0) {
            if (apduCommand.header == null) {
                this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
                return;
            }
            if (apduCommand.header.length == 0) {
                this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
                return;
            }
            this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6137, encodedData[111], encodedData[353]));
            return;
        }
        int length = apduCommand.data.length;
        switch(this.authType) {
            case Native: {
                int crc16 = CustomModules.getUtility().crc16(apduCommand.data);
                // With chunkCount 2 the CRC is appended and padData adds one byte of room and the
                // 0x80 marker; otherwise the data is zero padded with 2 bytes reserved and the CRC
                // written just after it, so a 1-byte payload such as changeKeySettings gives 8
                // bytes with the CRC at indexes 1 and 2.
                if (apduCommand.chunkCount == 2) {
                    this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(1581, encodedData[111], encodedData[5770] - 1));
                    apduCommand.data = CustomModules.getUtility().append(new byte[][]{apduCommand.data, {(byte)crc16, (byte)(crc16 >> 8)}});
                    apduCommand.data = this.padData(apduCommand.data, 1);
                    this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(615, encodedData[281], -encodedData[306]) + CustomModules.getUtility().byteToHexString(apduCommand.data));
                } else {
                    apduCommand.data = this.padToBlockSize(apduCommand.data, 2);
                    apduCommand.data[length] = (byte)crc16;
                    apduCommand.data[length + 1] = (byte)(crc16 >> 8);
                }
                this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(6728, encodedData[281], -encodedData[276]) + CustomModules.getUtility().byteToHexString(apduCommand.data));
                break;
            }
            case ISO: 
            case AES: {
                // The CRC32 input mirrors the MAC input of computeCommandMac for each command set.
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
                if (apduCommand.chunkCount == 2) {
                    this.customModules.getLogger().log(ILogger.LogLevel.DEBUG, DESFireEV1.decodeString(stringKeyBase | 0xf30, encodedData[281], encodedData[896]), DESFireEV1.decodeString(1581, encodedData[111], encodedData[5770] - 1));
                    apduCommand.data = this.padData(apduCommand.data, 4);
                } else {
                    // Example under AES: 1 data byte plus 4 reserved gives 16 bytes, with the CRC
                    // at indexes 1 to 4.
                    apduCommand.data = this.padToBlockSize(apduCommand.data, 4);
                }
                apduCommand.data[length] = (byte)crc;
                apduCommand.data[length + 1] = (byte)(crc >> 8);
                apduCommand.data[length + 2] = (byte)(crc >> 16);
                apduCommand.data[length + 3] = (byte)(crc >> 24);
                break;
            }
            default:
                break;
        }
        // The whole padded buffer is enciphered; under ISO and AES this also moves sessionIv
        // forward.
        apduCommand.data = this.wrapCommand(apduCommand.data);
    }


    // Native DESFire CBC over 8-byte blocks; both directions use the block decipher.
    // Mode 1 chains before deciphering, any other mode chains after it.
    private byte[] cryptNative(byte[] data, int mode) throws GeneralSecurityException {
        if (this.cryptoGramTertiary == null) {
            throw new GeneralSecurityException(DESFireEV1.decodeString(4182, encodedData[23], encodedData[810]));
        }
        // The key is K1 K2 K1 built from the first 16 session-key bytes, and the chain starts at 8
        // zero bytes on every call, so sessionIv plays no part.
        byte[] key = new byte[24];
        System.arraycopy(this.sessionKey, 0, key, 0, 16);
        System.arraycopy(this.sessionKey, 0, key, 16, 8);
        byte[] chain = new byte[8];
        byte[] result = new byte[data.length];
        int length = data.length;
        int offset = 0;
        if (mode == 1) {
            while (offset < length) {
                ICryptoGram cryptoGram = this.cryptoGramTertiary;
                IUtility utility = CustomModules.getUtility();
                // Mode 1: each output block is the block decipher of chain XOR input, and that
                // output becomes the chain.
                System.arraycopy(cryptoGram.decrypt(key, null, utility.xor(chain, Arrays.copyOfRange(data, offset, offset + 8))), 0, result, offset, 8);
                System.arraycopy(result, offset, chain, 0, 8);
                offset += 8;
            }
            return result;
        }
        while (offset < length) {
            IUtility utility = CustomModules.getUtility();
            ICryptoGram cryptoGram = this.cryptoGramTertiary;
            // Other modes: output is chain XOR the deciphered input, and the input block becomes
            // the chain.
            System.arraycopy(utility.xor(chain, cryptoGram.decrypt(key, null, Arrays.copyOfRange(data, offset, offset + 8))), 0, result, offset, 8);
            System.arraycopy(data, offset, chain, 0, 8);
            offset += 8;
        }
        return result;
    }


    /**
     * Rebuilds a text from encodedData: its length is 96 - lengthKey, the first character is 119 -
     * start, and each next one adds source[index] - 1 to the previous value, reading from offset +
     * 4 on. lengthKey 94, for instance, gives two characters. String(bytes, 0) maps each byte to a
     * Latin-1 character, and the result is interned.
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
        // Returns the name of cardType, which the constructor sets to DESFIRE_EV1.
        return this.cardType.name();
    }


    @Override
    public IDESFireConstants.Type getType() {
        return this.cardType;
    }


    @Override
    public void setCommandSet(CommandSet commandSet) {
        // Affects every later command and response object; the iso methods and NDEF access check
        // this value.
        this.commandSet = commandSet;
    }


    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrowUnchecked(...) so the
        // compiler treats the path as ended; the method never returns.
        throw (T) thrown;
    }
}
