/*
 * Drives an Ultralight C tag through an injected CustomModules bundle: tag operations frame short
 * commands (0x30 read, 0xA2 write, 0x1A authenticate) and send them through apduExchange, with
 * debug logging around each step. Authentication takes two steps. authenticate fetches a 16-byte
 * key from the LibraryManager key store, sends the first command and passes the tag's encrypted
 * challenge to mutualAuthenticate, which completes a 3DES CBC challenge-response with the cipher
 * built in the constructor. The lock queries and lock setters share one bit layout over page 2 and
 * page 0x28; the setters read the page, OR in a bit and write the four bytes back. Log and
 * exception messages are built by decodeString from the static table.
 */
package com.ralvelor.nfclib.ultralight;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.LibraryManager;
import com.ralvelor.nfclib.exceptions.UltralightException;
import com.ralvelor.nfclib.sysinterfaces.ICrypto;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

public class UltralightC extends ULBase implements IUltralightC
{

    /**
     * Static table read only by decodeString; each call reads its first character code and a run
     * of signed steps from here, so editing any entry changes every message that reads that slice.
     */
    private static final byte[] encodedStrings = {30, 97, -52, 107, 20, -3, 4, -67, 49, 18, 18, -16, 13, -7, 16, -14, 14, -55, -25, 49, 18, 7, -1, -22, 34, -52, -25, -16, 14, -9, 12, -1, -76, 34, -32, 71, 13, -2, -1, -76, 68, -1, 18, -13, -67, 69, 12, -9, 15, -82, 79, 2, 6, -83, 78, -11, 20, -16, 6, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 81, -14, 7, -1, -50, 19, -6, 73, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 81, -14, 7, -1, -50, 18, -5, -18, 7, -70, 74, 11, -82, 79, 8, -8, 1, -74, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -68, 49, 18, 18, -16, 13, -7, 16, -14, 14, -81, 44, 27, 21, -62, -25, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -10, 7, 0, -77, 49, 35, -2, -11, 3, 15, 1, -82, 36, 45, -1, 4, -3, -6, 16, -14, 0, 45, 7, -6, 7, -14, 14, -40, 38, -10, 16, -12, 9, -7, 10, 7, -83, 49, 18, 18, -16, 13, -7, 16, -14, 14, -81, 36, 45, 7, -6, 7, -14, 14, -81, 87, -20, 12, 10, -15, -42, -25, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 81, -14, 7, -1, -50, 21, -8, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 34, -14, 12, -62, -16, 85, -1, -16, 14, 6, -15, 3, 5, 14, -16, -68, 83, -12, 15, 3, -8, 9, -54, 45, -1, 1, -11, 14, -9, -67, 67, 24, -4, -14, -68, 67, 4, 2, 10, 4, -12, -68, 85, -1, -16, 14, 6, -15, 3, 5, 14, -16, -67, 1, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -88, 79, -8, 19, -11, -5, 21, -88, 87, -20, 12, 10, -15, -68, 74, 11, -82, 79, 8, -8, 1, 36, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 81, -14, 7, -1, -50, 20, -7, -6, -21, 26, -5, 19, -34, -4, -8, 12, -14, -68, 51, -12, 15, 3, -8, 9, -25, -25, 52, 3, -17, 1, 3, 15, 1, -50, 28, -8, 12, -14, -68, 49, 18, 18, -16, 13, -7, 16, -14, 14, -55, -25, 49, 18, 7, -1, -22, 34, -52, -25, 36, -11, 9, -74, 35, 43, 4, -11, 9, -74, 49, 18, 18, -16, 13, -7, 16, -14, 14, -81, 81, -14, 7, -1, -22, 34, -52, -25, -12, -3, 4, -35, 37, 2, 2, -4, 21, -8, 9, -51, 36, 13, 7, -6, 7, -14, 14, 36, -11, 9, -74, 49, 18, 7, -1, -68, 49, 18, 18, -16, 13, -7, 16, -14, 14, -55, -25, 49, 18, 7, -1, -22, 34, -52, -25, 21, 11, -1, 6, -6, -70, 36, 31, 18, -13, -67, 51, 20, -3, 4, -67, 48, 32, -1, 14, -88, 27, -10, -6, -15, 32, 3, -3, -6, 35, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -88, 49, 18, 18, -16, 13, -7, 16, -14, 14, -3, -8, 19, -11, -5, 21, -62, -25, 21, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -35, 5, 15, -50, 14, -12, 47, 34, -27, 35, -17, 6, -38, 44, -4, 9, 4, -8, 12, -11, 6, -39, 52, -20, 3, 12, 5, -10, 7, 0, -77, 88, -14, -2, 10, -77, 72, -1, 10, -8, 14, -16, 20, -10, 6, -6, -70, 83, -16, 14, -9, 12, -1, -76, 79, 8, -7, -10, 4, 14, 2, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -88, 14, -12, 88, -4, -2, 0, -6, -70, 76, -5, 21, -88, 77, -6, 10, -6, 14, -11, 10, -10, -16, 29, -9, -33, -7, -25, 21, -2, -68, 80, 2, -10, 14, -16, 20, -10, 7, 0, -77, 74, 11, -82, 79, 2, 6, -83, 84, 3, -4, 1, 0, 4, 3, -14, 0, -67, 74, 6, -77, 85, -11, -2, -68, 77, -2, -6, 17, -16, 18, 8, -74, -13, 34, 48, 1, -3, -2, -5, -1, 20, -10, 7, 0, -77, 69, 2, 18, -16, 8, 4, 2, -10, 14, 2, -82, 84, -10, 8, 7, -8, -7, -67, 74, 5, 4, -3, -6, 9, -7, 10, 7, -83, 85, -11, -2, -68, 70, 13, 5, -11, 14, -20, 12, -6, 10, 7, -83, 84, -2, -10, -1, 7, -2, 4, -5, -66, 85, -4, -78, 85, -11, -2, 5, 10, -81, 83, -12, -3, 4, 2, 14, -81, 84, -3, -2, 10, 0, -10, 7, 0, -63, 21, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 34, -14, 12, -62, -16, 49, -14, 18, -16, 13, -7, 16, -14, 14, 2, 0, 20, 15, 3, -8, 9, 0, -68, 1, 1, 13, 57, -12, 15, -2, 0, 0, 6, -13, -2, 20, -18, -38, -25, 4, -11, 9, -26, 18, 7, -1, -68, 51, -12, 15, 3, -8, 9, 0, 3, -17, 1, 3, 15, 1, 13, 0, -7, -43, -25, 45, 0, -7, 4, -1, -51, 50, 2, 15, -37, 25, 9, -11, 3, 1, 3, 15, 1, -82, 49, 18, 18, -16, 13, -7, 16, -14, 14, -81, 81, -14, 7, -1, -22, 34, -52, -25, 24, 9, -1, -16, 12, -2, -1, 2, 13, -83, 36, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -68, 42, 38, -77, 52, 34, -14, 12, -66, 5, -16, 39, 28, 9, 4, -6, 0, -66, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -10, 7, 0, -77, 71, -4, 9, 4, -6, 0, -66, 38, 9, -20, 12, -2, -4, -67, 49, 18, 7, -1, -68, 47, 40, -7, -10, 4, 14, 43, -82, 49, 18, 7, -1, -24, 36, -11, 9, -5, 0, -67, 49, 18, 18, -16, 13, -7, 16, -14, 14, -55, -25, 49, 18, 7, -1, -22, 34, -52, -25, 43, -82, 35, 43, 4, -11, 9, -74, 48, 24, -69, 49, 18, 7, -1, -68, 45, 36, -11, 9, -5, 0, -67, 49, 18, 18, -16, 13, -7, 16, -14, 14, -55, -25, 49, 18, 7, -1, -22, 34, -52, -25, 12, 12, 10, -15, -68, 84, -10, 8, 7, -8, -7, -67, 67, 4, -68, 67, 4, 16, 4, -17, 1, 10, -77, 17, -15, 66, 14, -9, -67, 18, 5, -20, -31, 21, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -42, -25, 76, -5, 21, -59, 13, 0, -7, 4, -1, -51, 50, 2, 15, -37, 25, 9, -11, 3, 1, 3, 15, 1, -56, -25, 81, -14, 7, -1, -35, 53, 0, -11, -55, 14, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 34, -14, 12, -61, -17, 49, 18, 18, -16, 13, -7, 16, -14, 14, -81, 44, 27, 21, -62, -25, 30, 20, -18, -64, 45, 26, 10, -6, 14, -11, -71, 74, 11, -82, 56, 28, -2, 0, -6, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 76, -5, 21, -59, 45, 7, -6, 7, -14, 14, -31, 20, -3, 4, -67, 51, -12, 15, 3, -8, 9, -25, -25, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 34, -14, 12, -61, 9, -25, 70, 10, -10, -16, 29, -9, -33, -4, 13, 0, -7, 4, -1, -51, 50, 2, 15, -37, 25, 9, -11, 3, 1, 3, 15, 1, -56, -25, 81, -14, 7, -1, -35, 53, 0, -11, -54, 13, 27, 21, -34, 16, 14, 2, -9, 7, 0, -51, -25, 3, -2, -7, 12, -16, 13, -57, 18, 2, 15, 25, -5, 21, -62, -25, 76, -5, 21, -29, 20, 15, -2, 0, 0, 6, -13, -68, 74, 11, -82, 79, 8, -8, 1, 45, 26, 10, -6, 14, -11, -71, 27, -25, 38, 9, -20, 12, -2, -4, -67, 44, 27, 21, -88, 45, 26, 10, -6, 14, -11, 18, 7, -1, -68, 79, 2, -64, -13, 29, -8, 15, 4, -21, 18, -12, -68, 44, 27, 21, -88, 52, 34, -4, 4, -12, -68, 49, 18, 18, -16, 13, -7, 16, -14, 14, 2, -82, 44, 27, 21, -42, 34, -52, -25, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -68, 52, 34, -14, 12, -62, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -17, 34, -14, 12, -61, 9, -25, 76, -5, 21, -59};

