/*
 * Sets up and works on a tag whose layout puts user pages at 4–39, static lock bytes in page 2,
 * dynamic lock bits in page 40 and a two-byte counter in page 41. The locking methods follow one
 * pattern: check the page or block number, read the lock page, OR bits into its first bytes and
 * write back only the first four bytes. makeCardReadOnly instead sends raw 0xA2 write frames and
 * keeps the first contents it read of pages 2 and 40 in instance caches. Every exception and log
 * message text comes from decodeString over a static byte table.
 */
package com.ralvelor.nfclib.ntag;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.io.IOException;
import java.util.Arrays;

public class NTag203x extends NTag implements INTag203x {

    /**
     * Holds page 2 as makeCardReadOnly first read it; later calls reuse it instead of reading the
     * tag again.
     */
    private byte[] staticLockPageCache = null;

    /**
     * Caches page 40 the same way; makeCardReadOnly writes this page second.
     */
    private byte[] configPageCache = null;

    private int staticLockPage = 2;
    private int configPage = 40;
    private int counterPage2 = 41;

    /*
    Page holding the dynamic lock bytes; set in the constructor.
     */
    private int dynamicLockPage3 = 0;

    /**
     * Number of consecutive pages covered by one lock bit; with 4, pages 16–19 share bit 0x02,
     * 20–23 bit 0x04 and 24–27 bit 0x08.
     */
    private int pagesPerLockBlock;

    /**
     * The inherited dynamicLockPage (42) and counterPage (36) are set here, but this class's
     * methods address pages 40 and 41 through dynamicLockPage3 and counterPage2.
     */
    public NTag203x(CustomModules customModules) {
        super(customModules);
        pageOffset = 0xA8;
        maxNdefBytes = 0x90;
        dynamicLockPage = 0x2A;
        counterPage = 0x24;
        firstUserPage = 4;
        lastUserPage = 39;
        maxPage = 41;
        pagesPerLockBlock = 4;
        this.tagType = NTagType.NTAG203;
        dynamicLockPage3 = 40;
        deliveryType = decodeString(0x11d, 0x54, 0xc);
    }

    @Override
    public void blockDynamicLocking(int block) throws SmartCardException {
        // Pages 3–15 are covered by the static lock bytes, so asking for them here fails with code
        // 2.
        if (block <= 15 && block >= 3) {
            throw new SmartCardException(decodeString(0xc7, 0x1, 0x20),
                    2);
        }

        byte[] tempBuff = read(dynamicLockPage3);

        // Values 0–2, 40 and anything above 41 set no bit, and the page read is written back
        // unchanged.
        if (block > 15 && block <= 27) {
            tempBuff[0] |= 0x1;
        } else if (block > 27 && block <= 39) {
            tempBuff[0] |= 0x10;
        } else if (block == 41) {
            tempBuff[1] |= 0x1;
        }
        // Only the first four bytes, one page, are written back.
        writePage(dynamicLockPage3, Arrays.copyOfRange(tempBuff, 0, 4));
    }

    @Override
    public void counterIncrement(int value) throws SmartCardException {
        int counterValue = counterRead();
        // While the counter is still 0, any 16-bit value from 1 to 65535 is accepted; once it is
        // non-zero, each call accepts only 1 to 15.
        if (counterValue == 0) {
            if (value <= 0 || value > 65535) {
                throw new SmartCardException(decodeString(0x176, 0x36, 20), 2);
            }
        } else {
            if (value <= 0 || value > 15) {
                throw new SmartCardException(decodeString(xorSeed | 0x11, 0x36, 20), 2);
            }
        }

        // The value is not added to the stored counter here; it is written to page 41 as two bytes
        // from intToBytes followed by two zero bytes.
        writePage(counterPage2, CustomModules.getUtility().append(new byte[][]{
                CustomModules.getUtility().intToBytes(value, 2),
                new byte[]{0x00, 0x00}}));
    }

