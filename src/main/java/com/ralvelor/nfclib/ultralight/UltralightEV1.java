/*
 * Drives a tag over NFC by building raw command byte arrays and sending them through the
 * transceiver held in the inherited modules object. The two-argument constructor matches the tag's
 * version reply against two known byte strings and sets the page layout plus configPage,
 * passwordPage and tagVariant, which the locking, password and read-only methods depend on. Lock
 * state lives in the first four bytes of page 2 and of page 36: a read command (48, 0x30) fetches
 * them, bits are OR-ed in, and a write command (-94, 0xA2) stores them back. Configuration and
 * password page contents are cached in fields on first use, and later calls start from that cached
 * copy. Log tags, messages and the public key string all come from decodeString over the static
 * encodedTable.
 */
package com.ralvelor.nfclib.ultralight;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.exceptions.UltralightException;
import com.ralvelor.nfclib.license.LicenseManager;
import com.ralvelor.nfclib.os.java.Utilities;
import com.ralvelor.nfclib.sysinterfaces.ILogger.LogLevel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Fields such as modules, firstPage, totalPages, tagType and helpers such as isValidReadPage,
 * isValidWritePage and transceive are not declared here, so they come from ULBase.
 */
public class UltralightEV1 extends ULBase implements IUltralightEV1 {

