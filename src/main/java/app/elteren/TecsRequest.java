/*
 * Builds the fixed-layout request string for a TECS payment terminal and maps the terminal's reply
 * back onto the request. Callers set the public fields after the constructor fills defaults and a
 * 20-digit timestamp, then call buildMessage. It derives the reference field, trade type and entry
 * mode from pan, messageType and transactionId, folds the tip into amount, and prefixes the result
 * with its total length. parseResponse hands the reply to TecsResponse and then copies request
 * values onto it, so it expects the same object that built the message.
 */
package app.elteren;


import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("unused")
public final class TecsRequest {
    /**
     * Taken once at construction; both the timestamp and the 14-digit date field of the message
     * come from this instant.
     */
    public final Date created;
    public final String merchantId;
    public final String batch;
    /**
     * Must stay all digits, because buildMessage parses it as a long and reprints it zero-padded
     * to 20 digits.
     */
    public String timestamp;
    public String terminalId, sequence, currency, operator, merchantName, transactionId, pan, tipData, language;
    /**
     * amount is in major units; buildMessage adds tip to it before writing, so after a build
     * amount holds the total.
     */
    public double amount, tip;
    public long stan;
    public int mode, messageType;

    public TecsRequest() {
        // Digits are not pattern letters in SimpleDateFormat, so the four zeros print as-is and
        // give 18 chars; the hundredths below bring this to 20, e.g. 678 ms adds 67.
        final Format formatter = new SimpleDateFormat("0000yyyyMMddHHmmss");
        created = new Date();
        // "SS" would print all three millisecond digits; the timestamp ends in hundredths.
        timestamp = formatter.format(created) + String.format("%02d", (created.getTime() % 1000) / 10);
        // Blank defaults make the padded fields of buildMessage print spaces instead of the text
        // null.
        operator = tipData = "";
        merchantName = merchantId = batch = "";
        sequence = "01";
        mode = 1;
        language = "EN";
    }