    /**
     * Static value mixed into a few decodeString arguments; changing it changes which part of the
     * table those calls read.
     */
    private static int seed = 158;

    /**
     * 3DES cipher in CBC mode, set only by the CustomModules constructor and used by
     * mutualAuthenticate for every decrypt and encrypt step.
     */
    private ICryptoGram cipher = null;

    /**
     * Raw reply from reading page 2, read once by makeCardReadOnly and reused by it on later calls
     * on the same instance.
     */
    private byte[] page2Data = null;

    /**
     * Raw reply from reading page 0x28, cached by makeCardReadOnly the same way as page2Data.
     */
    private byte[] page40Data = null;

    /**
     * Package-private and static, so one setting applies to every instance; while it is true,
     * authenticate logs its arguments and returns before any key lookup or tag exchange.
     */
    static boolean bypassAuth = false;

    /**
     * Sets no fields of its own; modules, tagType, the page bounds and cipher stay as ULBase
     * leaves them, and cipher stays null, so mutualAuthenticate needs the CustomModules
     * constructor.
     */
    public UltralightC()
    {
        super();
    }

    /**
     * Second half of authentication: uidbuf holds the key passed by authenticate and in holds the
     * tag's 8-byte encrypted challenge. The method recovers the tag's random value, answers with
     * its own random value plus the rotated tag value, and checks the tag's reply. It returns
     * normally only when the reply matches, and throws UltralightException with code 1 otherwise.
     */
    private void mutualAuthenticate(byte[] uidbuf, byte[] in) throws UltralightException
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG,
                decodeString(encodedStrings[24], 902, encodedStrings[119]),
                decodeString(-encodedStrings[270], 1135, encodedStrings[492]) + decodeString(encodedStrings[9], 645, encodedStrings[21]) + in);
        // All-zero 8-byte IV for the first decrypt of the tag's challenge.
        byte[] zeros = new byte[8];
        Arrays.fill(zeros, (byte) 0);
        byte[] rndA = new byte[8];
        try
        {
            // Fills rndA with 8 random bytes from the named algorithm; if that algorithm is
            // missing, the catch block logs an error and uses the default SecureRandom, so rndA is
            // filled either way.
            SecureRandom.getInstance(decodeString(encodedStrings[164], encodedStrings[164] | 0x1d3, encodedStrings[52])).nextBytes(rndA);
        }
        catch (NoSuchAlgorithmException e)
        {
            modules.getLogger().log(ILogger.LogLevel.ERROR,
                    decodeString(encodedStrings[24], 902, encodedStrings[119]),
                    decodeString(-encodedStrings[23], 541, encodedStrings[35]));
            // Fallback generator, reached only when getInstance throws NoSuchAlgorithmException.
            new SecureRandom().nextBytes(rndA);
        }
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(-encodedStrings[270], 1412, encodedStrings[71]) + uidbuf);
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(-encodedStrings[270], 1224, encodedStrings[69]) + in);

        // A key shorter than 24 bytes is widened to three 8-byte parts K1 K2 K1: bytes 0..15 are
        // copied, then bytes 0..7 again. Key bytes k0..k15 become k0..k15,k0..k7. The key must be
        // at least 16 bytes or arraycopy throws; authenticate only passes 16-byte keys.
        byte[] tmpkey = new byte[24];
        if (uidbuf.length < 24)
        {
            System.arraycopy(uidbuf, 0, tmpkey, 0, 16);
            System.arraycopy(uidbuf, 0, tmpkey, 16, 8);
            uidbuf = tmpkey;
        }

        // Decrypting the challenge with the zero IV yields the tag's random value rndB.
        byte[] rndB = cipher.decrypt(uidbuf, zeros, in);
        // rndB rotated one byte to the left: bytes 1..7 then byte 0, so B0..B7 becomes B1..B7,B0.
        byte[] rndBcl = new byte[]{(byte) rndB[1], (byte) rndB[2], (byte) rndB[3], (byte) rndB[4], (byte) rndB[5], (byte) rndB[6], (byte) rndB[7], (byte) rndB[0]};

        // The 16-byte answer is rndA followed by the rotated rndB.
        byte tmpR[] = new byte[16];
        System.arraycopy(rndA, 0, tmpR, 0, 8);
        System.arraycopy(rndBcl, 0, tmpR, 8, 8);

        // Encryption uses the tag's ciphertext in as IV, so the CBC chain continues from the tag's
        // message.
        byte tempA[] = cipher.encrypt(uidbuf, in, tmpR);
        // The last 8 ciphertext bytes are kept as the IV for decrypting the tag's reply, which
        // continues the same chain.
        byte tempAiv[] = Arrays.copyOfRange(tempA, tempA.length - 8, tempA.length);

        // The frame is 0xAF followed by the ciphertext; a 16-byte ciphertext gives a 17-byte
        // frame.
        byte[] iap = new byte[tempA.length + 1];
        iap[0] = (byte) 0xAF;
        System.arraycopy(tempA, 0, iap, 1, tempA.length);

        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[378], 267, encodedStrings[0]) + CustomModules.getUtility().dumpBytes(iap) + decodeString(encodedStrings[207], 1325, encodedStrings[111]) + iap.length);

        // A null reply is treated as a failed exchange and ends authentication with code 1.
        byte[] responseData = modules.getTransceive().apduExchange(iap);
        if (responseData == null)
        {
            modules.getLogger().log(ILogger.LogLevel.DEBUG,decodeString(encodedStrings[24], 902, encodedStrings[119]),decodeString(encodedStrings[442], 1310, encodedStrings[16]));
            throw new UltralightException(decodeString(-encodedStrings[270], 942, encodedStrings[4]), 1);
        }
        // A first byte of 0x00 means the tag accepted the answer. Any other value goes to the else
        // branch and fails with code 1.
        int resp = responseData[0] & 0xff;
        if (resp == 0)
        {
            // Bytes 1..8 of the reply hold the tag's encryption of rndA rotated left.
            byte[] rndAcl = Arrays.copyOfRange(responseData, 1, 9);

            byte rndAclExpected[] = cipher.decrypt(uidbuf, tempAiv, rndAcl);

            // rndA is replaced with the result of rotateOneByteLeft, which the loop then compares
            // against the decrypted reply.
            rndA = CustomModules.getUtility().rotateOneByteLeft(rndA);

            // Compares byte by byte over the decrypted length; the first mismatch throws, so the
            // success log is reached only when every byte matches.
            for (int i = 0; i < rndAclExpected.length; i++)
            {
                if (rndA[i] != rndAclExpected[i])
                {
                    modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[260], encodedStrings[260] | 0x12, encodedStrings[492]));
                    throw new UltralightException(decodeString(-encodedStrings[270], 942, encodedStrings[4]), 1);
                }
            }
            modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(-encodedStrings[270], seed & 0x3eb, encodedStrings[0]));
        }
        else
        {
            // Reached when the tag's status byte is not 0x00.
            throw new UltralightException(decodeString(-encodedStrings[270], 942, encodedStrings[4]), 1);
        }
    }

    /**
     * Starts authentication with the key stored under keyType and keyVersion. It sends 0x1A 0x00,
     * requires a reply starting with 0xAF, and hands the next 8 bytes to mutualAuthenticate. A key
     * that is not 16 bytes throws IllegalArgumentException, and a wrong first reply byte throws
     * UltralightException with code 2. Nothing is sent when bypassAuth is true.
     */
    @Override
    public void authenticate(int keyType, byte keyVersion) throws UltralightException
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[164], 1359, encodedStrings[157]) + keyType + decodeString(encodedStrings[137], 1280, encodedStrings[119]) + keyVersion);

        // Returns before any exchange, so a later protected read or write goes out without
        // authentication.
        if (bypassAuth)
            return;

        // The key store lookup must return a non-null array of exactly 16 bytes; the length check
        // below rejects any other size.
        byte[] key = LibraryManager.getKeyStore().getKey(keyType, keyVersion);
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(-encodedStrings[270], 111, encodedStrings[361]) + key);
        int keyLen = key.length;
        if (keyLen != 16)
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1, 1334, encodedStrings[14]));
        }
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(-encodedStrings[23], 1088, encodedStrings[14]));
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(-encodedStrings[270], 1395, encodedStrings[14]));
        // First authentication command: opcode 0x1A with argument 0x00.
        byte[] in = new byte[]{(byte) 0x1A,
                (byte) 0x00};
        byte[] response = modules.getTransceive().apduExchange(in);
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(-encodedStrings[270], 232, encodedStrings[24]) + response);
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(-encodedStrings[23], 788, encodedStrings[165]) + response);
        // The reply must start with 0xAF; bytes 1..8 then hold the tag's 8-byte encrypted
        // challenge.
        int resp = response[0] & 0xff;
        if (resp != 0xAF)
        {
            throw new UltralightException(decodeString(-encodedStrings[270], 913, encodedStrings[386]), 2);
        }
        in = Arrays.copyOfRange(response, 1, 9);
        // mutualAuthenticate finishes the exchange or throws; authenticate itself has nothing left
        // to check.
        mutualAuthenticate(key, in);

    }

    /**
     * Writes config into byte 0 of page 42 and mode into byte 0 of page 43. Each write covers a
     * whole 4-byte page, so bytes 1..3 of both pages become zero.
     */
    @Override
    public void config3desMemaccess(int config, byte mode)
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[378], 865, encodedStrings[164]) + config + decodeString(encodedStrings[4], encodedStrings[4] | 0x348, encodedStrings[6]) + mode);
        // Only the low 8 bits of config are kept: config 0x130 stores 0x30.
        byte[] configData = new byte[4];
        configData[0] = (byte) config;
        byte[] modeData = new byte[4];
        modeData[0] = mode;

        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[4], 1105, encodedStrings[652]) + CustomModules.getUtility().dumpBytesAscii(configData));
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[4], 1250, encodedStrings[652]) + CustomModules.getUtility().dumpBytesAscii(modeData));
        // Page 42 is written before page 43; if the first write's effect blocks the second, page
        // 43 keeps its old value.
        write(42, configData);
        write(43, modeData);
    }

    /**
     * Sends the value counterNumber, limited to 0..14, to page 0x29 with a WRITE command whose
     * data is the value in little-endian form. The tag's reply is ignored.
     */
    @Override
    public void counterIncrement(int counterNumber)
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[378], 169, encodedStrings[980]) + counterNumber);
        // Values outside 0..14 throw before anything is sent; 0 is accepted and sent as four zero
        // bytes.
        if (counterNumber < 0 || counterNumber >= 15)
        {
            throw new IllegalArgumentException(decodeString(-encodedStrings[654], 1055, encodedStrings[492]));
        }
        byte[] counter;
        // putInt stores big-endian, so 5 becomes 00 00 00 05.
        counter = ByteBuffer.allocate(4).putInt(counterNumber).array();
        // The two swaps reverse the bytes into little-endian order: 00 00 00 05 becomes 05 00 00
        // 00.
        byte temp = counter[3];
        counter[3] = counter[0];
        counter[0] = temp;
        temp = counter[2];
        counter[2] = counter[1];
        counter[1] = temp;
        // Clearing bytes 2 and 3 keeps only the low 16 bits; since the range check caps the value
        // at 14, they are already zero here.
        counter[2] = 0;
        counter[3] = 0;
        // The final frame for 5 is A2 29 05 00 00 00.
        byte[] cmd = CustomModules.getUtility().append((byte) 0xA2, (byte) 0x29, counter);
        modules.getTransceive().apduExchange(cmd);
    }

    /**
     * Reads page 0x29 and returns its first two bytes as an unsigned little-endian 16-bit value.
     */
    @Override
    public int counterRead()
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[442], 434, encodedStrings[9]));
        byte[] cmd;
        // READ of page 0x29; only the first 4 reply bytes are used.
        cmd = CustomModules.getUtility().append((byte) 0x30, (byte) 0x29);
        byte[] response = modules.getTransceive().apduExchange(cmd);
        // The reply must hold at least 4 bytes; shorter replies are padded with zeros by
        // copyOfRange, and a null reply makes it throw.
        response = Arrays.copyOfRange(response, 0, 4);
        // Reply bytes b0 b1 b2 b3 are rearranged to 00 00 b1 b0. With b0 = 0x34 and b1 = 0x12 this
        // gives 00 00 12 34, read big-endian as 0x1234 = 4660.
        byte temp = 0x00;
        temp = response[1];
        response[1] = 0;
        response[2] = temp;
        temp = response[0];
        response[0] = 0;
        response[3] = temp;
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[378], encodedStrings[378] | 0x481, encodedStrings[9]) + response);
        // The two top bytes are zero, so the result is never negative and never above 65535.
        return ByteBuffer.wrap(response).getInt();
    }

    /**
     * Returns the decoded text only when tagType is ULTRALIGHT_C and null otherwise; the
     * CustomModules constructor sets that type, and the no-argument constructor leaves it to
     * ULBase.
     */
    @Override
    public String getTagDeliveryType()
    {
        String rtell=null;
        if(TagType.ULTRALIGHT_C  == tagType)
        {
            rtell = decodeString(encodedStrings[929], 355, encodedStrings[260]);
        }
        return  rtell;
    }

    /**
     * Reports one block-lock bit from page 2 (pages 2..15) or page 0x28 (pages 16..47). Pages that
     * share a bit give the same answer: for example, pages 4 through 9 all test bit 0x02 of byte 2
     * of page 2.
     */
    @Override
    public boolean isBlockOfPageLocked(int pageNumber)
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]),  decodeString(encodedStrings[562] - 1 , 1013, encodedStrings[929] - 1)+ pageNumber);
        byte[] cmd;
        byte[] response;
        byte var;
        boolean varBool;
        // Pages below 2 and pages that isValidWritePage rejects throw IllegalArgumentException
        // before any exchange.
        if (!isValidWritePage(pageNumber) || pageNumber < 0x02)
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1 ,963, encodedStrings[697]));
        }

        // Pages 2..15 read page 2; 10..15 test bit 0x04, 4..9 test 0x02 and 2..3 test 0x01, all in
        // byte 2.
        if (pageNumber < 0x10)
        {
            cmd = CustomModules.getUtility().append((byte) 0x30, (byte) 0x02);
            response = modules.getTransceive().apduExchange(cmd);
            response = Arrays.copyOfRange(response, 0, 3);
            if (pageNumber > 9)
            {
                var = 4;
                varBool = ((response[2] & var) != 0);
            }
            else if (pageNumber > 3)
            {
                var = 2;
                varBool = ((response[2] & var) != 0);
            }
            else
            {
                var = 1;
                varBool = ((response[2] & var) != 0);
            }
        }
        else if (pageNumber > 47)
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1 ,963, encodedStrings[697]));
        }
        else
        {
            // Pages 16..47 read page 0x28 and test bits in its bytes 0 and 1.
            cmd = CustomModules.getUtility().append((byte) 0x30, (byte) 0x28);
            response = modules.getTransceive().apduExchange(cmd);
            response = Arrays.copyOfRange(response, 0, 3);
            // 0x10..0x1B test bit 0x01 of byte 0; 0x1C..0x27 test 0x10 of byte 0; 0x29, 0x2A and
            // 0x2B test 0x01, 0x02 and 0x04 of byte 1. Page 20 tests byte 0 & 0x01.
            if (pageNumber >= 0x10 && pageNumber < 0x1C)
            {
                var = 1;
                varBool = ((response[0] & var) != 0);
            }
            else if (pageNumber >= 0x1C && pageNumber < 0x28)
            {
                var = 16;
                varBool = ((response[0] & var) != 0);
            }
            else if (pageNumber == 0x29)
            {
                var = 1;
                varBool = ((response[1] & var) != 0);
            }
            else if (pageNumber == 0x2A)
            {
                var = 2;
                varBool = ((response[1] & var) != 0);
            }
            else if (pageNumber == 0x2B)
            {
                var = 4;
                varBool = ((response[1] & var) != 0);
            }
            else
            {
                // Reached for page 0x28 and for pages 0x2C..0x2F, which all test bit 0x08 of byte
                // 1.
                var = 8;
                varBool = ((response[1] & var) != 0);
            }
        }
        return varBool;
    }

    /**
     * Reports one per-page lock bit from page 2 for pages 2..15 or page 0x28 for pages 16..47.
     * Pages 16 and up share bits in groups of four, so this answer is per group there.
     */
    @Override
    public boolean isPageLocked(int pageNumber)  throws IOException
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[562] - 1 ,981, encodedStrings[492]) + pageNumber);

        if (!isValidWritePage(pageNumber) || pageNumber < 0x02)
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1 ,963, encodedStrings[697]));
        }

        if (pageNumber < 0x10)
        {
            byte[] response;
            byte[] cmd;
            cmd = CustomModules.getUtility().append((byte) 0x30, (byte) 0x02);
            response = modules.getTransceive().apduExchange(cmd);
            // Only this branch checks for a null reply and turns it into an IOException naming the
            // page; the page 0x28 branch has no such check.
            if (response == null)
            {

                throw new IOException(decodeString(encodedStrings[939], 1351, encodedStrings[21]) + pageNumber);
            }
            response = Arrays.copyOfRange(response, 0, 4);
            // Pages 2..7 use bit (page) of byte 2, and pages 8..15 use bit (page - 8) of byte 3.
            // Page 5 tests 0x20 in byte 2; page 11 tests 1 << 3 = 0x08 in byte 3.
            if (pageNumber < 8)
                return (((byte) (1 << (pageNumber)) & response[2]) != 0);
            else
                return (((byte) (1 << (((pageNumber - 8)))) & response[3]) != 0);
        }
        else if (pageNumber > 47)
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1 ,963, encodedStrings[697]));
        }
        else
        {

            byte[] response = null;
            byte[] cmd = CustomModules.getUtility().append((byte) 0x30, (byte) 0x28);
            response = modules.getTransceive().apduExchange(cmd);
            // The reply is cut to 4 bytes; bytes 0 and 1 hold the lock bits tested below.
            response = Arrays.copyOfRange(response, 0, 4);
            // Groups of four pages map to single bits of byte 0: 0x10..0x13 bit 0x02, 0x14..0x17
            // 0x04, 0x18..0x1B 0x08, 0x1C..0x1F 0x20, 0x20..0x23 0x40, 0x24..0x27 0x80. Page 0x29
            // tests bit 0x10 of byte 1, 0x2A tests 0x20, and 0x2B tests 0x40.
            if (pageNumber >= 0x10 && pageNumber < 0x14)
            {
                byte temp = 2;
                return ((response[0] & temp) != 0);
            }
            else if (pageNumber >= 0x14 && pageNumber < 0x18)
            {
                byte temp = 4;
                return ((response[0] & temp) != 0);
            }
            else if (pageNumber >= 0x18 && pageNumber < 0x1C)
            {
                byte temp = 8;
                return ((response[0] & temp) != 0);
            }
            else if (pageNumber >= 0x1C && pageNumber < 0x20)
            {
                byte temp = 32;
                return ((response[0] & temp) != 0);
            }
            else if (pageNumber >= 0x20 && pageNumber < 0x24)
            {
                byte temp = 64;
                return ((response[0] & temp) != 0);
            }
            else if (pageNumber >= 0x24 && pageNumber < 0x28)
            {
                byte temp = (byte) 128;
                return ((response[0] & temp) != 0);
            }
            else if (pageNumber == 0x29)
            {
                byte temp = 16;
                return ((response[1] & temp) != 0);
            }
            else if (pageNumber == 0x2A)
            {
                byte temp = 32;
                return ((response[1] & temp) != 0);
            }
            else if (pageNumber == 0x2B)
            {
                byte temp = 64;
                return ((response[1] & temp) != 0);
            }
            else
            {
                // Reached for page 0x28 and pages 0x2C..0x2F, all testing bit 0x80 of byte 1; the
                // & promotes both bytes to int, so the sign of 0x80 does not affect the test.
                byte temp = (byte) 128;
                return ((response[1] & temp) != 0);
            }
        }
    }

    /**
     * Sets the block-lock bit that isBlockOfPageLocked tests for the page, by reading page 2 or
     * 0x28, ORing the bit in and writing the page back. Bits already set stay set, so repeating
     * the call changes nothing.
     */
    @Override
    public void lockBlockOfPage(int pageNumber)
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[415], 406, encodedStrings[138]) + pageNumber);

        byte[] response;
        byte[] cmd;
        if (!isValidWritePage(pageNumber) || pageNumber < 0x02)
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1 ,963, encodedStrings[697]));
        }

        // Read-modify-write of page 2; bytes 0 and 1 of the read are written back unchanged along
        // with the updated lock byte.
        if (pageNumber < 0x10)
        {
            cmd = CustomModules.getUtility().append((byte) 0x30, (byte) 0x02);
            response = modules.getTransceive().apduExchange(cmd);
            response = Arrays.copyOfRange(response, 0, 4);
            // Same grouping as isBlockOfPageLocked: pages 10..15 set 0x04, pages 4..9 set 0x02 and
            // pages 2..3 set 0x01, all in byte 2.
            if (pageNumber > 9)
            {
                response[2] |= 0x4;
            }
            else if (pageNumber > 3)
            {
                response[2] |= 0x2;
            }
            else
            {
                response[2] |= 0x1;
            }
            // Writes back all four bytes of page 2 with the new bit set.
            cmd = CustomModules.getUtility().append((byte) 0xA2, (byte) 0x02, response);
            modules.getTransceive().apduExchange(cmd);
            return;
        }
        else if (pageNumber > 47)
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1 ,963, encodedStrings[697]));
        }
        else
        {
            // Pages 16..47 read-modify-write page 0x28 using the bit layout of
            // isBlockOfPageLocked.
            cmd = CustomModules.getUtility().append((byte) 0x30, (byte) 0x28);
            response = modules.getTransceive().apduExchange(cmd);
            response = Arrays.copyOfRange(response, 0, 4);
            if (pageNumber >= 0x10 && pageNumber < 0x1C)
            {
                response[0] |= 0x1;
            }
            else if (pageNumber >= 0x1C && pageNumber < 0x28)
            {
                response[0] |= 0x10;
            }
            else if (pageNumber == 0x29)
            {
                response[1] |= 0x1;
            }
            else if (pageNumber == 0x2A)
            {
                response[1] |= 0x2;
            }
            else if (pageNumber == 0x2B)
            {
                response[1] |= 0x4;
            }
            else
            {
                response[1] |= 0x8;
            }
            // The first four bytes of the page 0x28 reply, with the new bit, are written back to
            // page 0x28.
            cmd = CustomModules.getUtility().append((byte) 0xA2, (byte) 0x28, response);
            modules.getTransceive().apduExchange(cmd);
        }
    }

    /**
     * Sets the per-page lock bit that isPageLocked tests, by a read-modify-write of page 2 or page
     * 0x28. For pages 16 and up, one bit covers a group of four pages, so every page in that group
     * is marked.
     */
    @Override
    public void lockPage(int pageNumber)
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[415], 453, encodedStrings[138]) + pageNumber);

        if (!isValidWritePage(pageNumber) || pageNumber < 0x02)
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1 ,963, encodedStrings[697]));
        }

        byte[] response;
        byte[] cmd;
        if (pageNumber < 0x10)
        {
            cmd = CustomModules.getUtility().append((byte) 0x30, (byte) 0x02);
            response = modules.getTransceive().apduExchange(cmd);
            response = Arrays.copyOfRange(response, 0, 4);
            // Page 6 ORs 1 << 6 = 0x40 into byte 2; page 12 ORs 1 << 4 = 0x10 into byte 3.
            if (pageNumber < 8)
                response[2] = (byte) (response[2] | (byte) (1 << (pageNumber)));
            else
                response[3] = (byte) (response[3] | (byte) (1 << (((pageNumber - 8)))));

            cmd = CustomModules.getUtility().append((byte) 0xA2, (byte) 0x02, response);
            modules.getTransceive().apduExchange(cmd);
            return;
        }
        else if (pageNumber > 47)
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1, 963, encodedStrings[697]));
        }
        else
        {
            // The bits set below mirror those tested by isPageLocked, so a lockPage followed by
            // isPageLocked on the same page reads the bit just written.
            cmd = CustomModules.getUtility().append((byte) 0x30, (byte) 0x28);
            response = modules.getTransceive().apduExchange(cmd);
            response = Arrays.copyOfRange(response, 0, 4);
            if (pageNumber >= 0x10 && pageNumber < 0x14)
            {
                response[0] |= 0x2;
            }
            else if (pageNumber >= 0x14 && pageNumber < 0x18)
            {
                response[0] |= 0x4;
            }
            else if (pageNumber >= 0x18 && pageNumber < 0x1C)
            {
                response[0] |= 0x8;
            }
            else if (pageNumber >= 0x1C && pageNumber < 0x20)
            {
                response[0] |= 0x20;
            }
            else if (pageNumber >= 0x20 && pageNumber < 0x24)
            {
                response[0] |= 0x40;
            }
            else if (pageNumber >= 0x24 && pageNumber < 0x28)
            {
                response[0] |= (byte) 0x80;
            }
            else if (pageNumber == 0x29)
            {
                response[1] |= 0x10;
            }
            else if (pageNumber == 0x2A)
            {
                response[1] |= 0x20;
            }
            else if (pageNumber == 0x2B)
            {
                response[1] |= 0x40;
            }
            else
            {
                // Page 0x28 and pages 0x2C..0x2F all set bit 0x80 of byte 1.
                response[1] |= 0x80;
            }
            cmd = CustomModules.getUtility().append((byte) 0xA2, (byte) 0x28, response);
            modules.getTransceive().apduExchange(cmd);
        }
    }

    /**
     * Sets per-page lock bits over the tag in two writes, first page 2 and then page 0x28. It
     * reads each page once per instance and reuses the cached copy on later calls.
     */
    @Override
    public void makeCardReadOnly()
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[929], 481, encodedStrings[71]));

        // Read through this class's read, so the cached array is the full raw reply, which must
        // hold at least 4 bytes.
        if (page2Data == null)
            page2Data = read(2);
        byte[] cmdData = Arrays.copyOfRange(page2Data, 0, page2Data.length);
        // In the layout used by isPageLocked, 0xF8 in byte 2 marks pages 3..7 and 0xFF in byte 3
        // marks pages 8..15. The block-lock bits 0x01..0x04 of byte 2 are left as read.
        cmdData[2] |= 0xF8;
        cmdData[3] |= 0xFF;

        // Only the first four bytes go out, because a page write carries exactly four.
        byte[] fcmd = CustomModules.getUtility().append(new byte[]{(byte) 0xA2, (byte) 0x02}, Arrays.copyOfRange(cmdData, 0, 4));
        transceive(fcmd);

        if (page40Data == null)
            page40Data = read(0x28);
        cmdData = Arrays.copyOfRange(page40Data, 0, page40Data.length);
        // 0xEE sets bits 0x02, 0x04, 0x08, 0x20, 0x40 and 0x80 of byte 0, which cover pages
        // 0x10..0x27 in groups of four. 0xF0 sets the four per-page bits of byte 1, which cover
        // 0x29..0x2B and the remaining pages. Block-lock bits 0x01 and 0x10 of byte 0 and the low
        // nibble of byte 1 are not set.
        cmdData[0] |= 0xEE;
        cmdData[1] |= 0xF0;

        fcmd = CustomModules.getUtility().append(new byte[]{(byte) 0xA2, (byte) 0x28}, Arrays.copyOfRange(cmdData, 0, 4));
        transceive(fcmd);
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[116], encodedStrings[116] | 0x169, encodedStrings[4]) + true);

        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[108], 839, encodedStrings[4]));
    }

    /**
     * Writes a 16-byte key into pages 44..47. A null key throws NullPointerException, and any
     * other length throws IllegalArgumentException before anything is written.
     */
    @Override
    public void program3DESkey(byte[] key)
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[939], seed + 352, encodedStrings[0]) + key);
        if (key == null)
            throw new NullPointerException(decodeString(encodedStrings[21], 298, -encodedStrings[654]));
        if (key.length != 16)
            throw new IllegalArgumentException(decodeString(encodedStrings[21], 613, encodedStrings[492]));

        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[21], 1186, encodedStrings[9]));

        // Bytes 0..7 fill pages 45 and 44, and bytes 8..15 fill pages 47 and 46. Key 00..0F gives
        // page 44 = 07 06 05 04, page 45 = 03 02 01 00, page 46 = 0F 0E 0D 0C and page 47 = 0B 0A
        // 09 08.
        byte[] key1 = new byte[4];
        byte[] key2 = new byte[4];
        byte[] key3 = new byte[4];
        byte[] key4 = new byte[4];
        key1[0] = key[7];
        key1[1] = key[6];
        key1[2] = key[5];
        key1[3] = key[4];
        key2[0] = key[3];
        key2[1] = key[2];
        key2[2] = key[1];
        key2[3] = key[0];
        key3[0] = key[15];
        key3[1] = key[14];
        key3[2] = key[13];
        key3[3] = key[12];
        key4[0] = key[11];
        key4[1] = key[10];
        key4[2] = key[9];
        key4[3] = key[8];

        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[21], encodedStrings[54], encodedStrings[71]));
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[21], -encodedStrings[17], encodedStrings[71]));
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[21], 333, encodedStrings[71]));
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[21], 210, encodedStrings[71]));
        // the key goes to pages 44..47, each 4-byte part in reversed byte order
        write(44, key1);
        write(45, key2);
        write(46, key3);
        write(47, key4);
    }

    /**
     * Pages that isValidReadPage rejects throw; otherwise it sends 0x30 with the page number and
     * returns the reply as given, with no null or length check.
     */
    @Override
    public byte[] read(int pageNumber)
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[442], encodedStrings[116], -encodedStrings[23]) + pageNumber);
        if (!isValidReadPage(pageNumber))
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1 ,963, encodedStrings[697]));
        }
        byte[] cmd;
        byte[] response;
        // The page number is cast to a byte, so only its low 8 bits reach the tag; the range check
        // above comes first.
        cmd = CustomModules.getUtility().append((byte) 0x30, (byte) pageNumber);
        response = modules.getTransceive().apduExchange(cmd);
        return response;
    }

    /**
     * Sends a WRITE of exactly four bytes to one page. Null data throws NullPointerException, and
     * an invalid page or a length other than 4 throws IllegalArgumentException. The tag's reply is
     * not checked.
     */
    @Override
    public void write(int pageNumber, byte[] data)
    {
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[24], 902, encodedStrings[119]), decodeString(encodedStrings[502], encodedStrings[502] | 0x15e, encodedStrings[279] - 1) + pageNumber + decodeString(encodedStrings[79], 834, encodedStrings[6]) + data);
        if (data == null)
        {
            throw new NullPointerException();
        }
        if (!isValidWritePage(pageNumber))
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[562] - 1,963, encodedStrings[697]));
        }
        int dataLen = data.length;
        if (dataLen != 4)
        {
            throw new IllegalArgumentException(decodeString(encodedStrings[370], 1167, encodedStrings[9]));
        }

        byte[] cmd;
        // Frame is 0xA2, the page number as a byte, and the four data bytes: six bytes in all.
        cmd = CustomModules.getUtility().append((byte) 0xA2, (byte) pageNumber, data);
        modules.getTransceive().apduExchange(cmd);
    }

    /**
     * A null modules throws NullPointerException. Otherwise it stores the bundle and sets the tag
     * type, page bounds and cipher that the other methods rely on.
     */
    public UltralightC(CustomModules modules)
    {
        if (modules == null)
        {
            throw new NullPointerException(decodeString(encodedStrings[59], 100, encodedStrings[119]));
        }
        this.modules = modules;
        tagType = TagType.ULTRALIGHT_C;
        // Reads cover pages 0x00..0x2B and writes cover 0x02..0x2F. The key pages 44..47 fall
        // inside the write bounds but outside the read bounds; user data is pages 4..0x27.
        firstReadPage = 0x00;
        lastReadPage = 0x2B;
        firstWritePage = 0x02;
        lastWritePage = 0x2F;
        firstUserPage = 4;
        lastUserPage = 0x27;
        // Built once per instance from the crypto module and reused for every authentication on
        // this instance.
        cipher = modules.getCrypto().getTrippleDESCrypto(ICrypto.CryptAlgoMode.CBC);
    }

    /**
     * Rebuilds a message from the table as a running sum. The first character code is 119 -
     * charSeed, and each following code is the previous one plus table[charLength + 4 + i] - 1.
     * The result has stringPadding + 2 characters; stringPadding must be at least -1, or the array
     * size is negative.
     */
    private static String decodeString(int charSeed, int charLength, int stringPadding)
    {
        int keyLength = 119 - charSeed;
        byte[] cipherText = encodedStrings;
        int padding = charLength + 4;

        // The loop writes all but the last slot, reading one table step per slot; the last slot is
        // filled after the loop.
        byte[] plainText = new byte[2 + stringPadding];
        // With charSeed 19 the first code would be 100, and a step of 3 would make the next 100 +
        // 3 - 1 = 102.
        for (int i = 0, j = plainText.length - 1; i != j; i++, padding++)
        {
            plainText[i] = (byte) keyLength;
            keyLength = keyLength + cipherText[padding] - 1;
        }
        // Codes are kept in an int but stored as bytes, so only the low 8 bits of each reach the
        // string.
        plainText[plainText.length - 1] = (byte) keyLength;

        // The hibyte-0 String constructor maps each byte to a character with the same unsigned
        // value; intern returns one shared instance per distinct text.
        return new String(plainText, 0).intern();
    }

    /**
     * Appends a decoded suffix to the name produced by ULBase.
     */
    @Override
    public String getTagName()
    {
        String name = super.getTagName();
        name += decodeString(encodedStrings[207], 332, encodedStrings[116]);
        return name;
    }

    /**
     * 48 pages (0x00..0x2F) of 4 bytes each give 192.
     */
    @Override
    public int getTotalMemory()
    {
        return 192;
    }

    /**
     * Pages 4..0x27 are 36 pages of 4 bytes, giving 144.
     */
    @Override
    public int getUserMemory()
    {
        return 144;
    }

    /**
     * Every call throws UnsupportedOperationException; it never returns a value.
     */
    @Override
    public boolean isTagUltralightC()
    {
        throw new UnsupportedOperationException(decodeString(encodedStrings[157], 653, seed & 0x3e7));
    }
}
