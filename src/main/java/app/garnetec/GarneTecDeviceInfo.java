/*
 * Builds a device information record from the TLV list that follows a seven-byte response header.
 * A response shorter than seven bytes, or a protected one, throws CardReaderParseErrorException. A
 * response of exactly seven bytes yields a record with every field null. Each recognized selector
 * stores its value bytes in one field, and the part number is decoded as UTF-8 text;
 * getBatteryState and toString read the fields back.
 */
package app.garnetec;

import bluetooth.BtUtils;

import app.cardreader.ReaderResponse;
import app.printer.result.ByteUtils;

import app.dialog.NetworkUtils2;

import com.fenvevo.reader.core.garnetec.model.CardReaderParseErrorException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Vector;

import app.asn1.tlv.TlvEncodable;

public final class GarneTecDeviceInfo {
	/**
	 * Each array holds a TLV value as returned by encode, and is null when the reader sent no
	 * entry for it.
	 */
	public byte[] svppSoftwareVersion;
	public byte[] baseFirmwareVersion;
	public byte[] bluetoothFirmwareVersion;
	public byte[] emvl1KernelVersion;
	public byte[] emvl2KernelVersion;
	public byte[] emvCfg;
	public byte[] atmelSerialNumber;
	public String partNumber;
	public byte[] terminalSerialNumber;
	public byte[] displayTextVersion;
	public byte[] trxState;
	public byte[] maxPayloadSize;
	public byte[] linkModuleState;
	public byte[] batteryState;
	public byte[] automaticPowerOffTimeout;
	/**
	 * Kept so that toString can print the whole response next to the parsed fields.
	 */
	public final ReaderResponse readerResponse;

	/**
	 * Constructor based on received payload from message
	 *
	 * @param readerResponse
	 */
	public GarneTecDeviceInfo(final ReaderResponse readerResponse) {
		this.readerResponse = readerResponse;
		final byte[] payload = readerResponse.response;
		// This check runs before slicing because copyOfRange from index 7 on a shorter array would
		// throw IllegalArgumentException instead of a parse error.
		if (payload.length < 7) {
			throw new CardReaderParseErrorException("Message too short to have meaningful information", payload);
		}

		if (BtUtils.isProtectedMessage(payload, false)) {
			throw new CardReaderParseErrorException("Cannot parse protected message", payload);
		}

		final byte[] tlvBytes = Arrays.copyOfRange(payload, 7, payload.length);

		// parseTlvs is skipped for an empty tail, which leaves every field null.
		if (tlvBytes.length != 0) {
			final Vector<TlvEncodable> tlvList = NetworkUtils2.parseTlvs(0, tlvBytes);
			for (final TlvEncodable tlv: tlvList) {
				// The value of encodedLength chooses the field. Unknown selectors are ignored, and
				// a repeated selector overwrites the earlier value.
				switch (tlv.encodedLength()) {
					case 0xC1: {
						this.svppSoftwareVersion = tlv.encode();
						break;
					}
					case 0xC2: {
						this.emvl1KernelVersion = tlv.encode();
						break;
					}
					case 0xC3: {
						this.emvl2KernelVersion = tlv.encode();
						break;
					}
					case 0xC4: {
						this.emvCfg = tlv.encode();
						break;
					}
					case 0xC5: {
						this.atmelSerialNumber = tlv.encode();
						break;
					}
					case 0xC6: {
						try {
							// Java requires every runtime to support UTF-8. If the catch did run,
							// partNumber would stay null.
							this.partNumber = new String(tlv.encode(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							ByteUtils.logError("Charset UTF-8 not supported");
						}
						break;
					}
					case 0xC7: {
						this.terminalSerialNumber = tlv.encode();
						break;
					}
					case 0xC8: {
						this.displayTextVersion = tlv.encode();
						break;
					}
					case 0xC9: {
						this.trxState = tlv.encode();
						break;
					}
					case 0xCA: {
						this.maxPayloadSize = tlv.encode();
						break;
					}
					case 0xCB: {
						this.linkModuleState = tlv.encode();
						break;
					}
					case 0xCC: {
						this.batteryState = tlv.encode();
						break;
					}
					case 0xCD: {
						this.automaticPowerOffTimeout = tlv.encode();
						break;
					}
					case 0xCE: {
						this.baseFirmwareVersion = tlv.encode();
						break;
					}
					case 0xD0: {
						this.bluetoothFirmwareVersion = tlv.encode();
						break;
					}
				}
			}
		}
	}

	public final int getBatteryState() {
		// Returns -1 when there is no entry or it is empty. Otherwise the first byte is
		// sign-extended: 0x64 gives 100 and 0xC8 gives -56.
		return batteryState != null && batteryState.length > 0 ? batteryState[0] : -1;
	}


	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("GarneTecDeviceInfo{mSvppSoftwareVersion=");
		// The three version fields print as four-byte integers through ByteUtils, or 0 when
		// absent. The other arrays use Arrays.toString, which prints "null" for a missing field.
		sb.append(svppSoftwareVersion == null ? 0 : ByteUtils.bytesToInt(4, svppSoftwareVersion));
		sb.append(", mBaseFirmwareVersion=");
		sb.append(baseFirmwareVersion == null ? 0 : ByteUtils.bytesToInt(4, baseFirmwareVersion));
		sb.append(", mBluetoothFirmwareVersion=");
		sb.append(bluetoothFirmwareVersion == null ? 0 : ByteUtils.bytesToInt(4, bluetoothFirmwareVersion));
		sb.append(", mEmvl1KernelVersion=");
		sb.append(Arrays.toString(this.emvl1KernelVersion));
		sb.append(", mEmvl2KernelVersion=");
		sb.append(Arrays.toString(this.emvl2KernelVersion));
		sb.append(", mEmvCfg=");
		sb.append(Arrays.toString(this.emvCfg));
		sb.append(", mAtmelSerialNumber=");
		sb.append(Arrays.toString(this.atmelSerialNumber));
		sb.append(", mPartNumber='");
		sb.append(this.partNumber);
		sb.append('\'');
		sb.append(", mTerminalSerialNumber=");
		sb.append(Arrays.toString(this.terminalSerialNumber));
		sb.append(", mDisplayTextVersion=");
		sb.append(Arrays.toString(this.displayTextVersion));
		sb.append(", mTrxState=");
		sb.append(Arrays.toString(this.trxState));
		sb.append(", mMaxPayloadSize=");
		sb.append(Arrays.toString(this.maxPayloadSize));
		sb.append(", mLinkModuleState=");
		sb.append(Arrays.toString(this.linkModuleState));
		sb.append(", mBatteryState=");
		sb.append(Arrays.toString(this.batteryState));
		sb.append(", mAutomaticPowerOffTimeout=");
		sb.append(Arrays.toString(this.automaticPowerOffTimeout));
		sb.append(", mReaderResponse=");
		sb.append(this.readerResponse);
		sb.append('}');
		return sb.toString();
	}
}
