/*
 * Drives an Ultralight tag of 16 four-byte pages, numbered 0 to 15, where pages 4 to 15 hold user
 * data. Each tag operation sends a raw frame through the CustomModules transceiver: READ (0x30)
 * with a page number, or WRITE (0xA2) with a page number and four bytes. Lock state sits in bytes
 * 2 and 3 of page 2, so every lock method reads page 2, ORs in bits and writes the four bytes
 * back. Log and exception texts are built at run time by decodeString from the static byte table.
 * isPageLocked and makeCardReadOnly keep the first page 2 content they read in instance fields and
 * reuse it on later calls.
 */
package com.ralvelor.nfclib.ultralight;

import androidx.activity.o_2;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.sysinterfaces.ILogger;

import java.util.Arrays;

public class Ultralight extends ULBase implements IUltralight {
	
/**
 * decodeString reads each message from this table as a run of signed steps, so the entries must
 * stay in place and in order.
 */
private final static byte[] encodedStrings= {0, -98, -95, 27, -21, 2, -5, 66, -50, -19, -19, 15, -14, 6, -17, 13, -15, 54, 24,
            -50, -19, -8, 0, 21, -35, 51, 24, -37, 10, -10, 73, -36, -44, -5, 10, -10, 73, -50, -19, -19, 15, -14, 6,
            -17, 13, -15, 54, 24, -50, -19, -8, 0, 21, -35, 51, 24, -29, -7, 17, -13, 74, -55, -32, 12, -15, 80, -47,
            -26, -10, -4, -5, -9, 61, 24, 1, -21, 17, -32, -17, 82, -54, -29, -7, 17, -13, 74, -47, -26, -10, -4, -5,
            -9, -4, 3, -2, -2, -1, -5, -4, 37, -36, 9, -19, 7, 5, -16, 81, -75, -12, 81, -80, -9, 7, -2, 73, -25, -10,
            0, 15, -13, 1, 0, -3, -14, 3, 7, -13, 13, 67, -52, 11, -16, -4, 7, -10, 24, 24, -53, -4, 16, -2, -4, -16,
            -2, 49, 5, 20, -27, 4, -20, 34, -22, -12, 0, -7, 5, 69, -37, -32, -19, 12, 66, -52, -21, 2, -5, 66, -49,
            -33, 0, -15, 87, -28, -29, 7, -13, 13, 67, -50, -19, -19, 15, -14, 6, -17, 13, -15, -3, 55, 24, -50, -19,
            -8, 0, 21, -35, 51, 24, -22, 1, 67, -81, -3, 9, -15, 15, -21, 9, -8, -1, 76, -75, -12, 81, -80, -3, -7, 82,
            -85, -4, 3, -2, -1, -5, -4, 13, -1, 66, -75, -7, 76, -86, 10, 1, 67, -78, 1, 5, -18, 15, -19, -9, 73, 12,
            -35, -49, -2, 2, 1, 4, 0, -21, 9, -8, -1, 76, -70, -3, -19, 15, -9, -5, -3, 9, -15, -3, 81, -85, 9, -9, -8,
            7, 6, 66, -75, -6, -5, 2, 5, -10, 6, -11, -8, 82, -86, 10, 1, 67, -71, -14, -6, 10, -15, 19, -13, 5, -11,
            -8, 82, -85, 1, 9, 0, -8, 1, -5, 4, 65, -86, 3, 77, -86, 10, 1, -6, -11, 80, -84, 11, 2, -5, -3, -15, 80,
            -85, 2, 1, -11, -1, 9, -8, -1, 62, -37, 10, -10, 25, -19, -8, 0, 67, -50, -19, -19, 15, -14, 6, -17, 13,
            -15, 54, 24, -50, -19, -8, 0, 21, -35, 51, 24, -29, -7, 17, -13, 74, -47, -26, -10, -4, -5, -9, 87, -53,
            -24, -19, 19, 41, 24, -5, 10, -10, 25, -19, -8, 0, 67, -52, 11, -16, -4, 7, -10, -1, -4, 16, -2, -4, -16,
            -2, -39, -10, 19, -13, 1, 3, 66, -50, -19, -8, 0, 67, -48, -41, 6, 9, -5, -15, -44, 81, -50, -19, -8, 0, 23,
            -37, 10, -10, 4, -1, 66, -50, -19, -19, 15, -14, 6, -17, 13, -15, 54, 24, -50, -19, -8, 0, 21, -35, 51, 24,
            -44, 81, -36, -44, -5, 10, -10, 73, -49, -25, 68, -50, -19, -8, 0, 67, -46, -37, 10, -10, 4, -1, 66, -50,
            -19, -19, 15, -14, 6, -17, 13, -15, 54, 24, -50, -19, -8, 0, 21, -35, 51, 24, -39, -10, 19, -13, 1, 3, 66,
            -50, -19, -8, 0, 67, -48, -41, 6, 9, -5, -15, 80, -31, -21, 17, 63, -46, -27, -11, 5, -15, 10, 70, -75, -12,
            81, -57, -29, 1, -1, 5, -32, -17, 82, -55, -32, 12, -15, 80, -47, -26, -10, -4, -5, -9
};

