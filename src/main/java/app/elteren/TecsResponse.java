/*
 * Parses a fixed-position TECS reply string into the inherited receipt fields in one constructor
 * pass. The string starts with a 4-digit length and is cut at absolute offsets. Several slices are
 * semicolon-separated KEY=value lists (ECR data, receipt header, receipt footer, bonus points)
 * that set extra values, and a length above 993 adds a tagged payload after index 997. Any
 * exception that escapes a slice stops parsing at that point; response code 9999 is then stored if
 * the stored code is empty. TecsRequest.parseResponse later fills defaults and the connected flag
 * on the object this builds.
 */
package app.elteren;

import app.ecr.Receipt;
import app.ecr.TransactionType;
import app.money.AmountParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class TecsResponse extends Receipt {
    /**
     * The 4-char code from offsets 24 to 28, in the same form TecsRequest.messageTypeCode
     * produces.
     */
    public String messageType;

    public TecsResponse(String response) {
        LOGGER.debug("Parsing TecsClient response");
        // Stays UNKNOWN unless the type slice is L, which gives PURCHASE, or a footer entry starts
        // with MOTO.
        setTransactionType(TransactionType.UNKNOWN);
        try {
            setHeaderNote(response.substring(4, 24));
            LOGGER.debug("TransactionId {" + getHeaderNote() + "}");

            setMessageType(response.substring(24, 28));
            LOGGER.debug("MessageType {" + getMessageType() + "}");

            try {
                // A bad date is only printed, and parsing carries on without a date.
                setDate(new SimpleDateFormat("yyyyMMddHHmmss").parse(response.substring(28, 42)));
                LOGGER.debug("TransactionDate {" + getDate() + "}");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The auth code slice is stored through setCardType, and only when it is not blank.
            final String AuthCode = response.substring(42, 51).trim();
            if (!"".equals(AuthCode)) {
                setCardType(AuthCode);
            }
            LOGGER.debug("AuthCode {" + getCardType() + "}");

            final String ResponseCode = response.substring(51, 55);
            // These four codes mark the receipt as a customer copy; the code itself is stored in
            // every case.
            if ("0000".equals(ResponseCode) || "8018".equals(ResponseCode) || "8019".equals(ResponseCode) || "8020".equals(ResponseCode)) {
                markCustomerCopy();
            }
            setResponseCode(ResponseCode);
            LOGGER.debug("ResponseCode {" + getResponseCode() + "}");

            setFooterText(response.substring(55, 135).trim());
            LOGGER.debug("ResponseText {" + getFooterText() + "}");

            final String TransactionType = response.substring(135, 137).trim();
            if (TransactionType.equals("L")) {
                setTransactionType(app.ecr.TransactionType.PURCHASE);
            }
            LOGGER.debug("TransactionType {" + getType() + " " + TransactionType + "}");

            final String pan3ds = response.substring(137, 177).trim();
            // Split as number_expiry; with no underscore, nothing from this slice is set.
            final String[] pans = pan3ds.split("_");
            if (pans.length > 1) {
                if (pans[1].length() == 4) {
                    // The two halves of a 4-char second part are swapped around a slash, so 2512
                    // becomes 12/25.
                    setAccountName(pans[1].substring(2) + "/" + pans[1].substring(0, 2));
                    LOGGER.debug("Expire {" + getAccountName().replaceAll("\\d", "*") + "}");
                }
                setBankAccountNumber(pans[0]);
                // Keeps the last four chars right-aligned in 16 and fills the rest with X, so
                // 4111111111111111 becomes XXXXXXXXXXXX1111.
                setBankAccount(String.format("%1$16s", pans[0].substring(pans[0].length() - 4)).replace(" ", "X"));
                LOGGER.debug("Card {" + getBankAccount() + "}");
                // A slice starting with REF is kept whole as the payment id.
                if (pan3ds.startsWith("REF")) {
                    try {
                        this.setPaymentId(pan3ds);
                        LOGGER.debug("Token {" + getPaymentId() + "}");
                    } catch (Exception e) {
                        LOGGER.warn("Can't parse card token! " + e.getMessage());
                    }
                }
            }

            final String Brand = response.substring(177, 217).trim();
            final String[] brands = Brand.split(";");
            // split drops trailing empty strings, so a slice of only semicolons gives an empty
            // array. ACQ;BRAND sets merchant name ACQ and payment method BRAND.
            if (brands.length > 0) {
                setMerchantName(brands[0]);
            }
            LOGGER.debug("Acquirer {" + getMerchantName() + "}");
            if (brands.length > 1) {
                setPaymentMethod(brands[1]);
            }
            LOGGER.debug("Brand {" + getPaymentMethod() + "}");

            setVuNumber(response.substring(217, 232).trim().intern());
            LOGGER.debug("VU {" + getVuNumber() + "}");

            setCopyNote(response.substring(232, 244).trim());
            LOGGER.debug("Operator {" + getCopyNote() + "}");

            setSerialNumber(response.substring(244, 253).trim());
            LOGGER.debug("Serial {" + getSerialNumber() + "}");

            // Offsets 253 to 273 and 279 to 285 are skipped; the six STAN chars are stored
            // untrimmed through setAccountType.
            setAccountType(response.substring(273, 279));
            LOGGER.debug("STAN {" + getAccountType() + "}");

            setServiceCode(response.substring(285, 288).trim());
            LOGGER.debug("ServiceCode {" + getServiceCode() + "}");

            // The slice is 250 chars, the same width as the tip field the request writes, and it
            // is logged with account values masked.
            final String ecrData = response.substring(288, 538).trim();
            LOGGER.debug("ECRData {" + maskAccountData(ecrData) + "}");
            String[] ecr = ecrData.split(";");
            // Prefixes are compared case-insensitively in this order, so EOD=TOTAL is caught
            // before TOTAL. Each value is the text between the first and second =. A missing value
            // throws inside its own try, is logged, and leaves that field unset.
            for (String ecrField : ecr) {
                if (ecrField.toUpperCase().startsWith("EOD=TOTAL")) {
                    String[] eractr = ecrField.split(":");
                    try {
                        // Expects EOD=TOTAL:creditCount:saleTotal:debitCount:refundTotal.
                        // EOD=TOTAL:3:1500:1:0 gives counts 3 and 1, a sale total parsed from
                        // 1500, and a refund total of 0.0 without calling the parser. A failure
                        // partway keeps the values already set.
                        setCreditCount(Integer.parseInt(eractr[1]));
                        setSaleTotal(eractr[2].equals("0") ? .0 : AmountParser.parseCents(eractr[2]));
                        setDebitCount(Integer.parseInt(eractr[3]));
                        setRefundTotal(eractr[4].equals("0") ? .0 : AmountParser.parseCents(eractr[4]));

                    } catch (Exception e) {
                        LOGGER.debug("Can't parse EOD tx count or eod amount! " + e);
                    }
                } else if (ecrField.toUpperCase().startsWith("TID")) {
                    // This TID value is what TecsRequest.parseResponse compares with the stan to
                    // set connected.
                    try {
                        // drop leading zeros but keep a single "0"
                        setBatchNumber(ecrField.split("=")[1].replaceFirst("^0+(?!$)", ""));
                    } catch (Exception e) {
                        LOGGER.debug("Can't parse TID " + e);
                    }
                } else if (ecrField.toUpperCase().startsWith("HOST")) {
                    try {
                        setHost(ecrField.split("=")[1]);
                    } catch (Exception e) {
                        LOGGER.debug("Can't parse HOST " + e);
                    }
                } else if (ecrField.toUpperCase().startsWith("MEDIA")) {
                    try {
                        setMediaType(ecrField.split("=")[1]);
                    } catch (Exception e) {
                        LOGGER.debug("Can't parse MEDIA " + e);
                    }
                } else if (ecrField.toUpperCase().startsWith("NAT")) {
                    try {
                        setNatVersion(ecrField.split("=")[1]);
                    } catch (Exception e) {
                        LOGGER.debug("Can't parse NAT " + e);
                    }
                } else if (ecrField.toUpperCase().startsWith("PKG")) {
                    try {
                        setPackageVersion(ecrField.split("=")[1]);
                    } catch (Exception e) {
                        LOGGER.debug("Can't parse PKG " + e);
                    }
                } else if (ecrField.toUpperCase().startsWith("SPHS")) {
                    try {
                        setFirmwareVersion(ecrField.split("=")[1]);
                    } catch (Exception e) {
                        LOGGER.debug("Can't parse SPHS " + e);
                    }
                } else if (ecrField.toUpperCase().startsWith("TOTAL")) {
                    try {
                        // setTotalAmount writes saleTotal too, so a TOTAL entry after EOD=TOTAL
                        // replaces its sale total.
                        setTotalAmount(AmountParser.parseCents(ecrField.split("=")[1]));
                    } catch (Exception e) {
                        LOGGER.debug("Can't parse AMOUNT " + e);
                    }
                } else if (ecrField.toUpperCase().startsWith("TIP")) {
                    try {
                        setTipAmount(AmountParser.parseCents(ecrField.split("=")[1]));
                    } catch (Exception e) {
                        LOGGER.debug("Can't parse TIP " + e);
                    }
                }

            }

            String cabt;
            // For ELV, the masked card is replaced by the BLZ value, then D, then the KTO value,
            // so BLZ=100;KTO=555 gives 100D555. Each value is the text after the first = of the
            // last entry containing that name.
            if (this.getPaymentMethod() != "" && this.getPaymentMethod().toUpperCase().equals("ELV") &&
                    ecrData != "" && ecrData.toUpperCase().contains("BLZ") && ecrData.toUpperCase().contains("KTO")) {
                ecr = ecrData.split(";");
                String blz = "", kto = "";
                for (String e : ecr) {
                    if (e.toUpperCase().contains("BLZ")) {
                        blz = e.substring(e.indexOf('=') + 1);
                    }

                    if (e.toUpperCase().contains("KTO")) {
                        kto = e.substring(e.indexOf('=') + 1);
                    }
                }
                cabt = String.format("%1$sD%2$s", blz, kto);
                setBankAccount(cabt);
            }

            // The exchange rate through merchant address slices are only logged, not stored.
            final String ExRate = response.substring(538, 558).trim();
            LOGGER.debug("ExchangeRate {" + ExRate + "}");

            final String TransactionAmount = response.substring(558, 578).trim();
            LOGGER.debug("TransactionAmount {" + TransactionAmount + "}");

            final String BalanceAmount = response.substring(578, 598).trim();
            LOGGER.debug("BalanceAmount {" + BalanceAmount + "}");

            final String MerchantName = response.substring(598, 623).trim();
            LOGGER.debug("MerchantName {" + MerchantName + "}");

            final String MerchantAddress = response.substring(623, 673).trim();
            LOGGER.debug("MerchantAddress {" + MerchantAddress + "}");

            final String ReceiptHeader = response.substring(673, 773).trim();
            LOGGER.debug("ReceiptHeader {" + ReceiptHeader + "}");
            // Header entries with IP, SM, GW and MAC prefixes set network values; others are
            // ignored.
            String[] rHeader = ReceiptHeader.split(";");
            for (String e : rHeader) {
                if (e.toUpperCase().startsWith("IP")) {
                    try {
                        setIpAddress(e.split("=")[1]);
                    } catch (Exception ip) {
                        LOGGER.debug("Can't parse IP " + ip);
                    }
                } else if (e.toUpperCase().startsWith("SM")) {
                    try {
                        setSubnetMask(e.split("=")[1]);
                    } catch (Exception ip) {
                        LOGGER.debug("Can't parse SM " + ip);
                    }
                } else if (e.toUpperCase().startsWith("GW")) {
                    try {
                        setGateway(e.split("=")[1]);
                    } catch (Exception ip) {
                        LOGGER.debug("Can't parse GW " + ip);
                    }
                } else if (e.toUpperCase().startsWith("MAC")) {
                    try {
                        setMacAddress(e.split("=")[1]);
                    } catch (Exception ip) {
                        LOGGER.debug("Can't parse MAC " + ip);
                    }
                }
            }

            final String ReceiptFooter = response.substring(773, 873).trim();
            LOGGER.debug("ReceiptFooter {" + ReceiptFooter + "}");
            String[] rFooter = ReceiptFooter.split(";");

            // Defaults before the footer loop: not contactless, no signature, text NO CVM.
            setContactless(false);
            setSignatureRequired(false);
            setContactlessText("NO CVM");

            // The checks are not chained with else, so each entry is tested against all of them
            // and a later CVM entry overrides an earlier one. For example, SIGNATURE;PIN ends with
            // no signature and text PIN.
            for (String e : rFooter) {
                if (e.toUpperCase().startsWith("AID")) {
                    // substring(4) drops AID and one separator character; AC: entries drop their
                    // three-char prefix.
                    setPaymentSubtitle(e.substring(4).trim());
                }


                if (e.toUpperCase().startsWith("AC:")) {
                    setCryptoInfo(e.substring(3).trim());
                }


                if (e.toUpperCase().startsWith("PIN")) {
                    setSignatureRequired(false);
                    setContactlessText("PIN");
                }


                if (e.toUpperCase().startsWith("SIGNATURE")) {
                    setSignatureRequired(true);
                    setContactlessText("SIGNATURE");
                }


                if (e.toUpperCase().startsWith("NO CVM")) {
                    setSignatureRequired(false);
                    setContactlessText("NO CVM");
                }


                // A CTLS entry turns contactless on and clears the signature flag, whatever CVM
                // entry came before.
                if (e.toUpperCase().startsWith("CTLS")) {
                    setContactless(true);
                    setSignatureRequired(false);
                    if (getContactlessText().toUpperCase() == "SIGNATURE") {
                        setContactlessText("NO CVM");
                    }
                }

                if (e.toUpperCase().startsWith("MOTO")) {
                    setTransactionType(app.ecr.TransactionType.MOTO);
                }


            }


            // CTLS anywhere in the ECR data also counts. It is checked after the footer, so no
            // footer entry can undo it.
            if (ecrData.toUpperCase().contains("CTLS")) {
                setContactless(true);
                setSignatureRequired(false);
            }


            LOGGER.debug("CTLS {" + isContactless() + "}");
            LOGGER.debug("SIGNATURE {" + isSignatureRequired() + "}");
            LOGGER.debug("CVM {" + getContactlessText() + "}");

            final String BonusPoints = response.substring(873, 973).trim();
            LOGGER.debug("BonusPoints {" + BonusPoints + "}");
            String[] b = BonusPoints.split(";");
            for (String e : b) {
                // An SN entry overrides the serial number read from offsets 244 to 253.
                if (e.toUpperCase().startsWith("SN")) {
                    try {
                        setSerialNumber(e.split("=")[1]);
                    } catch (Exception ip) {
                        LOGGER.debug("Can't parse SN " + ip);
                    }
                } else if (e.toUpperCase().startsWith("SDK")) {
                    try {
                        setAuxiliaryText(e.split("=")[1]);
                    } catch (Exception ip) {
                        LOGGER.debug("Can't parse SDK " + ip);
                    }
                }
            }

            final String ExcFees = response.substring(973, 993).trim();
            LOGGER.debug("ExchangeFee {" + ExcFees + "}");

            // The length prefix is read last. A reply whose prefix exceeds 993 carries a tag and a
            // payload from index 997 on.
            int messageLen = Integer.parseInt(response.substring(0, 4).trim());
            if (messageLen > 993) {
                LOGGER.debug("Get extended length {" + messageLen + "}");
                final String bodyPayload = response.substring(997).trim();
                // Each tag's length plus one separator gives the cuts 11, 17 and 9; only EOD_DATA
                // changes state, and the rest are logged.
                if (bodyPayload.startsWith("RECON_DATA")) {
                    LOGGER.debug("ReconData {" + bodyPayload.substring(11) + "}");
                } else if (bodyPayload.startsWith("MERCHANT_RECEIPT")) {
                    LOGGER.debug("MerchantReceipt {" + bodyPayload.substring(17) + "}");
                } else if (bodyPayload.startsWith("CUSTOMER_RECEIPT")) {
                    LOGGER.debug("CustomerReceipt {" + bodyPayload.substring(17) + "}");
                } else if (bodyPayload.startsWith("EOD_DATA")) {
                    // &quot; entities are turned back into quotes before the JSON parse; a
                    // JSONException reaches the outer catch after every earlier field is set.
                    final String eodPayload = bodyPayload.replace("&quot;", "\"").substring(9);
                    LOGGER.debug("EOD_DATA  {" + eodPayload + "}");
                    setBatchEntries(parseBatchEntries(eodPayload));
                }
            }

        } catch (Exception e) {
            LOGGER.error(e.getMessage() + " " + e);
            // A failure after offset 55 keeps the parsed code and text; only an empty code is
            // replaced by 9999 and the error text.
            if (getResponseCode().isEmpty()) {
                setResponseCode("9999");
                setFooterText("Error during parse response message");
            }
        }
    }

    /**
     * Reads the EOD_DATA payload, a JSON array with one object per card brand (name, creditCount,
     * creditAmount, tipAmount, debitCount, debitAmount); missing values count as zero.
     */
    private static java.util.ArrayList<BatchEntry> parseBatchEntries(String json) throws org.json.JSONException {
        // Malformed JSON or a non-object element throws; optInt gives 0 for missing counts.
        final org.json.JSONArray array = new org.json.JSONArray(json);
        final java.util.ArrayList<BatchEntry> entries = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            final org.json.JSONObject item = array.getJSONObject(i);
            final BatchEntry entry = new BatchEntry();
            entry.name = item.optString("name", "");
            entry.creditCount = item.optInt("creditCount");
            entry.creditAmount = item.optDouble("creditAmount", 0.0);
            entry.tipAmount = item.optDouble("tipAmount", 0.0);
            entry.debitCount = item.optInt("debitCount");
            entry.debitAmount = item.optDouble("debitAmount", 0.0);
            entries.add(entry);
        }
        return entries;
    }

    private static String maskAccountData(String data) {
        // Masks BLZ and KTO values case-insensitively for logging, so BLZ=100;KTO=555 becomes
        // BLZ=***;KTO=***.
        return data.replaceAll("(?i)((?:BLZ|KTO)[^=;]*=)[^;]*", "$1***");
    }

    @Override
    public final String getBatchNumber() {
        // Holds the TID value from the ECR data, with leading zeros dropped.
        return batchNumber;
    }

    public final String getMessageType() {
        return messageType;
    }

    /**
     * Writes saleTotal, the same field EOD=TOTAL sets.
     */
    public final void setTotalAmount(double v) {
        saleTotal = v;
    }

    public final void setMessageType(String MessageType) {
        messageType = MessageType;
    }

    public final void setTransactionType(TransactionType type) {
        this.type = type;
    }

    @Override
    public final boolean isConnected() {
        // TecsRequest.parseResponse sets this after the reply is parsed.
        return connected;
    }
}
