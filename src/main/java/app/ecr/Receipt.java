/*
 * Builds the printable text of a payment terminal result as fixed 27-column lines, from state that
 * callers fill through public fields or setters. The constructor first loads the terminal ID from
 * a classpath properties resource. formatReceipt selects the label language in ReceiptLabels, then
 * picks one of three layouts by type: batch close or totals, a diagnosis listing, or a payment
 * layout for every other type. All three layouts share the same header and the same closing lines.
 * joinLogLines separately concatenates the collected log lines.
 */
package app.ecr;

import logging.AppLog;

import text.TextLayout;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import app.receipt.ReceiptLabels;

import app.elteren.BatchEntry;

/**
 * Mutable receipt holder with no validation. Fields are public and setters assign them directly,
 * so both paths write the same state. Only getSaleTotal and getTipAmount transform the value they
 * return.
 */
public class Receipt
{
	public static final AppLog.Logger LOGGER = AppLog.logger;
	/**
	 * Both formatters are used only for the header date/time row in formatReceipt.
	 */
	public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Drives the outcome line, the failure message block, the mandate text and the signature
	 * block. It starts false and is set true only by markCustomerCopy or direct assignment.
	 */
	public boolean success = false;
	public double saleTotal;
	public String transactionId = "";
	public double tipAmount;
	public double refundTotal;
	public String responseCode = "";
	public String responseMessage = "";
	/**
	 * Replaced in the constructor by the tid property. If the resource loads but has no such key,
	 * getProperty returns null and the header reads "TID null".
	 */
	public String terminalId = "";
	/**
	 * Defaults to the moment of construction, and that is what the header prints unless setDate is
	 * called.
	 */
	public Date date = new Date();
	public String cardType = "";
	public String accountName = "";
	public String bankAccount = "";
	public String batchNumber = "";
	/**
	 * UNKNOWN, like any type other than CLOSE_BATCH, BATCH_TOTALS or DIAGNOSIS, is rendered with
	 * the payment layout.
	 */
	public TransactionType type = TransactionType.UNKNOWN;
	public String merchantName = "";
	public String vuNumber = "";
	public final String placeholder = "";
	public String copyNote = "";
	public String paymentMethod = "";
	public String serialNumber = "";
	public String paymentSubtitle = "";
	public String accountType = "";
	public String serviceCode = "";
	/**
	 * Has no initializer, so it starts as null. It is appended to the TID only when
	 * TextLayout.isBlank reports it as not blank.
	 */
	public String terminalSuffix;
	public String currencyCode = "";
	public String cryptoInfo = "";
	/**
	 * Defaults to true, so a successful payment receipt gets a signature area unless a caller
	 * turns it off.
	 */
	public boolean signatureRequired = true;
	public String extraNote = "";
	public String referenceNumber = "";
	public String contactlessText = "";
	public boolean contactless = false;

	public String language = "EN";
	public final String reservedKey = "";
	public final String reservedValue = "";
	public String natVersion = "";
	public int creditCount = 0;
	public int debitCount = 0;
	public String host = "";
	public String mediaType = "";
	public String ipAddress = "";
	public String subnetMask = "";
	public String gateway = "";
	public String packageVersion = "";
	public String auxiliaryText = "";
	public String firmwareVersion = "";
	public String macAddress = "";
	public String paymentId = "";
	public boolean connected = false;

	/**
	 * Each entry becomes its own block of counts and sums on a successful batch receipt whose
	 * totals are nonzero.
	 */
	public List<BatchEntry> batchEntries = new ArrayList<>();
	/**
	 * Raw list; joinLogLines casts every element to String when concatenating.
	 */
	public final ArrayList logLines = new ArrayList();

	/**
	 * A missing resource makes getResourceAsStream return null, and Properties.load then throws.
	 * The broad catch only logs this, so terminalId stays "".
	 */
	public Receipt()
	{
		Properties properties = new Properties();
		try {
			properties.load(getClass().getClassLoader().getResourceAsStream("hobex.properties"));
			terminalId = properties.getProperty("tid");
		} catch (Exception e) {
			LOGGER.error("Response - hobex.properties file not found!");
		}
	}