	/**
	 * Holds 48 bytes, which is 12 user pages of 4 bytes. The value is also passed into several
	 * decodeString calls, so changing it changes the text those calls produce.
	 */
	private static int userMemorySize = 48;

	// cached content of page 2, read by makeCardReadOnly
	private byte[] cachedPages = null;
	// cached lock bytes, read by isPageLocked
	private byte[] cachedLockBytes = null;

	/**
	 * A null module set is rejected before any field is assigned. The bounds set below limit reads
	 * and writes to pages 0 to 15 and user data to pages 4 to 15.
	 */
	public Ultralight(CustomModules customModule) {
		if (customModule == null)
			throw new NullPointerException(decodeString(encodedStrings[148],encodedStrings[148] | 0x1b1,encodedStrings[146]));
		else {
			this.modules = customModule;
			minReadPage = 0;
			maxReadPage = 15;
			minWritePage = 0;
			maxWritePage = 15;
			userMemoryStartPage = 4;
			userMemoryEndPage = 15;
			tagType = TagType.ULTRALIGHT;
		}
	}

	@Override
	public String getTagDeliveryType() {
		// Only the ULTRALIGHT tag type yields a delivery type; any other tagType value returns
		// null.
		if (tagType ==
				TagType.ULTRALIGHT) {
			return decodeString(encodedStrings[376] + 1,384,encodedStrings[93]);
		}
		return null;
	}

