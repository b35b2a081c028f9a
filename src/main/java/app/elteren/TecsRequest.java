package app.elteren;

import androidx.activity.o_2;
import androidx.activity.p_2;

import codes.CommandCodeMapper;
import printer.bixolon.Logger2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("unused")
public final class TecsRequest {
    public final Date created;
    public final String merchantId;
    public final String batch;
    public String timestamp;
    public String terminalId, sequence, currency, operator, merchantName, transactionId, pan, tipData, language;
    public double amount, tip;
    public long stan;
    public int mode, statusCode;

    public TecsRequest() {
        final Format formatter = new SimpleDateFormat("0000yyyyMMddHHmmssSS");
        created = new Date();
        timestamp = formatter.format(created);
        operator = tipData = "";
        merchantName = merchantId = batch = "";
        sequence = "01";
        mode = 1;
        language = "EN";
    }


    public final String buildMessage() {
        String message = "";
        String tradeType = "0";
        // whether the 40-char reference field has been written
        boolean hasReference = false;
        try {
            // Timestamp starts as "0000" plus a 16-digit date, so it parses as a long and pads
            // back to 20 digits; a non-numeric timestamp throws and the message stays partial.
            message += String.format("%020d", Long.parseLong(timestamp));
            message += o_2.c(statusCode);
            message += new SimpleDateFormat("yyyyMMddHHmmss").format(created);
            message += String.format("%02d", Integer.parseInt(sequence));

            if (!Logger2.isEmpty(pan)) {
                message += String.format("%1$-40s", pan);
                mode = 2;
                hasReference = true;
                tradeType = "2";
            } else if (CommandCodeMapper.matches(statusCode, 7)) {
                message += String.format("%1$-40s", "TXID" + transactionId);
                tradeType = "1";
                hasReference = true;
            } else if (CommandCodeMapper.matches(statusCode, 4) || CommandCodeMapper.matches(statusCode, 6)) {
                message += String.format("%1$-40s", "TXID" + transactionId);
                hasReference = true;
                tradeType = "2";
            } else if (CommandCodeMapper.matches(statusCode, 5) && !Logger2.isEmpty(transactionId)) {
                // Spaces in the padded transaction id, sequence and stan all become '0', so the
                // reference is zero-filled to fixed widths.
                final String req_str = String.format("TXID%1$20s_%2$2s_%3$8s", transactionId, sequence, stan).replace(' ', '0');
                message += String.format("%1$-40s", req_str);
                mode = 2;
                hasReference = true;
                tradeType = "2";
            } else if (CommandCodeMapper.matches(statusCode, 1) && amount == .0) {
                mode = 6;
            }

            // Requests without a card, transaction or reversal reference still need the 40 blank
            // characters so later fields keep their offsets.
            message += hasReference ? "" : "                                        ";
            message += "    ";
            // Tip is folded into amount here and amount is overwritten, so calling buildMessage
            // twice adds the tip twice.
            this.amount = new BigDecimal(amount).add(BigDecimal.valueOf(tip)).doubleValue();
            // Amount is sent in minor units, 11 digits: 12.34 becomes 00000001234.
            message += new DecimalFormat("00000000000").format(amount * 100);

            if (tip > .0) {
                tipData = "TIP=" + (int) Math.round(tip * 100) + ";";
            }

            // Currency is written twice at fixed width, so anything other than 3 characters would
            // shift every later field.
            if (3 != currency.length()) {
                throw new Exception("Invalid length for currency field! Must be 3 chars.");
            }

            message += currency;
            message += new DecimalFormat("00000000").format(stan);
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
            message += p_2.c(mode);
            message += String.format("%-50s", "");

            // prefix with the total length, including the 4-digit length field itself
            message = new DecimalFormat("0000").format(4 + message.length()) + message;
        } catch (Exception e) {
            // On any failure the message built so far is returned without its length prefix.
            e.printStackTrace();
        }
        return message;
    }

    public final TecsResponse parseResponse(String response) {
        final TecsResponse tr = new TecsResponse(response);

        // Zero in the response means the terminal sent no amount, so the request values are used
        // instead.
        if (tr.getSaleTotal() == .0) {
            tr.saleTotal = amount;
        }

        if (tr.getTipAmount() == .0) {
            tr.tipAmount = tip;
        }

        tr.currencyCode = currency;
        // Terminal id and batch are compared against the request stan; connected is set only when
        // a batch is present and differs.
        tr.terminalId = stan + "";
        if (null != tr.batchNumber && !tr.batchNumber.isEmpty())
            if (!tr.batchNumber.equals(stan + ""))
                tr.connected = true;
        tr.referenceNumber = operator;
        tr.terminalSuffix = sequence;
        tr.language = language;
        return tr;
    }
}