	/**
	 * Returns the complete receipt text; the caller must fill the fields beforehand. copyType
	 * selects the copy label and languageCode the label set.
	 */
	public final String formatReceipt(int copyType, String languageCode)
	{
		// Must run before any label is fetched, because every ReceiptLabels lookup and the
		// ReceiptLabels.language checks below depend on the chosen language.
		ReceiptLabels.setLanguage(languageCode);
		StringWriter writer = new StringWriter();

		// Example: terminalId "12345678" with suffix "02" gives "TID 12345678-02".
		String tidLine = "TID " + this.terminalId;
		if (!TextLayout.isBlank(terminalSuffix)) {
			tidLine = new StringBuilder(tidLine).append("-").append(terminalSuffix).toString();
		}
		if (!TextLayout.isBlank(vuNumber)) {
			String vuLine;
			try {
				// parseLong drops leading zeros, so "000456789" prints as "VU 456789". A
				// non-numeric value throws, is logged, and leaves vuLine empty.
				vuLine = "VU " + Long.parseLong(vuNumber);
			} catch (Exception e) {
				LOGGER.error("VU is not set");
				vuLine = "";
			}

			// VU and TID share one line if they fit, otherwise each is centered on its own line
			if (tidLine.length() + vuLine.length() > 27) {
				writer.write(TextLayout.center(27, vuLine));
				writer.write(System.lineSeparator());
				writer.write(TextLayout.center(27, tidLine));
			} else {
				// Example: "VU 456789" (9 chars) plus "TID 12345678" (12 chars) is 21, which is at
				// most 27. So the TID goes into the remaining 18 columns on the same line.
				writer.write(vuLine);
				writer.write(TextLayout.padLeft(27 - vuLine.length(), tidLine));
			}
		} else {
			writer.write(TextLayout.center(27, tidLine));
		}
		writer.write(System.lineSeparator());
		writer.write(System.lineSeparator());
		// The header label is optional; an empty string from ReceiptLabels skips that line
		// entirely.
		String headerText = ReceiptLabels.getReceiptForLabel();
		if (!headerText.isEmpty()) {
			writer.write(TextLayout.center(27, headerText));
			writer.write(System.lineSeparator());
		}

		// The copy label is chosen purely by copyType through ReceiptLabels.getCopyLabel.
		writer.write(TextLayout.center(27, ReceiptLabels.getCopyLabel(copyType)));
		writer.write(System.lineSeparator());

		// Math.round(27 / 2.0) is 14, giving "%-14s%13s". The 10-char date is left-justified in 14
		// columns and the 8-char time right-justified in 13, filling exactly 27.
		writer.write(String.format("%-" + Math.round(27 / 2.0) + "s%" + Math.round(13) + "s",
				this.dateFormat.format(this.date), this.timeFormat.format(this.date)));
		writer.write(System.lineSeparator());

		// Batch layout: operation name, the transaction ID on the right, then totals only on
		// success.
		if (this.type == TransactionType.CLOSE_BATCH || this.type == TransactionType.BATCH_TOTALS) {
			writer.write(String.format("%s", ReceiptLabels.getOperationName(this.type)));
			writer.append(System.lineSeparator());
			writer.write(TextLayout.padLeft(27, this.transactionId));
			writer.write(System.lineSeparator());
			writer.write(System.lineSeparator());
			if (this.success) {
				// Per-entry and terminal totals are printed only when either total is nonzero.
				// Otherwise a single close-batch message replaces them.
				if (this.saleTotal != 0.0d || this.refundTotal != 0.0d) {
					NumberFormat format = new DecimalFormat("0.00");

					// One block per entry, using that entry's own counts and amounts, closed by a
					// divider line.
					for (BatchEntry entry : this.batchEntries) {
						writer.write(TextLayout.center(27, entry.name));
						writer.write(System.lineSeparator());
						String creditLabel = "Credit Count";
						// Language 1 switches this count label to its German text; every other
						// language uses the English one.
						if (ReceiptLabels.language == 1) {
							creditLabel = "Anzahl Bezahlt";
						}
						writer.write(creditLabel);
						// The count goes into the columns left after the label, so label and count
						// together span the line.
						String creditCountText = TextLayout.padLeft(27 - creditLabel.length(), "" + entry.creditCount);
						writer.write(TextLayout.padLeft(27 - creditLabel.length(), creditCountText));
						writer.write(System.lineSeparator());
						// The tip row appears only for a positive tip. The label is "Mancia" for
						// language 2 and "TIP" otherwise.
						if (entry.tipAmount > 0.0d) {
							String tipLabel;
							if (ReceiptLabels.language != 2) {
								tipLabel = "TIP";
							} else {
								tipLabel = "Mancia";
							}
							writer.write(tipLabel);
							// Amounts use DecimalFormat "0.00", right-aligned in 10 columns after
							// "EUR". For example, 7.5 becomes "EUR" followed by "7.50" padded to
							// 10.
							String tipText = "EUR" + TextLayout.padLeft(10, format.format(entry.tipAmount));
							writer.write(TextLayout.padLeft(27 - tipLabel.length(), tipText));
							writer.write(System.lineSeparator());
						}

						String creditSumLabel = ReceiptLabels.getTotalLabel();
						writer.write(creditSumLabel);
						String creditSumText = "EUR" + TextLayout.padLeft(10, format.format(entry.creditAmount));
						writer.write(TextLayout.padLeft(27 - creditSumLabel.length(), creditSumText));
						writer.write(System.lineSeparator());
						String debitLabel;
						if (ReceiptLabels.language != 1) {
							debitLabel = "Debit Count";
						} else {
							debitLabel = "Anzahl Gutschrift";
						}
						writer.write(debitLabel);
						String debitCountText = TextLayout.padLeft(27 - debitLabel.length(), "" + entry.debitCount);
						writer.write(TextLayout.padLeft(27 - debitLabel.length(), debitCountText));
						writer.write(System.lineSeparator());
						String debitSumLabel = ReceiptLabels.getTotalLabel();
						writer.write(debitSumLabel);
						String debitSumText = "EUR" + TextLayout.padLeft(10, format.format(entry.debitAmount));
						writer.write(TextLayout.padLeft(27 - debitSumLabel.length(), debitSumText));
						writer.write(System.lineSeparator());
						writer.write(TextLayout.divider());
						writer.write(System.lineSeparator());
					}

					// The terminal totals use this receipt's own counts and totals, not sums
					// computed from batchEntries.
					writer.write(TextLayout.center(27, ReceiptLabels.getTerminalTotalsLabel()));
					writer.write(System.lineSeparator());
					String creditLabel = "Credit Count";
					if (ReceiptLabels.language == 1) {
						creditLabel = "Anzahl Bezahlt";
					}
					writer.write(creditLabel);
					// The count is first padded to 10 columns, then placed in the space left after
					// the label.
					String creditCountText = TextLayout.padLeft(10, "" + this.creditCount);
					writer.append(TextLayout.padLeft(27 - creditLabel.length(), creditCountText));
					writer.append(System.lineSeparator());
					String creditSumLabel = ReceiptLabels.getTotalLabel();
					writer.write(creditSumLabel);
					String creditSumText = "EUR" + TextLayout.padLeft(10, format.format(this.saleTotal));
					writer.append(TextLayout.padLeft(27 - creditSumLabel.length(), creditSumText));
					writer.append(System.lineSeparator());
					writer.write(TextLayout.padLeft(27, "-------------"));
					writer.append(System.lineSeparator());
					String debitLabel;
					if (ReceiptLabels.language != 1) {
						debitLabel = "Debit Count";
					} else {
						debitLabel = "Anzahl Gutschrift";
					}
					writer.write(debitLabel);
					String debitCountText = TextLayout.padLeft(10, "" + this.debitCount);
					writer.append(TextLayout.padLeft(27 - debitLabel.length(), debitCountText));
					writer.append(System.lineSeparator());
					String debitSumLabel = ReceiptLabels.getTotalLabel();
					writer.write(debitSumLabel);
					String debitSumText = "EUR" + TextLayout.padLeft(10, format.format(this.refundTotal));
					writer.append(TextLayout.padLeft(27 - debitSumLabel.length(), debitSumText));
					writer.append(System.lineSeparator());
					writer.write(TextLayout.padLeft(27, "-------------"));
					writer.append(System.lineSeparator());
					// The balance is sale total minus refund total in double arithmetic, rounded
					// only when formatted. For example, 150.00 - 20.50 prints as 129.50.
					double balance = BigDecimal.valueOf(this.saleTotal - this.refundTotal).doubleValue();
					writer.append(TextLayout.padLeft(27, "EUR" + TextLayout.padLeft(10, format.format(balance))));
					writer.append(System.lineSeparator());
					writer.write(TextLayout.padLeft(27, "============="));
				} else {
					// Reached on a successful batch whose sale and refund totals are both exactly
					// 0.0.
					writer.append(TextLayout.center(27, ReceiptLabels.getCloseBatchMessage()));
				}
				writer.append(System.lineSeparator());
				writer.append(System.lineSeparator());
			}

			// A failed result writes one extra line break after its message, so the spacing
			// differs from the success case.
			if (this.success) {
				writer.write(TextLayout.center(27, ReceiptLabels.getSuccessfulTxMessage()));
			} else {
				writer.write(TextLayout.center(27, ReceiptLabels.getUnsuccessfulTxMessage()));
				writer.append(System.lineSeparator());
			}
			writer.write(System.lineSeparator());

			// Additional text (footer), wrapped to the receipt width
			if (!this.success && this.responseMessage.length() > 2) {
				writer.write(System.lineSeparator());
				// The regex adds a line break after every full 27-character run. A 60-char message
				// therefore breaks after characters 27 and 54, and the last line holds 6. Messages
				// of up to two characters are skipped by the condition above.
				writer.write(TextLayout.center(27,
						this.responseMessage.toUpperCase().replaceAll("(.{27})", "$1" + System.lineSeparator())));
				writer.write(System.lineSeparator());
			}

			// The response code line is printed whether or not the operation succeeded.
			writer.write(TextLayout.center(27, "(RC " + this.responseCode + ")"));
		}
		else if (this.type == TransactionType.DIAGNOSIS)
		{
			// Diagnosis layout: operation name and transaction ID, then, on success, one
			// label/value row per terminal setting.
			writer.write(String.format("%s", ReceiptLabels.getOperationName(this.type)));
			writer.append(System.lineSeparator());
			writer.write(TextLayout.padLeft(27, this.transactionId));
			writer.write(System.lineSeparator());
			writer.write(System.lineSeparator());
			if (this.success) {
				// The TID check rows appear only when connected is true; it defaults to false.
				if (this.isConnected()) {

					writer.write(TextLayout.center(27, "CHECK Terminal-ID (TID)!"));
					writer.append(System.lineSeparator());
					writer.write(System.lineSeparator());
					writer.write("TID:");

					// This row shows batchNumber, not terminalId. Empty values print "N/A".
					String value =  this.getBatchNumber().isEmpty() ? "N/A" : this.getBatchNumber();
					writer.write(TextLayout.padLeft(23, value));
					writer.write(System.lineSeparator());
				}

				// Each label width plus its pad width sums to 27. For example, "MEDIA:" is 6 and
				// the pad is 21, and "IP Address:" is 11 and the pad is 16. A new row must keep
				// that sum.
				writer.write("MEDIA:");
				String value =  this.mediaType.isEmpty() ? "N/A" : this.mediaType;
				writer.write(TextLayout.padLeft(21, value));
				writer.write(System.lineSeparator());

				writer.write("HOST:");
				value =  this.host.isEmpty() ? "N/A" : this.host;
				writer.write(TextLayout.padLeft(22, value));
				writer.write(System.lineSeparator());

				writer.write("IP Address:");
				value =  this.ipAddress.isEmpty() ? "N/A" : this.ipAddress;
				writer.write(TextLayout.padLeft(16, value));
				writer.write(System.lineSeparator());

				writer.write(("Subnet-Mask:"));
				value =  this.subnetMask.isEmpty() ? "N/A" : this.subnetMask;
				writer.write(TextLayout.padLeft(15, value));
				writer.write(System.lineSeparator());

				writer.write("Gateway:");
				value = this.gateway.isEmpty() ? "N/A" : this.gateway;
				writer.write(TextLayout.padLeft(19, value));
				writer.write(System.lineSeparator());

				writer.write("SN:");
				value =  this.serialNumber.isEmpty() ? "N/A" : this.serialNumber;
				writer.write(TextLayout.padLeft(24, value));
				writer.write(System.lineSeparator());

				writer.write(("MAC:"));
				value =  this.macAddress.isEmpty() ? "N/A" : this.macAddress;
				writer.write(TextLayout.padLeft(23, value));
				writer.write(System.lineSeparator());

				writer.write("SW (NAT/PS):");
				// The three version rows prefix a non-empty value with "V", so "2.1" prints as
				// "V2.1".
				value =  this.natVersion.isEmpty() ? "N/A" : "V" + this.natVersion;
				writer.write(TextLayout.padLeft(15, value));
				writer.write(System.lineSeparator());

				writer.write("SW (PKG):");
				value =  this.packageVersion.isEmpty() ? "N/A" : "V" + this.packageVersion;
				writer.write(TextLayout.padLeft(18, value));
				writer.write(System.lineSeparator());

				writer.write("FW:");
				value = this.firmwareVersion.isEmpty() ? "N/A" : "V" + this.firmwareVersion;
				writer.write(TextLayout.padLeft(24, value));
				writer.write(System.lineSeparator());

				writer.write(System.lineSeparator());
				writer.write(TextLayout.center(27, ReceiptLabels.getSuccessfulTxMessage()));

			}
			else
			{
				// A failed diagnosis lists no setting rows, only the failure message.
				writer.write(TextLayout.center(27, ReceiptLabels.getUnsuccessfulTxMessage()));
			}
			writer.write(System.lineSeparator());

			// Additional text (footer), wrapped to the receipt width
			if(!this.success && this.responseMessage.length() > 2) {
				writer.write(System.lineSeparator());
				writer.write(TextLayout.center(27,
						this.responseMessage.toUpperCase().replaceAll("(.{27})", "$1" + System.lineSeparator())));
				writer.write(System.lineSeparator());
			}

			writer.write(TextLayout.center(27, "(RC " + this.responseCode + ")"));
		}
		else
		{
			// Payment layout. Optional rows are written only for non-blank values, each as a
			// 16-column label plus an 11-column value.
			if (!TextLayout.isBlank(this.accountType)) {
				writer.write(TextLayout.padLeft(16, ReceiptLabels.getReceiptNumberLabel().concat(":")));
				writer.write(TextLayout.padLeft(11, this.accountType));
				writer.write(System.lineSeparator());
			}

			if (!TextLayout.isBlank(this.cardType)) {
				writer.write(TextLayout.padLeft(16, ReceiptLabels.getAuthCodeLabel().concat(":")));
				writer.write(TextLayout.padLeft(11, this.cardType));
				writer.write(System.lineSeparator());
			}

			if (!TextLayout.isBlank(this.referenceNumber)) {
				// A reference longer than 10 chars takes its full length at the right. For
				// example, a 14-char reference leaves 13 columns for "Ref: ".
				if (referenceNumber.length() > 10) {
					writer.write(TextLayout.padLeft(27 - referenceNumber.length(), "Ref: "));
					writer.write(referenceNumber);
					writer.write(System.lineSeparator());
				} else {
					writer.write(TextLayout.padLeft(16, "Ref:"));
					writer.write(TextLayout.padLeft(11, this.referenceNumber));
					writer.write(System.lineSeparator());
				}
			}
			if (!TextLayout.isBlank(this.cryptoInfo)) {
				// Crypto info is right-aligned by giving "Crypto: " the columns its length leaves
				// over.
				writer.write(TextLayout.padLeft(27 - cryptoInfo.length(), "Crypto: "));
				writer.write(cryptoInfo);
				writer.write(System.lineSeparator());
			}

			writer.write(System.lineSeparator());
			// The operation name is always printed, even for UNKNOWN.
			writer.write(String.format("%s", ReceiptLabels.getOperationName(this.type)));

			writer.append(System.lineSeparator());
			// Either value alone is enough to print this row; a blank value is replaced by "".
			if (!TextLayout.isBlank(this.paymentMethod) || !TextLayout.isBlank(this.paymentSubtitle)) {
				String method;
				if (!TextLayout.isBlank(this.paymentMethod)) {
					method = paymentMethod;
				} else {
					method = "";
				}

				String subtitle;
				if (!TextLayout.isBlank(this.paymentSubtitle)) {
					subtitle = paymentSubtitle;
				} else {
					subtitle = "";
				}

				writer.write(method.toUpperCase());
				// Example: a 15-char method with a 12-char subtitle totals 27, so the subtitle
				// moves to its own line, uppercased.
				if (subtitle.length() + method.length() >= 27) {
					writer.write(System.lineSeparator());
					writer.write(subtitle.toUpperCase());
				} else {
					// On the shared line the subtitle is written as given, without uppercasing.
					writer.write(TextLayout.padLeft(27 - method.length(), subtitle));
				}
				writer.write(System.lineSeparator());
			}

			// ELV: bank code and account number are separated by 'D'
			if (!this.paymentMethod.isEmpty() && this.paymentMethod.equals("ELV") && this.bankAccount.split("D").length == 2) {
				// Example: "12345678D0123456789" splits into bank code "12345678" and account
				// "0123456789". Because split drops trailing empty parts, "123D" yields one part
				// and skips these rows. Each of these rows is 32 columns wide.
				writer.write( String.format("%1$-16s", "Bankleitzahl:"));
				writer.write( String.format("%1$16s", this.bankAccount.split("D")[0]));
				writer.write(System.lineSeparator());
				writer.write( String.format("%1$-16s", "Konto:"));
				writer.write( String.format("%1$16s", this.bankAccount.split("D")[1]));
				writer.write(System.lineSeparator());
			}

			// The raw bankAccount is printed again here, with the account name right-aligned after
			// it.
			if (!TextLayout.isBlank(this.bankAccount)) {
				writer.write(bankAccount);
				String name = !TextLayout.isBlank(this.accountName) ? accountName : "";
				writer.write(TextLayout.padLeft(27 - bankAccount.length(), name));
				writer.write(System.lineSeparator());
			}

			String contactlessLine;
			// This row is written even when both parts are empty, which leaves a blank line.
			if (!TextLayout.isBlank(this.contactlessText)) {
				contactlessLine = contactlessText;
			} else {
				contactlessLine = "";
			}
			String contactlessMark;
			if (this.contactless) {
				contactlessMark = "Contactless";
			} else {
				contactlessMark = "";
			}

			writer.write(contactlessLine);
			writer.write(TextLayout.padLeft(27 - contactlessLine.length(), contactlessMark));
			writer.write(System.lineSeparator());

			// The service code, prefixed "SVC", goes on the left and the transaction ID on the
			// right of the same row.
			String serviceLine = "";
			if (!TextLayout.isBlank(serviceCode)) {
				serviceLine = "SVC" + serviceCode;
			}
			writer.write(serviceLine);
			writer.write(TextLayout.padLeft(27 - serviceLine.length(), this.transactionId));
			writer.write(System.lineSeparator());
			writer.write(System.lineSeparator());

			NumberFormat format = new DecimalFormat("0.00");
			double amount;
			// saleTotal includes the tip. For example, a total of 25.00 with a tip of 3.00 prints
			// an amount of 22.00, the tip 3.00, then 25.00 under the rule.
			if (this.getTipAmount() > 0.0d) {
				amount = this.getSaleTotal() - this.getTipAmount();
			} else {
				amount = this.getSaleTotal();
			}
			String amountLabel = ReceiptLabels.getAmountLabel();
			writer.write(amountLabel);
			// Payment amounts pad to 9 columns after "EUR", whereas batch amounts pad to 10.
			String amountText = "EUR" + TextLayout.padLeft(9, format.format(amount));
			writer.append(TextLayout.padLeft(27 - amountLabel.length(), amountText));
			writer.append(System.lineSeparator());

			if (this.getTipAmount() > 0.0d) {
				String tipLabel;
				if (ReceiptLabels.language != 2) {
					tipLabel = "TIP";
				} else {
					tipLabel = "Mancia";
				}
				writer.write(tipLabel);
				String tipText = "EUR" + TextLayout.padLeft(9, format.format(this.getTipAmount()));
				writer.append(TextLayout.padLeft(27 - tipLabel.length(), tipText));
				writer.append(System.lineSeparator());
				// The subtotal rule and the tip-inclusive total appear only when there is a tip.
				// Without one, the amount is followed directly by the double rule.
				writer.write(TextLayout.padLeft(27, "------------"));
				writer.append(System.lineSeparator());
				writer.append(TextLayout.padLeft(27, "EUR" + TextLayout.padLeft(9, format.format(this.getSaleTotal()))));
				writer.append(System.lineSeparator());
			}
			writer.write(TextLayout.padLeft(27, "============"));
			writer.append(System.lineSeparator());
			writer.write(System.lineSeparator());
			if (this.success) {
				writer.write(TextLayout.center(27, ReceiptLabels.getSuccessfulTxMessage()));
			} else {
				writer.write(TextLayout.center(27, ReceiptLabels.getUnsuccessfulTxMessage()));
				writer.write(System.lineSeparator());
			}
			writer.write(System.lineSeparator());

			// Additional text (footer), wrapped to the receipt width
			if(!this.success && this.responseMessage.length() > 2) {
				writer.write(System.lineSeparator());
				// The same 27-column wrapping as in the batch layout, applied to the failure
				// message.
				writer.write(TextLayout.center(27,
						this.responseMessage.toUpperCase().replaceAll("(.{27})", "$1" + System.lineSeparator())));
				writer.write(System.lineSeparator());
			}

			writer.write(TextLayout.center(27, "(RC " + this.responseCode + ")"));

			// Direct debit mandate text for ELV purchases
			if (!this.paymentMethod.isEmpty() && this.paymentMethod.equals("ELV") && this.type == TransactionType.PURCHASE && this.success) {
				// Only for a successful ELV purchase. Each mandate line is padded to 32 columns
				// and ends with "\n", not the platform separator.
				writer.write(System.lineSeparator());
				writer.write( String.format("%1$-32s\n", "Ich erm\u00e4chtige hiermit") );
				writer.write( String.format("%1$-32s\n", "Beispielbank / Zahlfirma, ") );
				writer.write( String.format("%1$-32s\n", "widerruflich, den oben ") );
				writer.write( String.format("%1$-32s\n", "ausgewiesenen Rechnungsbetrag ") );
				writer.write( String.format("%1$-32s\n", "von meinem genannten Konto ") );
				writer.write( String.format("%1$-32s\n", "mittels Lastschrift einzuziehen. ") );
				writer.write( String.format("%1$-32s\n", "Damit ist auch meine ") );
				writer.write( String.format("%1$-32s\n", "kontof\u00fchrende Bank erm\u00e4chtigt, ") );
				writer.write( String.format("%1$-32s\n", "die Lastschriften einzul\u00f6sen, ") );
				writer.write( String.format("%1$-32s\n", "wobei f\u00fcr diese keine ") );
				writer.write( String.format("%1$-32s\n", "Verpflichtung zur Einl\u00f6sung ") );
				writer.write( String.format("%1$-32s\n", "besteht, insbesondere dann, wenn") );
				writer.write( String.format("%1$-32s\n", "mein Konto die erforderliche ") );
				writer.write( String.format("%1$-32s\n", "Deckung nicht aufweist. Ich ") );
				writer.write( String.format("%1$-32s\n", "habe das Recht, innerhalb von 56 ") );
				writer.write( String.format("%1$-32s\n", "Kalendertagen ab Abbuchungstag ") );
				writer.write( String.format("%1$-32s\n", "ohne Angabe von Gr\u00fcnden die ") );
				writer.write( String.format("%1$-32s\n", "R\u00fcckbuchung bei meiner Bank zu ") );
				writer.write( String.format("%1$-32s", "veranlassen.") );
				writer.write("\n");

				writer.write( String.format("%1$-32s\n", "Ich erm\u00e4chtige mein") );
				writer.write( String.format("%1$-32s\n", "Kreditinstitut, das durch die") );
				writer.write( String.format("%1$-32s\n", "oben angegebene Bankleitzahl") );
				writer.write( String.format("%1$-32s\n", "bezeichnet ist, bei") );
				writer.write( String.format("%1$-32s\n", "Nichteinl\u00f6sung der Lastschrift") );
				writer.write( String.format("%1$-32s\n", "oder bei Widerspruch gegen die") );
				writer.write( String.format("%1$-32s\n", "Lastschrift dem Unternehmen") );
				writer.write( String.format("%1$-32s\n", "oder Zahlfirma AG auf Aufforderung") );
				writer.write( String.format("%1$-32s\n", "meinen Namen, mein Geburtsdatum") );
				writer.write( String.format("%1$-32s\n", "und meine Anschrift mitzuteilen,") );
				writer.write( String.format("%1$-32s\n", "damit das Unternehmen seinen") );
				writer.write( String.format("%1$-32s\n", "Anspruch gegen mich geltend") );
				writer.write( String.format("%1$-32s\n", "machen kann.") );
				writer.write(System.lineSeparator());
			}
			// The signature area requires both the flag and a successful result. The three blank
			// lines leave room to sign above the rule.
			if (this.signatureRequired && this.success) {
				String signatureLabel = ReceiptLabels.getSignatureLabel();
				writer.write(System.lineSeparator());
				writer.write(System.lineSeparator());
				writer.write(System.lineSeparator());
				writer.write(TextLayout.center(27, "___________________________"));
				writer.write(System.lineSeparator());
				writer.write(TextLayout.center(27, signatureLabel));
			}
		}
		// Every layout ends with these lines: a website line and a fixed version line, each
		// centered.
		writer.write(System.lineSeparator());
		writer.write(System.lineSeparator());
		writer.write(TextLayout.center(27, "www.zahlfirma.example"));
		writer.write(System.lineSeparator());
		writer.write(TextLayout.center(27, "ECR V".concat("1.6.8")));
		writer.write(System.lineSeparator());
		writer.write(System.lineSeparator());
		return writer.toString();
	}

