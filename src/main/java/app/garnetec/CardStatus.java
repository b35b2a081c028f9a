/*
 * Decodes a card status response from fixed byte positions: bytes 6 and 7 are a two-byte status
 * and byte 8 is a set of flag bits. The array needs at least nine bytes, or the constructor throws
 * ArrayIndexOutOfBoundsException.
 */
package app.garnetec;

import app.printer.result.ByteUtils;

public final class CardStatus {

	/**
	 * These are single-bit masks tested against byte 8; a flag is true only when its bit is 1.
	 */
	private static final int CARD_AVAILABLE_MASK = 0x01;
	private static final int TRACK3_AVAILABLE_MASK = 0x04;
	private static final int TRACK2_AVAILABLE_MASK = 0x08;
	private static final int TRACK1_AVAILABLE_MASK = 0x10;
	private static final int CHIP_SOURCE_MASK = 0x40;
	private static final int MAGNETIC_STRIPE_SOURCE_MASK = 0x80;

	public final boolean mResponseStatusOk;
	public final boolean mChipCardAvailable;
	public final boolean mMagneticStripeSource;
	public final boolean mChipSource;
	public final boolean mCardMute;


	/**
	 * Constructs a Card Status Object
	 *
	 * @param cardStatus
	 */
	public CardStatus(final byte[] cardStatus) {
		ByteUtils.bytesToString(new byte[]{cardStatus[6], cardStatus[7]});
		// The OK pair and the mute pair exclude each other. Any other pair leaves both false,
		// while the flags in byte 8 are still read.
		mResponseStatusOk = cardStatus[6] == 0x00 && cardStatus[7] == 0x00;
		// The bytes are masked because Java bytes are signed; comparing the raw byte with 0xFF
		// would never match.
		mCardMute = (cardStatus[6] & 0xFF) == 0xFF && (cardStatus[7] & 0xFF) == 0xD5;
		mChipCardAvailable = (cardStatus[8] & CARD_AVAILABLE_MASK) == CARD_AVAILABLE_MASK;
		// For example, byte 8 = 0x41 sets chip card available and chip source, but not magnetic
		// stripe source.
		mChipSource = (cardStatus[8] & CHIP_SOURCE_MASK) == CHIP_SOURCE_MASK;
		mMagneticStripeSource = (cardStatus[8] & MAGNETIC_STRIPE_SOURCE_MASK) == MAGNETIC_STRIPE_SOURCE_MASK;
	}


	@Override
	public final String toString() {
		return "CardStatus{" +
				"mResponseStatusOk=" + mResponseStatusOk +
				", mChipCardAvailable=" + mChipCardAvailable +
				", mMagneticStripeSource=" + mMagneticStripeSource +
				", mChipSource=" + mChipSource +
				", mTrack1Available=false" +
				", mTrack2Available=false" +
				", mTrack3Available=false" +
				", mCardMute=" + mCardMute +
				", mCardAvailableMask=" + CARD_AVAILABLE_MASK +
				", mTrack3AvailableMask=" + TRACK3_AVAILABLE_MASK +
				", mTrack2AvailableMask=" + TRACK2_AVAILABLE_MASK +
				", mTrack1AvailableMask=" + TRACK1_AVAILABLE_MASK +
				", mChipSourceMask=" + CHIP_SOURCE_MASK +
				", mMagneticStripeSourceMask=" + MAGNETIC_STRIPE_SOURCE_MASK +
				'}';
	}
}
