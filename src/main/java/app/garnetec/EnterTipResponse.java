/*
 * Parses the reader's reply to tip entry into base, tip and total amounts, or into a cancel,
 * timeout or error outcome. A protected reply is not parsed: it sets errorStatusCode and returns.
 * Otherwise the two bytes at index 5 form a status word, which is mapped to an internal status
 * number. CommandCodeMapper turns that number into the case that chooses amount parsing, a flag,
 * or an error string.
 */
package app.garnetec;

import bluetooth.BtUtils;

import androidx.activity.o_2;

import app.cardreader.ReaderResponse;
import app.printer.result.ByteUtils;

import app.dialog.NetworkUtils2;

import enums.CommandCodeMapper;

import app.asn1.tlv.TlvEncodable;

import java.util.Arrays;
import java.util.Vector;

public final class EnterTipResponse {

    /**
     * Each amount holds the raw value bytes of the TLV selected by 0xC0, 0xC6 or 0xC7, and stays
     * null when the reply has no such entry.
     */
    public byte[] baseAmount;

    public byte[] tipAmount;

    public byte[] totalAmount;

    public boolean isProcessCanceled;

    public boolean isProcessTimeout;

    /**
     * Null after success, cancel or timeout; set for a protected reply and for every other status.
     */
    public String errorStatusCode;

    public EnterTipResponse(ReaderResponse readerResponse) {
        final byte[] messageBytes = readerResponse.response;
        ByteUtils.bytesToString(messageBytes);

        if (BtUtils.isProtectedMessage(messageBytes, false)) {
            ByteUtils.logError("Cannot parse protected message");
            this.errorStatusCode = "PARSING_PROTECTED_MESSAGE";
            return;
        }

        // The first five message bytes are dropped, so the payload begins with the status word.
        final byte[] payload = Arrays.copyOfRange(messageBytes, 5, messageBytes.length);

        final byte[] statusWordBytes = Arrays.copyOfRange(payload, 0, 2);
        final int statusWord = ByteUtils.bytesToInt(statusWordBytes.length, statusWordBytes);
        final int commandStatus;
        // Any status word not listed falls to 8 with a warning, so every reply maps to some
        // internal number.
        switch (statusWord) {
            case 0x0000:
                commandStatus = 1;
                break;
            case 0xFF73:
                commandStatus = 3;
                break;
            case 0xFF8E:
                commandStatus = 4;
                break;
            case 0xFFAB:
                commandStatus = 2;
                break;
            case 0xFFF6:
                commandStatus = 6;
                break;
            case 0xFFFA:
                commandStatus = 7;
                break;
            case 0xFFFE:
                commandStatus = 5;
                break;
            default:
                commandStatus = 8;
                ByteUtils.logWarning("Unable to retrieve status code. Falling back to ".concat(o_2.F(8)));
                break;
        }
        o_2.y(commandStatus);

        // Dispatch on the ordinal of the status code
        switch (CommandCodeMapper.toCommandCode(commandStatus)) {
            case 0:
                // The TLVs are parsed from the whole payload array. A selector other than the
                // three below is ignored, and a repeated selector overwrites the earlier value.
                for (TlvEncodable tlv: (Vector<TlvEncodable>) NetworkUtils2.parseTlvs(4, payload)) {
                    switch (tlv.encodedLength()) {
                        case 0xC0: {
                            this.baseAmount = tlv.encode();
                            break;
                        }
                        case 0xC6: {
                            this.tipAmount = tlv.encode();
                            break;
                        }
                        case 0xC7: {
                            this.totalAmount = tlv.encode();
                            break;
                        }
                    }
                }
                break;
            case 3:
                this.isProcessCanceled = true;
                break;
            case 4:
                this.isProcessTimeout = true;
                break;
            default:
                this.errorStatusCode = o_2.y(commandStatus);
                break;
        }
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("EnterTipResponse{, mBaseAmount=");
        // Amounts are printed as four-byte integers through ByteUtils; a missing amount prints as
        // null.
        sb.append(baseAmount == null ? null : ByteUtils.bytesToInt(4, baseAmount));
        sb.append(", mTipAmount=");
        sb.append(tipAmount == null ? null : ByteUtils.bytesToInt(4, tipAmount));
        sb.append(", mTotalAmount=");
        sb.append(totalAmount == null ? null : ByteUtils.bytesToInt(4, totalAmount));
        sb.append(", mIsProcessCanceled=");
        sb.append(isProcessCanceled);
        sb.append(", mIsProcessTimeout=");
        sb.append(isProcessTimeout);
        sb.append(", mErrorStatusCode=");
        sb.append(errorStatusCode);
        sb.append("}");
        return sb.toString();
    }
}