    @Override
    public int counterRead() {
        byte[] data = read(counterPage2);
        // The counter is the first two bytes of page 41; the remaining bytes are dropped before
        // conversion.
        data = Arrays.copyOfRange(data, 0, 2);
        int retValue = CustomModules.getUtility().bytesToInt(data);
        return retValue;
    }

    @Override
    public CardDetails getCardDetails() {
        CardDetails details;
        ProtocolDetails protoDetails;
        details = new CardDetails();
        // The sizes come from constructor fields: 144 user bytes (0x90) and 168 total bytes
        // (0xA8).
        details.userMemory = maxNdefBytes;
        details.totalMemory = pageOffset;
        details.cardName = this.getTagName();
        details.deliveryType = this.getTagDeliveryType();
        details.vendorID = 0x04;

        protoDetails = getReader().getProtocolDetails();

        // If the reader has no protocol details, uid and atqa stay null, sak stays 0 and the
        // transceive length stays -1.
        if (protoDetails != null) {
            details.uid = protoDetails.uid;
            details.atqa = protoDetails.atqa;
            details.sak = protoDetails.sak;
            details.maxTranscieveLength = protoDetails.maxTransceiveLength;
        }
        return details;
    }

    @Override
    public boolean isBlockOfPageLocked(int page) throws SmartCardException {
        boolean retVal = false;
        // Valid pages are 16–39 and 41; page 40 holds the lock bits itself and is rejected along
        // with every other page outside those ranges.
        if (page == dynamicLockPage3 || page < 16 || page > 41) {
            throw new SmartCardException(decodeString(xorSeed & 0x17f, 0x0, 0x1),
                    2);
        }

        byte[] TempBuff = read(dynamicLockPage3);

        if (page <= 27) {

            // For page 21, (21-16)/4 = 1, so the tested bit is 0x02 << 1 = 0x04.
            byte TempByte = (byte) (0x0002 << ((page - 16) / pagesPerLockBlock));
            if ((TempBuff[0] & TempByte) == TempByte) {
                retVal = true;
            }
        } else if (page <= 39 && page > 27) {
            // Pages 36–39 give 0x20 << 2 = 0x80, which is negative as a byte; both sides of the
            // comparison are sign-extended the same way, so the test still matches when the bit is
            // set.
            byte TempByte = (byte) (0x0020 << ((page - 28) / pagesPerLockBlock));
            if ((TempBuff[0] & TempByte) == TempByte) {
                retVal = true;
            }
        } else if (page == 41 && (TempBuff[1] & 0x10) == 0x10) {
            retVal = true;
        }
        return retVal;
    }

    @Override
    public boolean isPageLocked(int pageAddr) throws SmartCardException {
        // The base class answers pages 3–15 from the static lock bytes; every other page goes
        // through the dynamic lock bits and is subject to their range check.
        if (pageAddr <= 15 && pageAddr >= 3) {
            return super.isPageLocked(pageAddr);
        }

        return isBlockOfPageLocked(pageAddr);
    }


    @Override
    public void lockBlockOfPage(int page) throws SmartCardException {
        if (page == dynamicLockPage3 || page < 16 || page > 41) {
            throw new SmartCardException(decodeString(0x0, 0x10, 0x0),
                    2);
        }

        byte[] tempBuff = read(dynamicLockPage3);

        // Sets the same bit that isBlockOfPageLocked tests, so locking page 21 sets 0x04 in byte 0
        // and locks pages 20–23 together.
        if (page <= 27) {
            tempBuff[0] |= (byte) (0x0002 << ((page - 16) / pagesPerLockBlock));
        } else if (page <= 39 && page > 27) {
            tempBuff[0] |= (byte) (0x0020 << ((page - 28) / pagesPerLockBlock));
        } else if (page == 41) {
            tempBuff[1] |= 0x10;
        }

        writePage(dynamicLockPage3, Arrays.copyOfRange(tempBuff, 0, 4));
    }

