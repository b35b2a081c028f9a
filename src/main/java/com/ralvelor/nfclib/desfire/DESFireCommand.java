/*
 * Builds one command for a DESFire card and splits it into the frames that go over the air, either
 * as a native frame or as an ISO 7816 APDU. A constructor sets the header, data, Le and command
 * set, and the header, data and trailer fields stay open to package code. The first nextFragment
 * call joins header, data and trailer into one frame and, for ISO, sets Lc and adds Le. Each later
 * call returns the next piece until hasMore turns false. getCommandByte reads the instruction back
 * from the header.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.Interface.CustomModules;

import java.util.Arrays;

/*
 * class DESFireCommand Builds and holds a command that is sent to the card.
 */
final class DESFireCommand {
	/**
	 * Native header starts with the command byte; ISO header holds CLA INS P1 P2 and sometimes an
	 * Lc slot, which nextFragment fills.
	 */
	byte[] header = null;
	final DESFireEV1.CommandSet commandSet;
	private byte le;
	byte[] data = null;
	private boolean useLe;
	/**
	 * Appended after data when the frame is built; no constructor sets it.
	 */
	byte[] trailer = null;
	final DESFireEV1.CommunicationType communicationType;
	/**
	 * Built once on the first nextFragment call, so changes to header, data or trailer after that
	 * call do not reach the card.
	 */
	private byte[] frame = null;
	/**
	 * -1 means the frame has not been built yet.
	 */
	private int frameLength = -1;
	int chunkCount = 1;
	/**
	 * Index of the first frame byte not yet sent.
	 */
	private int offset = 0;
	boolean hasMore = true;
	private boolean chained = false;
	/**
	 * Kept as the INS byte for the constructor that takes P2, which does not assign it.
	 */
	private byte instruction = (byte) 0x88;

	public DESFireCommand(byte cmd, DESFireEV1.CommunicationType ct,
			DESFireEV1.CommandSet set) {
		instruction = cmd;
		switch (set) {
		case Native:
			header = CustomModules.getUtility().append(cmd, new byte[0][]);
			useLe = false;
			break;
		case ISO:
			// Wraps the native command in an ISO APDU with CLA 0x90 (-112), INS = cmd, P1 = P2 =
			// 0; nextFragment then adds Le 0x00.
			this.header = new byte[] { -112, instruction, 0, 0 };

			this.le = 0;
			useLe = true;
			break;
		}
		this.commandSet = set;
		communicationType = ct;
	}

	public DESFireCommand(byte cmd, byte header[],
			DESFireEV1.CommunicationType ct, DESFireEV1.CommandSet set) {
		instruction = cmd;
		if (header == null) {
			throw new NullPointerException(
					"DESFireCommand constructor - header == null");
		} else if (header.length == 0) {
			throw new IllegalArgumentException(
					"DESFireCommand constructor - header.length == 0");
		}
		switch (set) {
		case Native:
			this.header = CustomModules.getUtility().append(cmd, header);
			useLe = false;
			break;
		case ISO:
			// The caller's header is taken whole as the APDU start; if it is longer than 4 bytes,
			// byte 4 becomes Lc in nextFragment.
			this.header = new byte[] {};
			this.header = CustomModules.getUtility().append(this.header, header);
			this.le = 0;
			useLe = true;
			break;
		}
		commandSet = set;
		communicationType = ct;
	}

	public DESFireCommand(byte cmd, byte params[], byte data[],
			DESFireEV1.CommunicationType ct, DESFireEV1.CommandSet set) {
		instruction = cmd;
		if (data == null) {
			throw new NullPointerException(
					"DESFireCommand constructor -data == null");
		}
		switch (set) {
		case Native:
			if (params != null)
				this.header = CustomModules.getUtility().append(cmd, params);
			else
				this.header = CustomModules.getUtility().append(cmd, new byte[0][]);
			useLe = false;
			break;
		case ISO:
			// With data, the header starts empty, so params then data form the APDU header, and
			// byte 4 of the joined frame is overwritten with Lc; with no data the command is
			// wrapped as 90 cmd 00 00.
			if (data.length > 0)
				this.header = new byte[] {};
			else
				this.header = new byte[] { -112, cmd, 0, 0 };
			if (params != null) {
				this.header = CustomModules.getUtility().append(this.header, params);
			}
			le = 0x00;
			useLe = true;
			break;
		}
		this.data = Arrays.copyOf(data, data.length);
		commandSet = set;
		communicationType = ct;
	}

	public DESFireCommand(byte cmd, byte byte2, byte byte3, byte[] data,
			DESFireEV1.CommunicationType ct) {
		if (data == null) {
			throw new NullPointerException(
					"DESFireCommand constructor - data == null");
		}

		instruction = cmd;
		// Byte 4 is a placeholder for Lc, which nextFragment sets to the data length; no Le is
		// added.
		header = new byte[] { 0x00, cmd, byte2, byte3, 0x00 };

		useLe = false;
		this.data = Arrays.copyOf(data, data.length);
		commandSet = DESFireEV1.CommandSet.ISO;
		communicationType = ct;
	}