	/**
	 * Returns every log line concatenated in list order with no separator, or "" for an empty
	 * list. A non-String element makes the cast throw ClassCastException.
	 */
	public final String joinLogLines()
	{
		Iterator iterator = this.logLines.iterator();
		String logsText = "";
		while (iterator.hasNext()) {
			Object line = iterator.next();
			logsText = logsText.concat((String) line);
		}
		return logsText;
	}

	public final void setMerchantName(String param1)
	{
		this.merchantName = param1;
	}

	public final void setCryptoInfo(String param1)
	{
		this.cryptoInfo = param1;
	}

	public final void setPaymentSubtitle(String param1)
	{
		this.paymentSubtitle = param1;
	}

	public final void setCardType(String param1)
	{
		this.cardType = param1;
	}

	public final void setPaymentMethod(String param1)
	{
		this.paymentMethod = param1;
	}

	public final void setContactlessText(String param1)
	{
		this.contactlessText = param1;
	}

	public final void setBankAccount(String param1)
	{
		this.bankAccount = param1;
	}

	public final void setPaymentId(String param1)
	{
		this.paymentId = param1;
	}

	public final void setContactless(boolean param1)
	{
		this.contactless = param1;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list appear on the next formatted
	 * receipt.
	 */
	public final void setBatchEntries(ArrayList batchEntries)
	{
		this.batchEntries = batchEntries;
	}

	public final void setAccountName(String param1)
	{
		this.accountName = param1;
	}

	public final void setFirmwareVersion(String param1)
	{
		this.firmwareVersion = param1;
	}

	public final void setBatchNumber(String batchNumber)
	{
		this.batchNumber = batchNumber;
	}

	public final void setHost(String hostName)
	{
		this.host = hostName;
	}

	public final void setMacAddress(String param1)
	{
		this.macAddress = param1;
	}

	public final void setMediaType(String mediaType)
	{
		this.mediaType = mediaType;
	}

	/**
	 * Sets the success flag to true, which enables the success message, signature area and ELV
	 * mandate text.
	 */
	public final void markCustomerCopy()
	{
		this.success = true;
	}

	public final void setCopyNote(String copyNote)
	{
		this.copyNote = copyNote;
	}

	/**
	 * Writes the same field as setBankAccount.
	 */
	public final void setBankAccountNumber(String bankAccountNumber)
	{
		this.bankAccount = bankAccountNumber;
	}

	public final void setPackageVersion(String param1)
	{
		this.packageVersion = param1;
	}

	public final void setResponseCode(String responseCode)
	{
		this.responseCode = responseCode;
	}

	/**
	 * Stores the text in responseMessage, which a failed receipt prints wrapped to 27 columns when
	 * it is longer than two characters.
	 */
	public final void setFooterText(String text)
	{
		this.responseMessage = text;
	}

	public final void setAuxiliaryText(String text)
	{
		this.auxiliaryText = text;
	}

	public final void setSerialNumber(String sn)
	{
		this.serialNumber = sn;
	}

	public final void setServiceCode(String serviceCode)
	{
		this.serviceCode = serviceCode;
	}

	public final void setSignatureRequired(boolean signatureRequired)
	{
		this.signatureRequired = signatureRequired;
	}

	public final void setAccountType(String accountType)
	{
		this.accountType = accountType;
	}

	public final String getMerchantName()
	{
		return this.merchantName;
	}

	public final void setNatVersion(String param1)
	{
		this.natVersion = param1;
	}

	public final void setGateway(String gatewayName)
	{
		this.gateway = gatewayName;
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value before rounding HALF_EVEN to two places.
	 * So 2.675, stored just below that value, returns 2.67.
	 */
	public final double getSaleTotal()
	{
		return (new BigDecimal(this.saleTotal)).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
	}

	public final void setIpAddress(String param1)
	{
		this.ipAddress = param1;
	}

	public final String getCardType()
	{
		return this.cardType;
	}

	public final void setSubnetMask(String param1)
	{
		this.subnetMask = param1;
	}

	public final String getPaymentMethod()
	{
		return this.paymentMethod;
	}

	public final void setTipAmount(double tipAmount)
	{
		this.tipAmount = tipAmount;
	}

	public final String getContactlessText()
	{
		return contactlessText;
	}

	public final void setSaleTotal(double saleTotal)
	{
		this.saleTotal = saleTotal;
	}

	public final String getBankAccount()
	{
		return this.bankAccount;
	}

	public final void setRefundTotal(double refundTotal)
	{
		this.refundTotal = refundTotal;
	}

	public final String getPaymentId()
	{
		return this.paymentId;
	}

	public final void setCreditCount(int creditCount)
	{
		this.creditCount = creditCount;
	}

	public final String getAccountName()
	{
		return this.accountName;
	}

	public final void setDebitCount(int debitCount)
	{
		this.debitCount = debitCount;
	}

	public final Date getDate()
	{
		return this.date;
	}

	public final void setDate(Date date)
	{
		this.date = date;
	}

	public final String getCopyNote()
	{
		return this.copyNote;
	}

	/**
	 * Writes transactionId, which each layout prints right-aligned.
	 */
	public final void setHeaderNote(String transactionId)
	{
		this.transactionId = transactionId;
	}

	public final String getBankAccountNumber()
	{
		return this.bankAccount;
	}

	public final void setVuNumber(String vuNumber)
	{
		this.vuNumber = vuNumber;
	}

	public final String getResponseCode()
	{
		return this.responseCode;
	}

	public final String getFooterText()
	{
		return this.responseMessage;
	}

	public final String getSerialNumber()
	{
		return this.serialNumber;
	}

	public final String getServiceCode()
	{
		return this.serviceCode;
	}

	public final String getAccountType()
	{
		return this.accountType;
	}

	/**
	 * Rounded to two places the same way as getSaleTotal; the payment layout compares this rounded
	 * value with zero.
	 */
	public final double getTipAmount()
	{
		return (new BigDecimal(this.tipAmount)).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
	}

	public final String getHeaderNote()
	{
		return this.transactionId;
	}

	public final TransactionType getType()
	{
		return this.type;
	}

	public final String getVuNumber()
	{
		return this.vuNumber;
	}

	public final boolean isContactless()
	{
		return this.contactless;
	}

	/**
	 * Read by the diagnosis layout to decide whether to print the TID check rows.
	 */
	public boolean isConnected()
	{
		return this.connected;
	}

	public final boolean isSignatureRequired()
	{
		return this.signatureRequired;
	}

	/**
	 * The diagnosis layout prints this value in its TID row, or "N/A" when it is empty.
	 */
	public String getBatchNumber()
	{
		return this.batchNumber;
	}

}