    @Override
    public void makeCardReadOnly() {
        modules.getLogger().log(ILogger.LogLevel.DEBUG,
                decodeString(0x10d, 0x61, 0xc), decodeString(0x133, 0x4e, 0xb));


        boolean readyOnly = false;
        try {

            if(this.staticLockPageCache == null)
                this.staticLockPageCache = this.read(staticLockPage);

            // Works on a copy so that the cache keeps the bytes as they were first read.
            byte[] temp = Arrays.copyOfRange(this.staticLockPageCache, 0, staticLockPageCache.length);
            // OR only adds bits, so lock bits already set on the tag are kept.
            temp[2] |= 0xf8;
            temp[3] |= 0xff;
            // 0xA2 is the Type 2 WRITE command; the second byte is the page address, here page 2,
            // followed by four data bytes.
            sendCommand(CustomModules.getUtility().append(new byte[][]{
                    new byte[]{(byte) 0xa2, (byte) 0x02},
                    Arrays.copyOfRange(temp, 0, 4)}));

            if (configPageCache == null)
                configPageCache = this.read(configPage);

            temp = Arrays.copyOfRange(configPageCache, 0, configPageCache.length);
            temp[0] |= 0xee;
            temp[1] |= 0x10;
            // Same WRITE frame, addressed to page 0x28, which is page 40.
            this.sendCommand(CustomModules.getUtility().append(new byte[][]{
                    new byte[]{(byte) 0xa2, (byte) 0x28},
                    Arrays.copyOfRange(temp, 0, 4)}));
            readyOnly = true;
        } catch (SmartCardException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }

        modules.getLogger().log(ILogger.LogLevel.DEBUG,
                decodeString(0x10d, 0x61, 0xc),
                decodeString(0x148, 0x4f, 0x35) + readyOnly);
        modules.getLogger().log(ILogger.LogLevel.DEBUG,
                decodeString(0x10d, 0x61, 0xc),
                decodeString(0x10a, 0x4f, 0x2a));
    }

    // Decodes a string from the encoded table; each byte is derived from the previous one.
    private static String decodeString(int startKey, int lengthKey, int seed) {
        final int strStartandLen = 0;
        // The first output byte is seed + 66, and each later byte is the previous one plus the
        // table entry at startIndex + i + 1, minus 2. Byte arithmetic wraps, and the entry at
        // startIndex itself is never used.
        byte current = Byte.valueOf((byte) (seed + 66));
        // The start offset and the length are each a fixed constant minus the caller's key, so a
        // larger key starts earlier in the table or gives a shorter run.
        int startIndex = -startKey + 377;
        int length = 101 - lengthKey;
        byte[] decoded = new byte[length];

        for(int i = 0; i != length; ++i) {
            decoded[i] = current;
            if (i + 1 != length) {
                current += NTag203x.encodedStrings[startIndex + i + 1] - 2;
            }
        }
        // The constructor with hibyte 0 maps each byte to the char with that unsigned value;
        // intern returns the pooled instance.
        return new String(decoded, strStartandLen).intern();
    }


    /**
     * Inner, non-static class, so it can only be built through an NTag203x instance, which it
     * keeps in tag.
     */
    public class CardDetails {
        private NTag203x tag;
        public int vendorID;
        public String cardName;
        public String deliveryType;
        public byte[] uid;
        public int maxTranscieveLength;
        public int totalMemory;
        public int userMemory;
        public byte[] atqa;
        public short sak;

        public CardDetails() {
            tag = NTag203x.this;
            // These defaults remain for every field that getCardDetails does not assign.
            vendorID = -1;
            cardName = "";
            deliveryType = "";
            uid = null;
            maxTranscieveLength = -1;
            totalMemory = -1;
            userMemory = 0;
            atqa = null;
            sak = 0;
        }
    }