   /**
    * Every decodeString call reads consecutive entries of this table from a position derived from
    * its arguments, so changing, inserting or removing any entry changes the strings decoded after
    * that point.
    */
   private static final byte[] encodedTable = {59, 40, 79, 83, 2, -15, 52, -54, 17, -13, -1, 10, -6, 1, 13, 4, -3, 14, 19, -16, 7, 44, -48, 15, -17, 17, -12, 8, -15, 15, -13, -1, 10, 0, 5, 10, 26, -2, 3, 8, -11, 17, -12, 29, -17, -2, -8, 75, -48, 15, -17, 17, -12, 8, -15, 15, -13, -1, 25, 26, 13, 4, -3, 36, -51, 10, 2, -7, 13, -19, -1, 3, 13, -37, -8, 21, -11, 3, 5, 68, -68, 3, -19, 19, 65, -76, 7, -9, 7, -13, 12, -42, 83, -34, -42, -3, 12, -8, 31, -35, 12, -8, 6, 1, 68, -48, -17, -17, 17, -12, 8, -15, 15, -13, 2, 15, -6, 2, 23, -33, 53, 26, -19, 4, -3, 68, -48, -17, -17, 17, -12, 8, -15, 15, -13, 82, -48, -17, -6, 2, 23, -33, 53, 26, -13, -6, 71, -68, -11, 10, -14, 83, -78, -1, -5, 84, -83, -2, 5, 0, 1, -3, -2, 84, -50, -19, 4, -3, 68, -51, -22, 2, -7, 13, -19, -1, 3, 13, 69, -67, -12, 2, 0, 12, -13, 10, -20, 3, 69, -80, 15, -2, -8, 67, -74, 13, -14, 3, 1, 1, -5, 14, 60, 9, -76, 7, -9, 7, -13, 12, 72, -83, 11, -7, -6, 9, 8, 68, -66, -3, 69, -52, -35, 8, -3, 12, -8, 27, -17, -6, 2, 69, -48, -17, -17, 17, -12, 8, -15, 15, -13, 2, 15, -6, 2, 23, -33, 53, 26, -9, 10, 20, -17, -6, 2, 43, 26, 7, 22, -37, 9, 27, 1, 0, -1, -2, 3, 8, -11, 17, -12, 29, -39, 19, 68, -48, 15, -17, 17, -12, 8, -15, 15, -13, -1, 25, 26, 5, 9, -11, 15, 69, -50, 13, -14, -2, 9, -8, 26, 26, -51, -2, 18, 0, -2, -14, 0, 51, 7, 22, -37, 9, 26, 1, 1, -1, 39, -44, 3, 2, 29, -17, -6, 2, 36, -35, 0, -14, 13, -14, 0, 83, -73, -10, 83, -41, -45, 21, -11, 3, 5, 68, -12, 12, -65, -2, 0, -2, -11, -4, 19, -1, -10, 7, 69, -86, 21, -11, -9, 16, -14, 83, -65, -17, 13, 69, -70, -12, 3, 2, 77, -16, 0, -56, 72, -84, 5, 79, -38, 0, -34, -44, -6, 7, -6, 15, -13, 32, -19, 4, -3, 68, -48, -17, -17, 17, -12, 8, -15, 15, -13, 47, -44, -6, 7, -6, 15, -13, 82, -46, -33, 53, 26, 5, -18, -1, 34, -19, 4, -3, 68, -48, 15, -17, 17, -12, 8, -15, 15, -13, -1, -32, -1, 19, -17, -2, 36, -17, -6, 2, 43, 26, -20, 3, 69, -48, 13, -1, 1, 2, -15, -3, 51, -79, -3, 82, -41, 0, 5, 36, -76, 7, -9, 7, -13, 12, 72, -73, -10, 83, -87, 5, 3, 1, 7, -20, -10, 2, -5, 7, 71, -35, -30, -17, 14, 68, -50, -19, 4, -3, 68, -47, -31, 2, -13, 89, -26, -23, -8, 2, 17, -11, 3, 2, -1, -12, 84, -37, -17, 37, -11, -11, -9, 16, 43, 26, -4, -5, 9, -9, 6, 0, -47, -2, 1, -1, 46, -47, 44, 0, -41, 46, -49, 51, -3, 0, -48, 50, -49, 3, 44, 0, 2, -5, -1, -40, 41, 6, -5, 2, -1, 2, -49, 52, 0, -6, 6, -7, -45, 53, -1, -6, 5, -7, 7, -52, 5, -5, 52, -1, 1, 0, -4, -43, 40, 3, 0, 5, -3, -46, 42, 5, 9, -11, 15, 69, -48, 15, -17, 17, -12, 8, -15, 15, -13, -1, 25, 26, -65, -3, 0, -14, 13, -14, 0, 57, 26, -25, 3, -3, -1, -8, 9, 78, -53, -23, -8, 2, 17, 21, -29, 2, -1, -12, 84, -37, -17, 37, 17, -52, -13, -6, 71, -52, -37, 9, 11, -35, 12, -8, 41, -42, -3, 12, -8, 75, -48, -17, -17, 17, -12, 8, -15, 15, -13, 2, 15, -6, 2, 23, -33, 53, 26, 7, 22, -37, 9, 25, 2, 1, -1, -19, -17, 15, 3, -19, 19, 39, 26, -12, -6, 7, -6, 15, -13, 32, -19, 4, -3, 68, -50, 13, -14, -2, 9, -8, 26, 26, -67, -12, -6, 7, -6, 15, -13, 28, -11, -11, -9, 16, -3, 12, -8, 27, -17, -6, 2, 69, -50, 13, -14, -2, 9, -8, 1, -2, 18, 0, -2, -14, 0, -10, 35, -17, -6, 2, 25, -35, 12, -8, 6, 1, 68, -48, -17, -17, 17, -12, 8, -15, 15, -13, 2, 15, -6, 2, 23, -33, 53, 26, -37, -8, 21, -11, 3, 5, 68, -48, -17, -6, 2, 69, -46, -39, 8, 11, -3, -13, -15, -13, -1, 10, -6, 1, 78, -73, -10, 83, -78, -7, 9, 0, -22, 2, -7, 13, -19, -1, 3, 13, 69, -67, 2, -13, 71, -77, 84, -86, 17, -13, 9, 3, -3, 4, 1, 13, -1, 1, 2, -15, -3, 25, 26, -30, -13, 71, -77, 84, -54, -15, -13, 9, 3, -19, 89, -83, 10, 2, -7, 13, -19, -1, 3, 13, 57, 12, -33, -45, 10, -14, 3, 6, 5, 68, -72, 7, -18, 83, -78, -1, 79, -37, 2, -1, -15, 18, 33, -83, -2, 5, 0, 1, -3, -2, -44, -6, 7, -6, 15, -13, 41, -37, 11, -15, 13, -8, 8, -9, -6, 84, -48, -17, -17, 17, -12, 8, -15, 15, -13, 47, -44, -6, 7, -6, 15, -13, 82, -46, -33, 53, 26, -20, 3, 69, -80, -7, 19, 68, -76, 7, -9, 7, -13, 12, 72, -83, 11, -7, -6, 9, 8, 68, -66, -3, 69, -38, -41, -6, 3, -20, 1, 12, 3, -9, -6, 11, 6, 2, -19, 15, 21, -39, 19, 68, -50, 13, -14, -2, 9, -8, 26, 26, -82, 13, -14, 3, 1, 1, -5, 14, -2, 5, 0, 1, -3, -2, 39, -34, 11, -17, 9, 7, -14, 83, -73, -10, 83, -78, -7, 9, 0, 75, -29, -19, 19, 65, -76, 7, -9, 7, -13, 12, 72, -51, -21, -7, -6, 9, 8, 68, -66, -3, 69, -20, 20, -66, -23, 5, 15, -14, -20, 1, 12, 3, -9, -6, 11, 6, 2, -19, 15, 21, -39, 19, 68, -48, 15, -17, 17, -12, 8, -15, 15, -13, -1, 25, 26, -80, -7, 19, 42, 26, -20, 3, 69, -35, -44, -6, 7, -6, 15, -13, 82, -54, -11, -11, -9, 16, 69, -83, 11, -7, -6, 9, 8, 68, -78, -1, -5, 84, -66, -3, 69, -78, 9, -2, 6, -19, 11, -13, 17, -37, -8, 21, -11, 3, 5, 68, -48, -17, -6, 2, 69, -78, -7, 8, 11, -3, -13, -5, 3, 2, -8, 23, -17, 4, -17, 9, -5, 7, 34, -49, 17, -9, -6, 84, -48, 15, -17, 17, -12, 8, -15, 15, -13, -1, 16, -44, -6, 7, -6, 15, -13, 82, -46, -33, 53, 26, 7, 22, -37, 9, 27, 0, 1, -1, -19, -17, 15, 7, 22, -37, 9, 27, 0, -3, 3, -19, -17, 15, 10, 2, -7, 13, -19, -1, 3, 13, 69, -86, 17, -13, 9, 3, -3, 4, 1, 68, -87, 14, -11, 12, 72, -46, -10, 8, 48, -48, -37, 19, -10, 3, 6, 67, -75, 6, -37, -8, 21, -11, 3, 5, 68, -35, -44, -6, 7, -6, 15, -13, 82, -46, -39, 8, 11, -3, -13, 81, -37, -17, 37, -20, 3, 69, -80, 15, -18, 0, -4, 8, -3, 14, 68, -76, 7, -9, 7, -13, 12, 72, -83, 11, -7, -6, 9, 8, 68, -66, -3, 69, -70, -9, -6, 3, -11, 32, -35, 9, 2, -2, -5, 13, -11, 3, -11, -5, 54, -37, 3, 2, -8, 75, -50, 13, -14, -2, 9, -8, 26, 26, -86, 17, -13, 9, 3, -3, 4, 1, -19, -14, 3, 1, 1, -5, 14, 69, -76, 7, -9, 7, -13, 12, 72, -73, -10, 83, -90, 21, -13, 3, 5, 9, -11, 15, 69, -48, -17, -17, 17, -12, 8, -15, 15, -13, 2, 15, -6, 2, 23, -33, 53, 26, -11, 32, -35, 9, 2, -2, -5, 13, -11, 3, -11, -5, 54, -37, 3, 2, -8, 61, 0, 0};
   /**
    * Set to 1 or 2 by the two-argument constructor and left at 0 by the no-argument one;
    * programPack and programPwd index AccessMode.values() with tagVariant - 1, so on 0 they fail
    * with an ArrayIndexOutOfBoundsException.
    */
   private int tagVariant;
   /**
    * Page 16 for variant 1 and page 37 for variant 2; enablePasswordProtection writes this page
    * and the one after it.
    */
   private int configPage;
   private int retryLimit = 2;
   /**
    * Only set, to 36, for variant 2, and only read by makeCardReadOnly when tagVariant is 2.
    */
   private int passwordPage = 0;
   /**
    * Caches for page contents: each is filled by the first read and reused afterwards, so later
    * changes made on the tag by other means are not seen.
    */
   private byte[] configPageData = null;
   private byte[] passwordPageData = null;
   private byte[] authConfigData = null;

