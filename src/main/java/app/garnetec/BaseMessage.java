/*
 * Validates and unpacks one framed reader message, throwing CardReaderParseErrorException at the
 * first failed check: no STX, a frame shorter than its declared length implies, no ETX, or a CRC
 * mismatch. The constructor reads the header and copies the payload. It then derives a status
 * word, recomputes CRC16 over the bytes after STX, and compares it with the two CRC bytes stored
 * after the payload. A protected frame moves the CRC and ETX five bytes further on and carries a
 * random server number instead of module and command ids.
 */
package app.garnetec;

import bluetooth.BtUtils;

import app.printer.result.ByteUtils;

import com.fenvevo.reader.core.garnetec.model.CardReaderParseErrorException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import checksum.Crc16Calculator;

public final class BaseMessage {
	public int mCommandStatus;
	public final boolean mIsProtectedMessage;
	public final int mLength;
	public final int mSequenceNumber;
	public int mModuleId;
	public int mCommandId;
	public int mProtocolStatus;
	public final Crc16Calculator mCRC16;
	public final byte[] mPayload;
	public final byte[] mBytes;
	public int mRandomServerNumber;

	/*
		* Used to check the OS status word of message
	 */
	public final boolean isProtocolError() {
		// In a protected frame mModuleId and mCommandId stay 0, so this can only be true for
		// unprotected frames.
		return mModuleId == 128
				&& mCommandId == 1
				&& mProtocolStatus == 65528;
	}

	/*
		* Construct an object from raw bytes
	 */
	public BaseMessage(byte[] rawMessage) {
		// check for null as this is the start of processing
		if (rawMessage == null || rawMessage.length == 0) {
			throw new CardReaderParseErrorException("Empty message");
		}
		mIsProtectedMessage = BtUtils.isProtectedMessage(rawMessage, true);
		// This offset is used only in the CRC span below, where it adds four bytes for protected
		// frames.
		int unprotectedOffset = mIsProtectedMessage ? 4 : 0;
		mBytes = rawMessage;
		int hasSTX = rawMessage[0] == 2 ? 1 : 0;
		if (hasSTX == 0) {
			throw new CardReaderParseErrorException("No STX found.");
		}
		mLength = BtUtils.parseLength(rawMessage);
		// Worked example: an unprotected frame with mLength 6 gives a total of 4 + 6 + 2 = 12. The
		// raw array must then hold at least 13 bytes, and byte 12 must be 3. A protected frame of
		// the same length puts ETX at index 17.
		int expectedLength = mIsProtectedMessage ? mLength + 0x05 : mLength;
		int totalExpectedLength = 4 + expectedLength + 2;
		// The comparison uses ">=" because index totalExpectedLength must itself exist before it
		// is read as ETX.
		if (totalExpectedLength >= rawMessage.length) {
			throw new CardReaderParseErrorException("Message Underrun. Expected ETX position: " + totalExpectedLength
					+ ", message length: " + rawMessage.length);
		}
		int isETXExist = rawMessage[totalExpectedLength] == 3 ? 1 : 0;
		if (isETXExist == 0) {
			throw new CardReaderParseErrorException("Length mismatch. Expected ETX at : 1" + mLength + "2");
		}
		mSequenceNumber = rawMessage[3] & 0xFF;
		if (mIsProtectedMessage) {
			mRandomServerNumber = rawMessage[4] & 0xFF;
		} else {
			mModuleId = rawMessage[4] & 0xFF;
			mCommandId = rawMessage[4 + 1] & 0xFF;
		}
		// The payload is copied from index 4 in both kinds of frame, so in an unprotected frame
		// payload[0] and payload[1] are the module and command ids read above.
		mPayload = new byte[mLength];
		System.arraycopy(
				rawMessage,
				4,
				mPayload,
				0,
				mLength
		);

		// OS status messages carry the protocol status, others the command status
		boolean isStatusMessage =
				(mModuleId == 128) && (mCommandId == 1);
		if (isStatusMessage) {
			// The status is big-endian and unsigned: payload bytes 0x12 0x34 give 18 * 256 + 52 =
			// 4660.
			mProtocolStatus = (mPayload[2] & 0xFF) * 256 + (mPayload[3] & 0xFF);
		}
		else if (mLength > 3) {
			// A message with mLength of 3 or less leaves mCommandStatus at 0.
			mCommandStatus = (mPayload[2] & 0xFF) * 256 + (mPayload[3] & 0xFF);
		}
		mCRC16 = new Crc16Calculator();
		// +1 : STX is skipped
		mCRC16.update(rawMessage, +1, (mIsProtectedMessage ? 1 : 0) + 2 + 1 + mLength + unprotectedOffset);
		long crc16 = mCRC16.value;
		int crcStartIndex = 4;
		if (mIsProtectedMessage) {
			crcStartIndex += 5;
		}
		// +4 : message starts form Seq(1)+STX(1)+Length(2)
		byte[] second = new byte[2];
		System.arraycopy(rawMessage, crcStartIndex + mLength, second, 0, 2);
		// Masking to 0..65535 keeps a high bit from turning the received CRC negative, which could
		// then never equal the calculated value.
		int headerCRC16 = ByteBuffer.wrap(second).getShort() & 0xFFFF;
		boolean checksumMatches = true;
		if (crc16 != headerCRC16) {
			checksumMatches = false;
			ByteUtils.logError("CRC Mismatch: Calculated" + Long.toHexString(crc16) + " Received " + Integer.toHexString(headerCRC16));
		}
		// A mismatch is logged with both values first and then thrown, so the object is never
		// built with a bad checksum.
		if (!checksumMatches) {
			throw new CardReaderParseErrorException("CRC16 mismatch");
		}

	}

	// The section below : formatting function only
	@Override
	public final String toString() {
		return "BaseMessage{" +
				"mLength=" + mLength +
				", mSequenceNumber=" + mSequenceNumber +
				", mModuleId=" + mModuleId +
				", mCommandId=" + mCommandId +
				", mCRC16=" + mCRC16 +
				", mPayload=" + Arrays.toString(mPayload) +
				", mBytes=" + Arrays.toString(mBytes) +
				", mProtocolStatus=" + mProtocolStatus +
				", mCommandStatus=" + mCommandStatus +
				", mRandomServerNumber=" + mRandomServerNumber +
				", mIsProtectedMessage=" + mIsProtectedMessage +
				'}';
	}
}