    /**
     * Read only by decodeString, as a chain of per-byte differences; the key arguments choose
     * where a run starts.
     */
    private static final byte[] encodedStrings = new byte[]{90, -111, -37, -22, 13, 13, 11, -14, -67, 52, 17, 15, -5, 0, -67, 53, 23, 9, 8, -7, -6, -66, 68, 5, -67, 68, 5, 17, 5, -16, 2, 2, 11, -76, 18, 74, -70, 2, 2, 3, -15, 86, -3, -77, 18, 74, -48, 2, 2, 2, -3, -7, 13, -13, -67, 52, -11, 16, 4, -7, 10, -24, -24, 53, 4, -16, 2, 4, 16, 2, -49, 22, 12, 0, 7, -5, -69, 37, 32, 19, -12, -66, 52, 21, -2, 5, -66, 49, 33, 0, 15, -87, 28, 8, -32, 24, -22, 5, -1, 3, 23, -20, 22, 18, 9, -9, -31, 31, 19, 8, -17, 8, 5, -10, 10, -25, 19, 8, 0, -67, 52, -11, 16, 4, -7, 10, 1, 4, -16, 2, 4, 16, 2, 13, 13, 11, -14, -67, 52, 17, 15, -5, 0, -67, 53, 23, 9, 8, -7, -6, -66, 68, 5, -67, 68, 5, 17, 5, -16, 2, 2, 11, -76, 18, 74, -70, 2, 2, 3, -15, 86, -3, -77, 18, 74, -70, 2, 2, 24, 12, 5, -10, 10, -37, 55, -9, -11, 14, -2, -4, -21, 37, -10, 10, 0, 7, -5, -69, 72, 11, 5, -80, 50, 19, 8, 0, -67, 75, 12, -81, 81, 1, 0, 15, -87, 82, 1, 6, 2, -8, -5, 12, -5, -67, 72, 11, 5, -80, 82, -13, 8, 0, -67, 67, 5, 2, 16, -11, 16, 2, -81, 72, 14, -1, 0, -75, 19, 7, -20, 86, -3, -77, 22, -1, -15, 14, -10, 71, 21, -19, 11, 11, -15, 7, 7, -5, -69, 50, 19, 8, 0, -67, 48, 35, -77, 22, -2, -14, 39, -1, 0, 10, 0, 7, -5, -69, 36, 44, 5, -10, 10, -73, 81, -7, -68, 50, 19, 8, 0, -67, 85, 3, -17, 21, 3, 0, -81, 75, 12, -81, 81, 1, 0, 15, -87, 82, 1, 6, 2, -8, -5, 12, -5, -67, 72, 11, 5, -80, 82, -13, 8, 0, -67, 67, 5, 2, 16, -11, 16, 2, -81, 72, 14, -1, 0, -75, 19, 7, -20, 86, -3, -77, 22, -1, -15, 14, -10, 71, 21, -19, 11, 11, -15, 7, 7, -5, -69, 50, 19, 8, 0, -67, 48, 35, -77, 22, -2, -14, 44, 5, -10, 10, -73, 81, -7, -68, 50, 19, 8, 0, -67, 75, 12, -81, 81, 1, 0, 15, -87, 82, 1, 6, 2, -8, -5, 12, -5, -67, 72, 11, 5, -80, 82, -13, 8, 0, -67, 67, 5, 2, 16, -11, 16, 2, -81, 72, 14, -1, 0, -75, 19, 7, -20, 86, -3, -77, 22, -1, -15, 14, -10, 71, 21, -19, 11, 11, -15, 7, 7, -5, -69, 50, 19, 8, 0, -67, 48, 35, -77, 22, -2, -14};
    /**
     * A mutable static combined with constants to form two key arguments, so changing it changes
     * which table run those messages use.
     */
    private static int xorSeed = 228;


    @Override
    public void formatT2T() throws SmartCardException{

        // Adds nothing to the base formatting.
        super.formatT2T();
    }
}