    public final String buildMessage() {
        String message = "";
        // Stays 0 with no reference, becomes 1 for type 7, and becomes 2 for a card number or for
        // types 4, 5 and 6.
        String tradeType = "0";
        // whether the 40-char reference field has been written
        boolean hasReference = false;
        try {
            // Timestamp starts as "0000" plus a 16-digit date, so it parses as a long and pads
            // back to 20 digits; a non-numeric timestamp throws.
            message += String.format("%020d", Long.parseLong(timestamp));
            message += messageTypeCode(messageType);
            message += new SimpleDateFormat("yyyyMMddHHmmss").format(created);
            message += String.format("%02d", Integer.parseInt(sequence));

            // A card number wins over every transaction-id reference and forces mode 2.
            if (!(pan == null || pan.isEmpty())) {
                message += String.format("%1$-40s", pan);
                mode = 2;
                hasReference = true;
                tradeType = "2";
            } else if (messageType == 7) {
                message += String.format("%1$-40s", "TXID" + transactionId);
                tradeType = "1";
                hasReference = true;
            } else if (messageType == 4 || messageType == 6) {
                message += String.format("%1$-40s", "TXID" + transactionId);
                hasReference = true;
                tradeType = "2";
            } else if (messageType == 5 && !(transactionId == null || transactionId.isEmpty())) {
                // Right-aligns the id in 20 chars and turns spaces into zeros, so id 123, sequence
                // 01 and stan 42 give TXID00000000000000000123_01_00000042, 36 chars padded to 40.
                final String req_str = String.format("TXID%1$20s_%2$2s_%3$8s", transactionId, sequence, stan).replace(' ', '0');
                message += String.format("%1$-40s", req_str);
                mode = 2;
                hasReference = true;
                tradeType = "2";
            } else if (messageType == 1 && amount == .0) {
                mode = 6;
            }

            message += hasReference ? "" : "                                        ";
            message += "    ";
            // Adds the tip into the amount field itself: 12.34 plus 1.50 becomes 13.84, written as
            // 00000001384. DecimalFormat rounds, so a product such as 1383.9999 still prints 1384.
            this.amount = new BigDecimal(amount).add(BigDecimal.valueOf(tip)).doubleValue();
            message += new DecimalFormat("00000000000").format(amount * 100);

            if (tip > .0) {
                // Tip in cents, e.g. 1.5 becomes TIP=150;, written into the 250-char field below.
                tipData = "TIP=" + (int) Math.round(tip * 100) + ";";
            }

            // A null currency also fails here and is rewrapped below.
            if (3 != currency.length()) {
                throw new Exception("Invalid length for currency field! Must be 3 chars.");
            }

            message += currency;
            message += new DecimalFormat("00000000").format(stan);
            // Widths are minimums: %-Ns pads but never cuts, so a longer value shifts every later
            // field. The length prefix counts the real size, 508 when all fields fit.
            message += String.format("%-20s", operator);
            message += String.format("%-39s", merchantName);
            message += String.format("%-13s", merchantId);
            message += String.format("%-9s", batch);
            message += tradeType;
            message += String.format("%-8s", terminalId);
            message += String.format("%-250s", tipData);
            message += language;
            message += currency;
            message += "01";
            message += modeCode(mode);
            message += String.format("%-50s", "");

            // prefix with the total length, including the 4-digit length field itself
            message = new DecimalFormat("0000").format(4 + message.length()) + message;
        } catch (Exception e) {
            // A field that can't be written fails the request, so no partial message is sent.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return message;
    }

    /**
     * The 4-digit TECS message type of a request type code; 1 is a purchase, 5 a refund, 6 a
     * cancel, 11 a status and 18 a diagnosis request.
     */
    private static String messageTypeCode(int messageType) {
        // 6 and 7 share a code; any other number throws, which buildMessage rewraps as an
        // IllegalArgumentException with the same message.
        switch (messageType) {
            case 1: return "0001";
            case 2: return "0005";
            case 3: return "0907";
            case 4: return "0009";
            case 5: return "0011";
            case 6:
            case 7: return "0013";
            case 8: return "0015";
            case 9: return "0027";
            case 10: return "0029";
            case 11: return "9043";
            case 12: return "0017";
            case 13: return "5747";
            case 14: return "0002";
            case 15: return "7976";
            case 16: return "0034";
            case 17: return "2667";
            case 18: return "2668";
            case 19: return "4544";
            case 20: return "0033";
            default: throw new IllegalArgumentException("Unknown TECS message type " + messageType);
        }
    }

    /** The one-character TECS entry mode of a mode code. */
    private static String modeCode(int mode) {
        // Codes 1 and 2 map to themselves, while higher ones skip values (3 becomes 4, 6 becomes
        // 8). buildMessage sets 2 or 6 itself; other codes come from the caller.
        switch (mode) {
            case 1: return "1";
            case 2: return "2";
            case 3: return "4";
            case 4: return "5";
            case 5: return "7";
            case 6: return "8";
            default: throw new IllegalArgumentException("Unknown TECS mode " + mode);
        }
    }

    /**
     * Fills fields the reply left at zero or that the request owns. Sale total and tip fall back
     * to this request's values, and amount already includes the tip after buildMessage. Currency,
     * stan text, operator, sequence and language are copied over.
     */
    public final TecsResponse parseResponse(String response) {
        final TecsResponse tr = new TecsResponse(response);

        if (tr.getSaleTotal() == .0) {
            tr.saleTotal = amount;
        }

        if (tr.getTipAmount() == .0) {
            tr.tipAmount = tip;
        }

        tr.currencyCode = currency;
        tr.terminalId = stan + "";
        // connected becomes true only when the reply carried a TID whose text differs from the
        // stan; otherwise it keeps whatever the response parse left.
        if (null != tr.batchNumber && !tr.batchNumber.isEmpty())
            if (!tr.batchNumber.equals(stan + ""))
                tr.connected = true;
        tr.referenceNumber = operator;
        tr.terminalSuffix = sequence;
        tr.language = language;
        return tr;
    }
}