	public DESFireCommand(byte cmd, byte byte2, byte byte3, byte Le,
			DESFireEV1.CommunicationType ct) {
		// Four bytes only, so no Lc is written and the frame is CLA INS P1 P2 Le.
		this.header = new byte[] { 0x00, cmd, byte2, byte3 };
		instruction = cmd;
		le = Le;
		useLe = true;

		commandSet = DESFireEV1.CommandSet.ISO;
		communicationType = ct;
	}

	public DESFireCommand(byte cmd, byte[] data, byte Le,
			DESFireEV1.CommunicationType ct) {
		// cmd is P2 under the default instruction, as in 00 88 00 P2 Lc data Le.
		this.header = new byte[] { 0x00, instruction, 0x00, cmd, 0x00 };
		le = Le;
		useLe = true;
		this.data = Arrays.copyOf(data, data.length);
		commandSet = DESFireEV1.CommandSet.ISO;
		communicationType = ct;
	}

	/**
	 * 
	 * @return the Nth Frame to be sent on the card
	 */
	public final byte[] nextFragment() {

		byte[] out = null;
		if (frameLength == -1) {
			if (this.header != null) {
				this.frame = Arrays.copyOf(this.header, this.header.length);
			}
			if (data != null) {
				this.frame = CustomModules.getUtility().append(this.frame, data);
			}
			if (trailer != null) {
				this.frame = CustomModules.getUtility().append(this.frame, trailer);
			}
			if (commandSet == DESFireEV1.CommandSet.ISO) {
				// Lc is counted before Le is appended, so it covers only the bytes after the
				// 5-byte header.
				if (this.frame.length > 4) {
					this.frame[4] = (byte) (this.frame.length - 5);
				}
				if (useLe) {
					this.frame = CustomModules.getUtility().append(this.frame, new byte[] { le });
				}
			}
			frameLength = this.frame.length;
		}

		switch (commandSet) {
		case Native:
			// Once hasMore is false the native branch leaves out as null, so callers stop at that
			// point.
			if (hasMore) {
				if (offset == 0) {
					// A frame under 60 bytes goes in one piece, with no 0xAF prefix.
					if (frameLength < 60) {
						out = CustomModules.getUtility().append(null,
								Arrays.copyOfRange(this.frame, offset,
										frameLength));
						hasMore = false;
						offset = frameLength;
					} else {
						out = CustomModules.getUtility().append(
								null,
								Arrays.copyOfRange(this.frame, offset, offset
										+ 60));
						offset += 60;

					}
				} else {

					// if remaining data fits in one frame, we
					// are on last chunk.
					if (frameLength - offset <= 59) { // MAX TRANSMISSION SIZE -
														// 1

						hasMore = false;
						// Each later native piece is 0xAF plus up to 59 bytes, so it stays at 60
						// bytes. Example with frameLength 130: 60 bytes, then AF plus 59 (offset
						// 119), then AF plus 11, last.
						byte[] header = { (byte) 0xAF };
						out = CustomModules.getUtility().append(header,
								Arrays.copyOfRange(this.frame, offset,
										frameLength));
						offset = frameLength;
					} else {
						byte header[] = { (byte) 0xAF };
						out = CustomModules.getUtility().append(header,
								Arrays.copyOfRange(this.frame, offset, offset
										+ 60 - 1));
						offset += 59;
					}
				}
			}

			break;
		case ISO:

			if (frameLength <= 60) {
				out = Arrays.copyOf(this.frame, frameLength);
				offset = frameLength;
				hasMore = false;
			} else if (this.frame[0] == (byte) 0x90) {
				if (offset == 0) {
					out = new byte[60];
					// First piece: the 5-byte header plus 54 data bytes, Lc forced to 54 and Le 0
					// added, 60 bytes in all; offset 59 skips those header and data bytes.
					System.arraycopy(this.frame, 0, out, 0, 59);
					out[4] = 54;
					out[59] = 0;
					offset = 59;
				} else if (frameLength - offset > 54) {
					out = new byte[60];
					// Additional frame: 90 AF 00 00 with 54 data bytes.
					byte sep[] = { (byte) 0x90, (byte) 0xAF, 0, 0, 54 };
					System.arraycopy(sep, 0, out, 0, 5);
					System.arraycopy(this.frame, offset, out, 5, 54);
					out[59] = 0;
					// Moves on by the 54 data bytes just copied. Example with frameLength 130:
					// offset 59, then 113, then a last piece of 17 bytes.
					offset += 60 - 6;
				} else {
					out = new byte[frameLength - offset + 5];
					// Last additional frame: the rest of the frame ends with its Le.
					byte sep[] = { (byte) 0x90, (byte) 0xAF, 0, 0, (byte) (frameLength - offset - 1) };
					System.arraycopy(sep, 0, out, 0, 5);
					System.arraycopy(this.frame, offset, out, 5, frameLength
							- offset);
					offset = frameLength;
					hasMore = false;
				}
			} else {
				out = Arrays.copyOf(this.frame, frameLength);
				offset = frameLength;
				hasMore = false;
			}
			break;
		}
		return out;
	}

	public final byte getCommandByte() {
		switch (commandSet) {
		case Native:
			// Native frames carry the command first; ISO APDUs carry it as INS after CLA.
			return header[0];
		case ISO:
			return header[1];
		default:
			break;
		}
		return 0;
	}
}