	@Override
	public int getTotalMemory() {
		// Returns a fixed 64 bytes, 16 pages of 4, without contacting the tag; the two log calls
		// are debug output only.
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]), decodeString(userMemorySize,452,encodedStrings[63]));
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]), decodeString(-encodedStrings[24],169,encodedStrings[11]) + 64);
		return 64;
	}

	@Override
	public int getUserMemory() {
		// Returns a fixed 48 bytes, pages 4 to 15, without contacting the tag.
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]), decodeString(userMemorySize,encodedStrings[0],encodedStrings[130]));
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]), decodeString(-encodedStrings[24],473,encodedStrings[11]) + 48);
		return 48;
	}

	@Override
	public boolean isBlockOfPageLocked(int pageNumber) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]),decodeString(-encodedStrings[465],encodedStrings[65],-encodedStrings[399]) + pageNumber);
		// An exception is thrown only when the page fails isValidWritePage and is also 2 or
		// higher.
		if (!isValidWritePage(pageNumber) && pageNumber >= 2) {
			throw new IllegalArgumentException(decodeString(-encodedStrings[465],130,encodedStrings[11]));
		} else {
			// READ (0x30) of page 2, which holds the lock bytes
			byte[] sendbuffer = CustomModules.getUtility().append((byte) 0x30,
					(byte) 0x02);
			byte[] resp = modules.getTransceive().apduExchange(sendbuffer);
			// Only the first four bytes of the READ response are kept, which is the content of
			// page 2.
			byte[] rbuf = Arrays.copyOfRange(resp, 0, 4);
			// Bits 0 to 2 of byte 2 cover page ranges: pages 10 to 15 test 0x04, pages 4 to 9 test
			// 0x02, and lower pages test 0x01. For example, page 12 tests 0x04.
			if (pageNumber > 9) {
				return ((rbuf[2] & 0x4) != 0);
			} else if (pageNumber > 3) {
				return ((rbuf[2] & 0x2) != 0);
			} else {
				return ((rbuf[2] & 0x1) != 0);
			}
		}
	}

	@Override
	public boolean isPageLocked(int pageNumber) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]),decodeString(-encodedStrings[465],userMemorySize | 0x40,-encodedStrings[56]) + pageNumber);
		// Pages 0 and 1 are rejected here, as is any page outside the write range.
		if (!isValidWritePage(pageNumber) || pageNumber < 2) {
			throw new IllegalArgumentException(decodeString(-encodedStrings[465],130,encodedStrings[11]));
		}
		// Page 2 is read only on the first call; every later call on this object tests the stored
		// bytes without contacting the tag.
		if (null == cachedLockBytes) {
			byte[] sendbuffer = CustomModules.getUtility().append((byte) 0x30,
					(byte) 0x02);
			byte[] resp = modules.getTransceive().apduExchange(sendbuffer);
			cachedLockBytes = Arrays.copyOfRange(resp, 0, 4);
		}

		// Pages 2 to 7 map to bit n of byte 2, and pages 8 to 15 to bit n minus 8 of byte 3. For
		// example, page 10 tests 0x01 << 2 = 0x04 in byte 3.
		if (pageNumber < 8) {
			return ((byte) (0x01 << pageNumber) & cachedLockBytes[2]) != 0;
		} else {
			return ((byte) (0x01 << (pageNumber - 8)) & cachedLockBytes[3]) != 0;
		}
	}

	@Override
	public void lockBlockOfPage(int pageNumber) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]),decodeString(userMemorySize - 5,userMemorySize | 0x1c6,-encodedStrings[67]) + pageNumber);
		// This is the same guard as isBlockOfPageLocked: it throws only for a page outside the
		// write range that is 2 or higher.
		if (!isValidWritePage(pageNumber) && pageNumber >= 2) {
			throw new IllegalArgumentException(decodeString(-encodedStrings[465],130,encodedStrings[11]));
		} else {
			byte[] sendbuffer = CustomModules.getUtility().append((byte) 0x30,
					(byte) 0x02);
			byte[] resp = modules.getTransceive().apduExchange(sendbuffer);
			byte[] rbuf = Arrays.copyOfRange(resp, 0, 4);

			// The ranges match isBlockOfPageLocked: pages 10 to 15 set 0x04, pages 4 to 9 set
			// 0x02, and others set 0x01. Because the bit is ORed in, lock bits already set stay
			// set.
			if (pageNumber > 9) {
				rbuf[2] |= 0x4;
			} else if (pageNumber > 3) {
				rbuf[2] |= 0x2;
			} else {
				rbuf[2] |= 0x1;
			}
			// WRITE (0xA2) of page 2
			modules.getTransceive().apduExchange(
					CustomModules.getUtility().append((byte) 0xA2, (byte) 0x02,
							new byte[][] { rbuf }));
		}
	}

	@Override
	public void lockPage(int pageNumber) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]),decodeString(userMemorySize - 5,196,encodedStrings[18]) + pageNumber);
		if (!isValidWritePage(pageNumber) && pageNumber >= 2) {
			throw new IllegalArgumentException(decodeString(-encodedStrings[465],130,encodedStrings[11]));
		} else {
			byte[] sendbuffer = CustomModules.getUtility().append((byte) 0x30,
					(byte) 0x02);
			byte[] resp = modules.getTransceive().apduExchange(sendbuffer);
			byte[] rbuf = Arrays.copyOfRange(resp, 0, 4);
			// For example, page 5 sets 0x20 in byte 2, and page 11 sets 0x01 << 3 = 0x08 in byte
			// 3. Reading first keeps every other lock bit unchanged.
			if (pageNumber <= 7) {
				rbuf[2] |= (0x01 << pageNumber);
			} else {
				rbuf[3] |= (0x01 << (pageNumber - 8));
			}
			// The frame is 0xA2, then page 2, then the four modified bytes.
			modules.getTransceive().apduExchange(
					CustomModules.getUtility().append((byte) 0xA2, (byte) 0x02,
							new byte[][] { rbuf }));
		}
	}

	@Override
	public void makeCardReadOnly() {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]),decodeString(encodedStrings[376] + 1,encodedStrings[376] + 1 | 0x150,encodedStrings[293]));

		if (cachedPages == null) {
			// Only the first four bytes of this READ response are written back below.
			cachedPages = read(0x02);
		}
		// The copy leaves the stored page 2 content as it was read.
		byte[] tmp = Arrays.copyOfRange(cachedPages, 0,
				cachedPages.length);

		// 0xF8 sets the page lock bits for pages 3 to 7 in byte 2, and 0xFF sets those for pages 8
		// to 15 in byte 3. Bits 0 to 2 of byte 2 keep their values as read.
		tmp[2] |= 0xf8;
		tmp[3] |= 0xff;
		// The WRITE frame is 0xA2, page 2, then the first four bytes of the copy. It is sent
		// through this object's transceive rather than directly through apduExchange.
		transceive(CustomModules.getUtility().append(
				new byte[] { (byte) 0xA2, 0x02 },
				Arrays.copyOfRange(tmp, 0, 4)));
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]),decodeString(encodedStrings[0],encodedStrings[0] | 0x195,-encodedStrings[238]) + true);
        modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]),decodeString(encodedStrings[130],0x97, -encodedStrings[238]));
	}

	@Override
	public boolean isTagUltralight() {
		// Every call throws UnsupportedOperationException.
		throw new UnsupportedOperationException(decodeString(-encodedStrings[24],331,132));
	}

	@Override
	public byte[] read(int page) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]),decodeString(encodedStrings[99],525,encodedStrings[146]) + page);
		// The page is checked against the read range first. The frame is READ (0x30) with the page
		// as one byte, and the response from apduExchange is returned as it comes.
		if (!isValidReadPage(page))
			throw new IllegalArgumentException(decodeString(-encodedStrings[465],130,encodedStrings[11]));
		return modules.getTransceive().apduExchange(
				CustomModules.getUtility().append((byte) 0x30, (byte) page));
	}

	@Override
	public void write(int page, byte[] data) {
		modules.getLogger().log(ILogger.LogLevel.DEBUG, decodeString(encodedStrings[150],414,encodedStrings[13]),o_2.n(new StringBuilder().append(decodeString(-encodedStrings[62],-encodedStrings[62] | 0x144,-encodedStrings[151])).append(page),decodeString(encodedStrings[293],455,encodedStrings[0]),data));
		// The checks run in order: null data, then page range, then a length of exactly four
		// bytes. A failure at any check sends nothing to the tag.
		if (data == null)
			throw new NullPointerException();
		if (!isValidWritePage(page))
			throw new IllegalArgumentException(decodeString(-encodedStrings[465],-encodedStrings[465] & 0xf7,encodedStrings[139]));
		if (data.length != 4)
			throw new IllegalArgumentException(decodeString(encodedStrings[25],encodedStrings[293],encodedStrings[139]));

		// The frame is 0xA2, the page number, then the four data bytes.
		modules.getTransceive().apduExchange(
				CustomModules.getUtility().append((byte) 0xA2,
						(byte) page, new byte[][] { data }));
	}
	

	/**
	 * Builds a string from encodedStrings. The first byte is 119 - first, and each later byte is
	 * the previous one minus the next table entry minus 2. The (byte[], int) String constructor
	 * puts high byte 0 in every char, and the result is interned.
	 */
	private static String decodeString(final int first, final int offset, final int length) {
		int pos = 0;

		// the decoded string is always four bytes longer than the given length
		final byte[] decoded = new byte[length + 4];
		// The first table entry used is at 529 - offset, because index is incremented before each
		// read, so a larger offset starts earlier in the table.
		int index = 528 - offset;
		int value = 119 - first;

		while (true) {
			decoded[pos] = (byte) value;
			index++;
			// The loop returns as soon as the last slot is filled, so a string of n bytes consumes
			// n - 1 table entries.
			if (pos == decoded.length - 1) {
				return new String(decoded, 0).intern();
			}
			value = value - encodedStrings[index] - 2;
			pos++;
		}
	}

	@Override
	public String getTagName() {
		// Concatenating with the empty string turns a null name from the superclass into the text
		// "null".
		return "" + super.getTagName();
	}
}
