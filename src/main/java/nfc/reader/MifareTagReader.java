/*
 * Checks whether an NFC-A tag answers a fixed probe with an expected reply, and builds its log
 * text from a shared table of signed bytes. isNxpTag connects, logs the tag UID, and sends a
 * two-byte command only when the UID starts with 52. It then compares the first four reply bytes
 * to a fixed pattern, and it closes the connection on every return path. decodeString reads its
 * deltas from encodedTable, so the table must be filled before any call.
 */
package nfc.reader;

import android.nfc.Tag;
import android.nfc.tech.NfcA;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.LibraryManager;
import com.ralvelor.nfclib.Interface.NxpNfcLib;
import com.ralvelor.nfclib.utils.NxpLogUtils;

import java.io.IOException;
import java.util.Arrays;

public final class MifareTagReader {
    public static final byte[] encodedTable = {21, 60, -123, 32, 10, -8, -2, -8, -3, 9, -3, -7, 10, -3, 11, -15, 6, -19, 6, -21, -2, 3, 23, 8, -2, -17, 11, -3, -2, 1, 12, -47, 17, -37, -17, 68, 1, 15, -15, -2, 17, -15, -1, 6, -19, 6, -21, -1, 5, 6, -19, 6, -21, -1, 4, 6, -19, 6, -21, -1, 2, 23, 8, -2, -17, 11, -3, -2, 1, 12, -84, 35, -35, 0, 67, 5, -3, -2, 8, 6, -19, 6, -21, -1, -1, 30, 17, -14, -68, 68, 5, -5, -68, 78, 1, 5, -84, 80, -15, 18, 0, -83, 46, 10, -8, -48, 47, 35, -9, -2, 2, 5, -13, 11, -3, 11, 5, -89, 67, 5, -3, -2, 8, -75, 72, -3, 9, -11, 2, -69, 89, -10, 6, -85, 67, -2, 13, 0, 1, 5, -84, 85, -2, -14, -69, 84, -12, 1, 10, -83, 76, -3, -7, 16, -17, 17, 7, 20, 1, 10, -83, 73, 10, -83, 46, 33, 5, -84, 65, -65, 35, 41, 3, -1, -9, 3, -5, 2, 0, -2, 2, 1, -3, 3, 4, -2, 0, 13, -10, 14, -3, -6, -5, -54, 64, -8, -3, -53, 51, 2, 17, -11, 6, -1, -64, 38, -15, -2, 5, 23, -27, 5, 10, -16, 12, 7, -17, 13, -13, -1, -4, -3, -5, 17, -13, -37, 35, 41, -11, 18, 0, -10, -6, -67, 8, 37, 28, -2, 1, 12, -84, 78, 1, 5, -84, 66, 3, -69, 83, 2, -5, 0, -1, 3, 2, -15, -1, -68, 73, 5, -78, 78, 1, -1, -65, 33, 10, -8, -48, 67, 12, -1, 6, -2, -3, -3, 0, -7, 13, -73, 20, 1, 10, -83, 73, 10, -83, 46, 10, -8, -48, 35, 30, 17, -14, -15, 7, 6, -19, 6, 2, -23, 17, 0, 0, 1, -1, 1, -7, 7, -6, 6, -3, 1, 46, -48, 3, -1, 43, 3, -51, 3, 5, 40, -49, 7, -1, 46, -46, 45, -2, 2, -51, 0, -6, 12, -11, 1, -37, 51, -7, -3, -6, 12, -11, 1, -37, 51, -7, -3, -28, 38, -6, 12, -11, 1, -37, 51, -7, -3, -28, 31, -12, -5, -10, 13, -10, 14, -3, -6, -5, -54, 64, -8, -3, -53, 51, 2, 17, -11, 6, -1, -64, 32, -10, 1, 1, 25, -27, 5, 10, -16, 12, 7, -17, 13, -13, -1, -4, -3, -5, 17, -13, -37, 48, 28, 9, -2, 28, 7, 2, -85, 51, -7, -27, -4, -3, -5, 17, -13, -37, 53, 23, 8, -2, -17, 11, -3, -2, 1, 12, -84, 37, 17, -37, -4, -3, -5, 17, -13, -37, 53, 23, 8, -2, -17, 11, -3, -2, 1, 12, -84, 35, 20, 1, 10, -83, 73, 10, -83, 65, -65, 35, 41, 3, -1, -9, 6, -19, 6, -21, -1, 2, 19, -6, 12, -11, 1, -37, 51, -7, -3, 15, 6, -19, 6, -21, -2, 3, 19, 13, -10, 14, -3, -6, -5, -54, 64, -8, -3, -53, 51, 2, 17, -11, 6, -1, -64, 38, -19, 6, 24, -27, 5, 10, -16, 12, 7, -17, 13, -13, -1, 6, -19, 6, -21, -1, 5, 16, -4, -3, -5, 17, -13, -37, 53, 23, 8, -2, -6, -3, -2, 1, 12, -4, -3, -5, 17, -13, -37, 36, 1, 14, -13, 35, 9, -13, -69, 37, 17, -37, -6, 12, -11, 1, -37, 51, -7, -3, 15, -38, -6, 12, -11, 1, -37, 51, -7, -3, 15, -43, 38, -6, 12, -11, 1, -37, 51, -7, -3, 15, -43, 31, 13, -10, 14, -3, -6, -5, -54, 64, -8, -3, -53, 55, 19, -4, -2, -17, -51, 38, -19, 6};
    /**
     * Computed once at class load; this works because encodedTable is declared above it and static
     * initializers run in declaration order.
     */
    public static final String DECODED_STRING = decodeString(encodedTable[318] - 1, encodedTable[171], 298);
    public static MifareTagReader instance = null;
    /**
     * Library singleton fetched when the class loads.
     */
    public static final NxpNfcLib nfcLib = NxpNfcLib.getInstance();
    public static LibraryManager libraryManager = null;
    public Tag tag = null;