   /**
    * Leaves tagVariant and configPage at 0, so methods that depend on the tag layout need the
    * two-argument constructor.
    */
   public UltralightEV1() {
   }

   /**
    * Sets the lock bit for one page. Pages 2 to 15 use one bit each in bytes 2 and 3 of page 2,
    * and pages 16 to 35 use one bit per pair of pages in page 36. Bits are only ever OR-ed in, so
    * existing locks are kept. Example: page 5 sets bit 5 of byte 2 (0x20), page 10 sets bit 2 of
    * byte 3 (0x04), and page 21 sets 0x04 in byte 0 of page 36.
    */
   @Override
   public void lockPage(int pageAddr) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[212], 1118, encodedTable[258]) + pageAddr);
      if(this.isValidWritePage(pageAddr) && pageAddr >= 2) {
         byte[] lockbits = null;
         if(pageAddr < 16) {
            // Only the first four bytes of the reply are kept, which are the bytes of page 2
            // itself.
            lockbits = Arrays.copyOfRange(this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)48, (byte)2)), 0, 4);
            if(pageAddr < 8) {
               lockbits[2] |= (byte)(1 << pageAddr);
            } else {
               lockbits[3] |= (byte)(1 << pageAddr - 8);
            }

            // All four bytes go back in one write, so bytes 0 and 1 of page 2 are rewritten with
            // the values just read.
            this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)-94, (byte)2, new byte[][]{lockbits}));
         } else {
            // The checks above do not cap the page at 35, so pages past the dynamic lock area are
            // rejected here.
            if(pageAddr > 35) {
               throw new IllegalArgumentException(decodeString(encodedTable[526], 582, encodedTable[23]));
            }

            lockbits = Arrays.copyOfRange(this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)48, (byte)36)), 0, 4);
            // Each branch covers two pages: (page - 16) / 2 selects the bit, so 16–17 give bit 0
            // of byte 0, and 30–31 give bit 7, written as -128 because 0x80 does not fit a signed
            // byte.
            if(pageAddr >= 16 && pageAddr < 18) {
               lockbits[0] |= 1;
            } else if(pageAddr >= 18 && pageAddr < 20) {
               lockbits[0] |= 2;
            } else if(pageAddr >= 20 && pageAddr < 22) {
               lockbits[0] |= 4;
            } else if(pageAddr >= 22 && pageAddr < 24) {
               lockbits[0] |= 8;
            } else if(pageAddr >= 24 && pageAddr < 26) {
               lockbits[0] |= 16;
            } else if(pageAddr >= 26 && pageAddr < 28) {
               lockbits[0] |= 32;
            } else if(pageAddr >= 28 && pageAddr < 30) {
               lockbits[0] |= 64;
            } else if(pageAddr >= 30 && pageAddr < 32) {
               lockbits[0] |= -128;
            } else if(pageAddr >= 32 && pageAddr < 34) {
               // Pages 32–33 move to byte 1, bit 0; the final else catches 34 and 35, because
               // anything above 35 was rejected earlier.
               lockbits[1] |= 1;
            } else {
               lockbits[1] |= 2;
            }

            this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)-94, (byte)36, new byte[][]{lockbits}));
         }

      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 582, encodedTable[23]));
      }
   }

   /**
    * Sets a block-lock bit covering several pages rather than one. In page 2, byte 2 bit 0 covers
    * pages 2–3, bit 1 covers 4–9 and bit 2 covers 10–15. In page 36, byte 2 holds one bit per four
    * pages from 16. Example: page 7 ORs 0x02 into byte 2 of page 2, and page 26 ORs 0x04 into byte
    * 2 of page 36.
    */
   @Override
   public void lockBlockOfPage(int pageAddr) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[255], 705, encodedTable[118]) + pageAddr);
      if(this.isValidWritePage(pageAddr) && pageAddr >= 2) {
         byte[] lockbits = null;
         if(pageAddr < 16) {
            lockbits = Arrays.copyOfRange(this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)48, (byte)2)), 0, 4);
            // The tests run from the highest range down, so page 10 matches the first test and
            // page 4 matches the second.
            if(pageAddr > 9) {
               lockbits[2] |= 4;
            } else if(pageAddr > 3) {
               lockbits[2] |= 2;
            } else {
               lockbits[2] |= 1;
            }

            this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)-94, (byte)2, new byte[][]{lockbits}));
         } else {
            if(pageAddr > 35) {
               throw new IllegalArgumentException(decodeString(encodedTable[526], 582, encodedTable[23]));
            }

            lockbits = Arrays.copyOfRange(this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)48, (byte)36)), 0, 4);
            if(pageAddr >= 16 && pageAddr < 20) {
               lockbits[2] |= 1;
            } else if(pageAddr >= 20 && pageAddr < 24) {
               lockbits[2] |= 2;
            } else if(pageAddr >= 24 && pageAddr < 28) {
               lockbits[2] |= 4;
            } else if(pageAddr >= 28 && pageAddr < 32) {
               lockbits[2] |= 8;
            } else {
               lockbits[2] |= 16;
            }

            this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)-94, (byte)36, new byte[][]{lockbits}));
         }

      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 251, encodedTable[23]));
      }
   }

   /**
    * Reads the same lock bits that lockPage sets and tests the bit for one page, sending no write.
    */
   @Override
   public boolean isPageLocked(int pageAddr) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[17], 611, encodedTable[36]) + pageAddr);
      if(this.isValidWritePage(pageAddr) && pageAddr >= 2) {
         boolean locked = false;
         byte[] lockbits = null;
         if(pageAddr < 16) {
            lockbits = Arrays.copyOfRange(this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)48, (byte)2)), 0, 4);
            if(pageAddr < 8) {
               // The mask is a signed byte, so page 7 gives -128; if lockbits[2] is also -128,
               // both widen to int as -128, the AND is -128, which is non-zero, and the page
               // reports as locked.
               locked = (lockbits[2] & (byte)(1 << pageAddr)) != 0;
            } else {
               locked = (lockbits[3] & (byte)(1 << pageAddr - 8)) != 0;
            }
         } else {
            if(pageAddr > 35) {
               throw new IllegalArgumentException(decodeString(encodedTable[526], 582, encodedTable[23]));
            }

            lockbits = Arrays.copyOfRange(this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)48, (byte)36)), 0, 4);
            if(pageAddr >= 16 && pageAddr < 18) {
               locked = (lockbits[0] & 1) != 0;
            } else if(pageAddr >= 18 && pageAddr < 20) {
               locked = (lockbits[0] & 2) != 0;
            } else if(pageAddr >= 20 && pageAddr < 22) {
               locked = (lockbits[0] & 4) != 0;
            } else if(pageAddr >= 22 && pageAddr < 24) {
               locked = (lockbits[0] & 8) != 0;
            } else if(pageAddr >= 24 && pageAddr < 26) {
               locked = (lockbits[0] & 16) != 0;
            } else if(pageAddr >= 26 && pageAddr < 28) {
               locked = (lockbits[0] & 32) != 0;
            } else if(pageAddr >= 28 && pageAddr < 30) {
               locked = (lockbits[0] & 64) != 0;
            } else if(pageAddr >= 30 && pageAddr < 32) {
               locked = (lockbits[0] & -128) != 0;
            } else if(pageAddr >= 32 && pageAddr < 34) {
               locked = (lockbits[1] & 1) != 0;
            } else {
               locked = (lockbits[1] & 2) != 0;
            }
         }

         return locked;
      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 582, encodedTable[23]));
      }
   }

   /**
    * Tests the block-lock bits with the same page-to-bit mapping that lockBlockOfPage uses; the
    * argument is a page address, not a block index.
    */
   @Override
   public boolean isBlockOfPageLocked(int blockNumber) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[526], 1251, encodedTable[705]) + blockNumber);
      boolean locked = false;
      byte[] lockbits = null;
      if(this.isValidWritePage(blockNumber) && blockNumber >= 2) {
         if(blockNumber < 16) {
            lockbits = Arrays.copyOfRange(this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)48, (byte)2)), 0, 4);
            if(blockNumber > 9) {
               locked = (lockbits[2] & 4) != 0;
            } else if(blockNumber > 3) {
               locked = (lockbits[2] & 2) != 0;
            } else {
               locked = (lockbits[2] & 1) != 0;
            }
         } else {
            if(blockNumber > 35) {
               throw new IllegalArgumentException(decodeString(encodedTable[526], 582, encodedTable[23]));
            }

            lockbits = Arrays.copyOfRange(this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)48, (byte)36)), 0, 4);
            if(blockNumber >= 16 && blockNumber < 20) {
               locked = (lockbits[2] & 1) != 0;
            } else if(blockNumber >= 20 && blockNumber < 24) {
               locked = (lockbits[2] & 2) != 0;
            } else if(blockNumber >= 24 && blockNumber < 28) {
               locked = (lockbits[2] & 4) != 0;
            } else if(blockNumber >= 28 && blockNumber < 32) {
               locked = (lockbits[2] & 8) != 0;
            } else {
               locked = (lockbits[2] & 16) != 0;
            }
         }

         return locked;
      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 251, encodedTable[23]));
      }
   }

   /**
    * Sends the version command (96, 0x60) on every call: a reply equal to variantOneVersion gives
    * 48 bytes, and any other reply gives 128.
    */
   @Override
   public int getUserMemory() {
      return Arrays.equals(this.modules.getTransceive().apduExchange(new byte[]{(byte)96}), variantOneVersion)?48:128;
   }

   /**
    * Same version test as getUserMemory, giving 80 or 164 total bytes.
    */
   @Override
   public int getTotalMemory() {
      return Arrays.equals(this.modules.getTransceive().apduExchange(new byte[]{(byte)96}), variantOneVersion)?80:164;
   }

   /**
    * Sends command 58 (0x3A) with start and end page, each checked as a readable page; their order
    * is not checked here, and the raw reply is returned.
    */
   @Override
   public byte[] fastRead(int Addr1, int Addr2) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[8], 929, encodedTable[36]) + Addr1 + decodeString(encodedTable[302], 1093, encodedTable[34]) + Addr2);
      if(this.isValidReadPage(Addr1) && this.isValidReadPage(Addr2)) {
         byte[] data = this.modules.getTransceive().apduExchange(new byte[]{(byte)58, (byte)Addr1, (byte)Addr2});
         return data;
      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 582, encodedTable[23]));
      }
   }

   /**
    * Sends command 62 (0x3E) with the counter number; the result is false only when the first
    * reply byte is -67 (0xBD). An empty reply makes response[0] throw.
    */
   @Override
   public boolean checkTearingEvent(int counter) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[251], 233, encodedTable[63]) + counter);
      if(counter < 0 && counter >= 3) {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 136, encodedTable[18]));
      } else {
         byte[] response = this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)62, (byte)counter));
         return response[0] != -67;
      }
   }

   @Override
   public void counterIncrement(int counter, int value) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[6], 468, encodedTable[416]) + counter + decodeString(encodedTable[866], 832, encodedTable[38]) + value);
      if(counter >= 0 || counter < 3) {
         // Zero and negative values are rejected before anything is sent to the tag.
         if(value > 0) {
            // reorder the big-endian int into the tag's little-endian 24-bit value plus a zero byte
            byte[] vale = ByteBuffer.allocate(4).putInt(value).array();
            // Example: value 0x00010203 gives 00 01 02 03, then 03 01 02 00 after the first two
            // steps, then 03 02 01 00 after the swap. The top byte of value is dropped, so
            // 0x01000005 sends 05 00 00 00.
            vale[0] = vale[3];
            vale[3] = 0;
            byte temp = vale[1];
            vale[1] = vale[2];
            vale[2] = temp;
            this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)-91, (byte)counter, new byte[][]{vale}));
         } else {
            throw new IllegalArgumentException(decodeString(encodedTable[732], 290, encodedTable[63]));
         }
      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 136, encodedTable[18]));
      }
   }

   /**
    * Writes retrylimit into byte 3 of the config page and, when ProtectReadAndWrite is set, sets
    * the top bit of the first byte of the next page. Values outside 0 to 255 throw
    * SmartCardException before anything is sent.
    */
   @Override
   public void enablePasswordProtection(boolean ProtectReadAndWrite, int retrylimit) throws SmartCardException {
      if(retrylimit >= 0 && retrylimit <= 255) {
         if(this.authConfigData == null) {
            // The read reply covers several pages, so the copy has bytes for configPage and
            // configPage + 1; the second write uses bytes 4 to 7.
            this.authConfigData = this.read(this.configPage);
         }

         byte[] authConfigData1 = Arrays.copyOfRange(this.authConfigData, 0, this.authConfigData.length);
         authConfigData1[3] = (byte)retrylimit;
         byte[] bytes = Arrays.copyOfRange(authConfigData1, 0, 4);
         // Uses writeBlock, which skips the write-page range check, so it can reach configuration
         // pages that may lie past the last user page.
         this.writeBlock(this.configPage, bytes);
         if(ProtectReadAndWrite) {
            authConfigData1[4] |= 128;
            bytes = Arrays.copyOfRange(authConfigData1, 4, 8);
            this.writeBlock(this.configPage + 1, bytes);
         }

         // The cache is replaced only after every write returns, so a failed write leaves the
         // previous cached bytes in place.
         this.authConfigData = authConfigData1;
      } else {
         throw new SmartCardException(decodeString(encodedTable[11], 1026, encodedTable[1359] + 1), 2);
      }
   }

   @Override
   public void programPack(byte[] pack) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[20], 1305, encodedTable[251]) + pack);
      if(pack.length == 2) {
         // The two PACK bytes land in bytes 0 and 1, and bytes 2 and 3 are written as zero.
         byte[] authConfigData1 = new byte[4];
         System.arraycopy(pack, 0, authConfigData1, 0, pack.length);
         // tagVariant holds 1 or 2
         switch(AccessMode.values()[this.tagVariant - 1]) {
         // Because AccessMode codes are {1, 2}, the switch value equals tagVariant: variant 1
         // writes page 19 and variant 2 writes page 40.
         case 1:
            this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)-94, (byte)19, new byte[][]{authConfigData1}));
            break;
         case 2:
            this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)-94, (byte)40, new byte[][]{authConfigData1}));
         }

      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[732], 1156, encodedTable[732]));
      }
   }

   @Override
   public void programPwd(byte[] passwd) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[20], 1077, encodedTable[18]) + passwd);
      if(passwd.length == 4) {
         switch(AccessMode.values()[this.tagVariant - 1]) {
         // Variant 1 stores the password in page 18 and variant 2 stores it in page 39.
         case 1:
            this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)-94, (byte)18, new byte[][]{passwd}));
            break;
         case 2:
            this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)-94, (byte)39, new byte[][]{passwd}));
         }

      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[732], encodedTable[732] | 0x18c, encodedTable[58]));
      }
   }

   @Override
   public byte[] authenticatePwd(byte[] passwd) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[258], 322, encodedTable[43]) + passwd);
      if(passwd.length != 4) {
         throw new IllegalArgumentException(decodeString(encodedTable[732], encodedTable[732] | 0x4c, -encodedTable[482]));
      } else {
         // Sends command 27 (0x1B) followed by the four password bytes and returns the raw reply
         // without checking it.
         byte[] pack = this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)27, passwd));
         this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[258], 403, encodedTable[705]) + pack);
         // The counter goes up after each exchange that returns, whether or not the tag accepted
         // the password.
         LicenseManager.incrementCounter();
         return pack;
      }
   }

   /**
    * Verifies the tag's signature over its UID with the static public key. A missing algorithm or
    * an IOException gives false instead of throwing, and result is used only for the final log
    * line.
    */
   @Override
   public boolean doOriginalityCheck() {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[18], encodedTable[33], encodedTable[8]));
      String result = null;

      boolean signatureCheck;
      try {
         // lets the undeclared IOException of the transceiver be caught below
         if(false) {
            throw (IOException) null;
         }
         byte[] signature = this.readSignature();
         byte[] uid = this.getUID();
         try {
            // NoSuchAlgorithmException is caught separately so that only this verification step is
            // treated as failed.
            signatureCheck = Utilities.checkEcdaSignature(ecdaPublicKey, signature, uid);
         } catch (NoSuchAlgorithmException noAlgorithm) {
            decodeString(encodedTable[6], 519, encodedTable[1196]);
            signatureCheck = false;
         }
         if(signatureCheck) {
            result = decodeString(encodedTable[15], encodedTable[15] | 0xa8, encodedTable[866]);
         } else {
            result = decodeString(encodedTable[63], encodedTable[63] | 0x202, encodedTable[251]);
         }
      } catch (IOException ioError) {
         result = decodeString(encodedTable[732], 1198, encodedTable[316]);
         signatureCheck = false;
      }

      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[18], encodedTable[613], encodedTable[98]) + result);
      return signatureCheck;
   }

   /**
    * Returns the 24-bit counter as an int. An empty reply throws UltralightException, and a reply
    * shorter than three bytes makes arraycopy throw.
    */
   @Override
   public int counterRead(int counter) throws UltralightException {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[6], 961, encodedTable[43]) + counter);
      if(counter >= 0 || counter < 3) {
         byte[] counterValue = new byte[]{(byte)0, (byte)0, (byte)0, (byte)0};
         byte[] tempResponse = this.modules.getTransceive().apduExchange(new byte[]{(byte)57, (byte)counter});
         if(tempResponse.length != 0) {
            // the tag answers with a little-endian 24-bit value
            System.arraycopy(tempResponse, 0, counterValue, 0, 3);
            // For a reply a b c the array goes from a b c 0 to 0 c b a, read as big-endian.
            // Example: 10 20 30 becomes 00 30 20 10, which is 0x302010 = 3153936.
            counterValue[3] = counterValue[0];
            byte temp = counterValue[2];
            counterValue[0] = counterValue[2];
            counterValue[2] = counterValue[1];
            counterValue[1] = temp;
            counterValue[0] = 0;
            int val = ByteBuffer.wrap(counterValue).getInt();
            this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[251], encodedTable[251] | 0x283, encodedTable[705]) + val);
            return val;
         } else {
            throw new UltralightException(decodeString(encodedTable[509], encodedTable[21], encodedTable[18]), 2);
         }
      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 136, encodedTable[18]));
      }
   }

   @Override
   public byte[] getVersion() {
      // No caching: each call sends command 96 (0x60) again.
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[1196], encodedTable[1196] | 0x50a, encodedTable[20]));
      byte[] versionInfo = this.modules.getTransceive().apduExchange(new byte[]{(byte)96});
      return versionInfo;
   }

   @Override
   public byte[] readSignature() {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[509], 1282, encodedTable[11]));
      // Command 60 (0x3C) with address 0; doOriginalityCheck verifies the returned bytes.
      byte[] signature = this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)60, (byte)0));
      return signature;
   }

   @Override
   public byte readVCSL(byte[] VCSLNPWD, byte[] cmac) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[34], 1328, encodedTable[251]) + CustomModules.getUtility().dumpBytes(VCSLNPWD) + decodeString(encodedTable[316], 527, encodedTable[34]) + cmac);
      // The 16-byte and 4-byte arrays follow opcode 75 (0x4B) in that order, and only the first
      // reply byte is returned.
      if(VCSLNPWD.length == 16 && cmac.length == 4) {
         byte[] data = this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)75, new byte[][]{VCSLNPWD, cmac}));
         return data[0];
      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[732], 900, -encodedTable[482]));
      }
   }

   @Override
   public String getTagName() {
      // The suffix depends on tagNameOffset, so changing that field changes the name returned.
      return super.getTagName() + decodeString(-encodedTable[470], tagNameOffset + 5, encodedTable[33]);
   }

   @Override
   public byte[] read(int blockAddr) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[509], 1220, encodedTable[18]) + blockAddr);
      // Sends command 48 (0x30) plus the page; callers such as lockPage keep only the first four
      // bytes of the reply.
      if(this.isValidReadPage(blockAddr)) {
         byte[] data = this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)48, (byte)blockAddr));
         return data;
      } else {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 582, encodedTable[23]));
      }
   }

   @Override
   public void write(int blockAddr, byte[] data) {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[33], encodedTable[258], encodedTable[18]) + blockAddr + decodeString(encodedTable[18], 668, encodedTable[4]) + data);
      // Wrong length is already caught here together with the page check, so both failures raise
      // the same message.
      if(!this.isValidWritePage(blockAddr) || data.length != 4) {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 582, encodedTable[23]));
      } else if(data.length != 4) {
         throw new IllegalArgumentException(decodeString(encodedTable[526], 1269, encodedTable[23]));
      } else {
         this.modules.getTransceive().apduExchange(CustomModules.getUtility().append((byte)-94, (byte)blockAddr, new byte[][]{data}));
      }
   }
   /**
    * Unlike write, this skips isValidWritePage, goes through the inherited transceive, and signals
    * a wrong length with the checked SmartCardException.
    */
   private void writeBlock(int blockAddr, byte[] data) throws SmartCardException {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[33], encodedTable[33] | 0x2f9, encodedTable[118]) + blockAddr + decodeString(encodedTable[18], 668, encodedTable[4]) + data);
      if(data.length != 4) {
         throw new SmartCardException(decodeString(encodedTable[307], 350, encodedTable[58]), 2);
      } else {
         this.transceive(CustomModules.getUtility().append(new byte[][]{{(byte)-94, (byte)blockAddr}, data}));
         this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[33], encodedTable[33] | 0x41f, encodedTable[302]));
      }
   }

   @Override
   public void makeCardReadOnly() {
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[580], 867, encodedTable[18]));
      if(this.configPageData == null) {
         this.configPageData = this.read(2);
      }

      byte[] configPageData1 = Arrays.copyOfRange(this.configPageData, 0, this.configPageData.length);
      // 248 (0xF8) sets bits 3–7 of byte 2, the bits lockPage uses for pages 3–7, and keeps bits
      // 0–2 as read; 255 sets every bit of byte 3, pages 8–15.
      configPageData1[2] |= 248;
      configPageData1[3] |= 255;
      byte[] bytes = Arrays.copyOfRange(configPageData1, 0, 4);
      this.transceive(CustomModules.getUtility().append(new byte[][]{{(byte)-94, (byte)2}, bytes}));
      if(this.tagVariant == 2) {
         if(this.passwordPageData == null) {
            this.passwordPageData = this.read(this.passwordPage);
         }

         byte[] passwordPageData1 = Arrays.copyOfRange(this.passwordPageData, 0, this.passwordPageData.length);
         // By lockPage's mapping, 255 in byte 0 covers pages 16–31 and 3 in byte 1 covers pages
         // 32–35.
         passwordPageData1[0] |= 255;
         passwordPageData1[1] |= 3;
         bytes = Arrays.copyOfRange(passwordPageData1, 0, 4);
         this.transceive(CustomModules.getUtility().append(new byte[][]{{(byte)-94, (byte)this.passwordPage}, bytes}));
      }

      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[33], encodedTable[33] | 0x41f, encodedTable[302]) + true);
      this.modules.getLogger().log(LogLevel.DEBUG, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[212], 632, encodedTable[302]));
   }

   /**
    * Returns true only for an 8-byte version reply whose byte 0 is 0 and byte 2 is 3. An
    * IOException is printed and gives false.
    */
   @Override
   public boolean isTagUltralightEV1() {
      byte[] version = null;

      try {
         // lets the undeclared IOException of the transceiver be caught below
         if(false) {
            throw (IOException) null;
         }
         version = this.modules.getTransceive().apduExchange(new byte[]{96});
      } catch (IOException ioError) {
         ioError.printStackTrace();
      }

      if(version != null && version.length == 8 && version[0] == 0) {
         if(version[2] == 3) {
            this.modules.getLogger().log(LogLevel.ERROR, decodeString(encodedTable[416], 845, encodedTable[11]), CustomModules.getUtility().dumpBytes(version));
            return true;
         }

         this.modules.getLogger().log(LogLevel.ERROR, decodeString(encodedTable[416], 845, encodedTable[11]), decodeString(encodedTable[866], 564, encodedTable[212]) + version);
      }

      return false;
   }

   @Override
   public String getTagDeliveryType() {
      if(this.tagType == TagType.ULTRALIGHT_EV1) {
         // Each getVersion call is a separate exchange, up to four per call, and the first
         // matching test wins. Example: variantOneVersion 0 4 3 1 1 0 11 3 has byte 3 = 1 and byte
         // 4 = 1, so byte 6 = 11 selects the fourth string. Any other tag type gives null.
         return this.getVersion()[3] == 3?decodeString(encodedTable[580], 183, encodedTable[27]):(this.getVersion()[4] == 0?decodeString(encodedTable[580], 1085, encodedTable[34]):(this.getVersion()[6] == 14?decodeString(encodedTable[580], 1034, encodedTable[34]):(this.getVersion()[6] == 11?decodeString(encodedTable[580], 194, encodedTable[27]):(this.getVersion()[6] == 17?decodeString(encodedTable[580], 679, encodedTable[27]):null))));
      } else {
         return null;
      }
   }

   /**
    * Accepts only a version equal to one of the two known arrays; these differ only in byte 6 (11
    * for variant 1, 14 for variant 2). Anything else throws UltralightException.
    */
   public UltralightEV1(CustomModules impl, byte[] version) {
      try {
         if(impl == null) {
            throw new IllegalArgumentException(decodeString(encodedTable[15], encodedTable[15] | 0x170, encodedTable[18]));
         } else {
            this.modules = impl;
            // Arrays.equals is false for a null version, so null falls through to the variant 2
            // test and then throws.
            if(Arrays.equals(version, variantOneVersion)) {
               this.tagVariant = 1;
               this.firstPage = 0;
               this.totalPages = 19;
               this.writeStep = 2;
               this.userPageLimit = 19;
               this.pageSize = 4;
               this.lastUserPage = 15;
               this.configPage = 16;
            } else {
               if(!Arrays.equals(version, variantTwoVersion)) {
                  throw new UltralightException(decodeString(encodedTable[416], 735, encodedTable[227]), 2);
               }

               this.tagVariant = 2;
               this.firstPage = 0;
               this.totalPages = 40;
               this.writeStep = 2;
               this.userPageLimit = 40;
               this.pageSize = 4;
               this.lastUserPage = 35;
               this.configPage = 37;
               this.passwordPage = 36;
            }

            this.tagType = TagType.ULTRALIGHT_EV1;
         }
      } catch (Throwable thrown) {
         // Rethrows whatever was caught unchanged, so the checked UltralightException leaves the
         // constructor without a throws clause.
         throw sneakyThrow(thrown);
      }
   }

   // rebuilds a string from the running differences stored in encodedTable
   private static String decodeString(int seed, int offset, int length) {
      byte[] table = encodedTable;
      int value = 119 - seed;
      // The output holds length + 4 characters, and each character after the first comes from one
      // further table entry.
      int size = length + 4;
      int index = 1341 - offset;
      byte[] out = new byte[size];
      int last = size - 1;
      int pos = 0;
      while(true) {
         index++;
         out[pos] = (byte)value;
         int next = pos + 1;
         if(pos == last) {
            // The hibyte constructor turns each byte into one char with a zero high byte, and
            // intern makes equal results share one pooled instance.
            return new String(out, 0).intern();
         }
         value -= table[index];
         pos = next;
      }
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased, so any Throwable, checked or not, is thrown as is; the
      // RuntimeException return type lets callers write throw sneakyThrow(...), but the method
      // never returns.
      throw (T) thrown;
   }

   /**
    * Full 8-byte version replies compared with Arrays.equals by the constructor, getUserMemory and
    * getTotalMemory.
    */
   private static byte[] variantOneVersion = new byte[]{(byte)0, (byte)4, (byte)3, (byte)1, (byte)1, (byte)0, (byte)11, (byte)3};
   private static byte[] variantTwoVersion = new byte[]{(byte)0, (byte)4, (byte)3, (byte)1, (byte)1, (byte)0, (byte)14, (byte)3};
   /**
    * Filled once by the static initializer and passed to checkEcdaSignature.
    */
   private static String ecdaPublicKey;
   private static int tagNameOffset = 109;

   /**
    * Holds the codes 1 and 2, which programPack and programPwd select with tagVariant - 1.
    */
   public static final class AccessMode {

      private static final int[] codes = new int[]{1, 2};

      public static int[] values() {
         // Returns a clone, so callers cannot change the shared codes array.
         return (int[]) codes.clone();
      }

      protected AccessMode() {
      }
   }

   static {
      // Static initializers run in text order, so encodedTable, declared above this block, is
      // already filled when this call decodes the key.
      ecdaPublicKey = decodeString(encodedTable[146], 826, encodedTable[1359] + 1);
   }
}