    public static boolean isNxpTag(NfcA nfcA) {
        try {
            nfcA.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] id = nfcA.getTag().getId();
        byte[] table = encodedTable;
        NxpLogUtils.d(decodeString(table[189], 70, 290), decodeString(table[30], -table[129], -table[129] | 0x120) + CustomModules.getUtility().dumpBytes(id));
        byte[] expected = {1, 1, 1, 0};
        // Only UIDs whose first byte is 52 are probed; any other UID is logged and returns false
        // without sending anything, and an empty UID array would throw here.
        if (id[0] == 52) {
            try {
                // The reply's first four bytes are compared to {1, 1, 1, 0}; copyOfRange pads a
                // reply shorter than four bytes with zeros, and bytes after the fourth are
                // ignored.
                if (Arrays.equals(Arrays.copyOfRange(nfcA.transceive(CustomModules.getUtility().append((byte) 48, (byte) 19)), 0, 4), expected)) {
                    NxpLogUtils.i(decodeString(table[189], 70, 290), decodeString(table[136], 58, 448));
                    nfcA.close();
                    return true;
                }
                NxpLogUtils.i(decodeString(table[189], 70, 290), decodeString(table[136], -table[193], 152));
                nfcA.close();
                return false;
            } catch (IOException e2) {
                e2.printStackTrace();
                try {
                    nfcA.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                NxpLogUtils.i(decodeString(table[189], 70, 290), decodeString(table[136], 57, 275));
                return false;
            }
        }
        NxpLogUtils.i(decodeString(table[189], 70, 290), decodeString(table[136], 57, 275));
        try {
            nfcA.close();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return false;
    }

    // Builds a string whose first char comes from the seed and each next char adds a delta from the table
    public static String decodeString(int length, int delta, int offset) {
        int base = length;
        // The output length is 73 minus delta, so delta must be below 73. A delta of 73 gives an
        // empty array that fails on the first write, and larger values throw for a negative size.
        // With delta 70, as in the log tags above, the result has 3 bytes.
        byte[] out = new byte[(73 - delta)];
        // The index is incremented before each read, so the deltas used are encodedTable[offset +
        // 5] onward; for offset 290 and 3 bytes that means entries 295 and 296.
        int index = offset + 4;
        int lastIndex = out.length - 1;
        int count = 0;
        // The first byte is 97 minus the length argument, truncated to a byte; each later byte is
        // the previous one plus the next table entry, wrapping within byte range.
        byte key = (byte) (97 - base);
        while (true) {
            out[count] = key;
            int next = count + 1;
            if (count == lastIndex) {
                // A zero high byte turns each byte into a char with the same unsigned value;
                // intern returns one shared instance per distinct text.
                return new String(out, 0).intern();
            }
            index++;
            key = (byte) (key + encodedTable[index]);
            count = next;
        }
    }
}
