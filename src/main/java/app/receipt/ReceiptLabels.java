/*
 * Supplies the fixed receipt texts in German, Italian or English. The choice comes from the
 * class-wide static field language. setLanguage turns a language code into an ordinal through
 * languageOrdinal and falls back to English when the code is unknown. Each getter switches on
 * language: case 1 gives German, case 2 Italian, and the default branch English. The field starts
 * at 0, which reaches every default branch, so all getters return English until setLanguage
 * succeeds. getOperationName nests a language switch inside a switch over TransactionType.
 */
package app.receipt;


import app.ecr.TransactionType;

import logging.AppLog;

public final class ReceiptLabels {

    /**
     * Used only to log the fallback when a language code is not supported.
     */
    public static final AppLog.Logger logger = AppLog.logger;

    // the labels below are German for ordinal 1, Italian for ordinal 2 and English otherwise
    public static int language;

    /**
     * For example, "it" is uppercased to "IT" and maps to 2. "fr" makes languageOrdinal throw, so
     * language becomes 3 and a debug message is logged. A null code throws NullPointerException
     * from toUpperCase; this is not caught here, so language keeps its previous value.
     */
    public static void setLanguage(String newLanguage) {
        try {
            // Uppercasing makes the match case-insensitive, so "de", "De" and "DE" all give 1.
            language = languageOrdinal(newLanguage.toUpperCase());
        } catch (IllegalArgumentException e) {
            language = 3; // English
            final String message = "Language " + newLanguage + " is not supported, using EN as default!";
            logger.d(message);
        }
    }

    /** 1 for DE, 2 for IT, 3 for EN; any other code is not supported. */
    private static int languageOrdinal(String code) {
        // Exact string match after uppercasing; the exception is how setLanguage finds out that a
        // code is unsupported.
        switch (code) {
            case "DE":
                return 1;
            case "IT":
                return 2;
            case "EN":
                return 3;
            default:
                throw new IllegalArgumentException("Unsupported language " + code);
        }
    }

    /**
     * Like every label getter below, this returns German for 1, Italian for 2, and English for 3
     * as well as for the initial 0.
     */
    public static String getReceiptNumberLabel() {
        switch (language) {
            case 1:
                return "Beleg#";
            case 2:
                return "N. scontrino";
            default:
                return "Receipt#";
        }
    }

    public static String getAuthCodeLabel() {
        switch (language) {
            case 1:
                return "Genehmigungs#";
            case 2:
                return "Cod. Autorizz.";
            default:
                return "Auth. code";
        }
    }

    public static String getAmountLabel() {
        switch (language) {
            case 1:
                return "BETRAG";
            case 2:
                return "IMPORTO";
            default:
                return "AMOUNT";
        }
    }

    public static String getSignatureLabel() {
        switch (language) {
            case 1:
                return "UNTERSCHRIFT KARTENINHABER";
            case 2:
                return "Firma";
            default:
                return "(SIGNATURE)";
        }
    }

    /**
     * The copyType switch is separate from the language switch. 0 gives the merchant text and 1
     * the customer text; any other value, for example 2, also gives the customer text
     * ("KUNDENBELEG" when language is 1).
     */
    public static String getCopyLabel(int copyType) {
        switch (copyType) {
            case 0: // merchant copy
                switch (language) {
                    case 1:
                        return "H\u00c4NDLERBELEG";
                    case 2:
                        return "COPIA VENDITORE";
                    default:
                        return "SALES";
                }
            case 1: // customer copy
                switch (language) {
                    case 1:
                        return "KUNDENBELEG";
                    case 2:
                        return "COPIA CLIENTE";
                    default:
                        return "CUSTOMER";
                }
            default:
                switch (language) {
                    case 1:
                        return "KUNDENBELEG";
                    case 2:
                        return "COPIA CLIENTE";
                    default:
                        return "CUSTOMER";
                }
        }
    }

    public static String getSuccessfulTxMessage() {
        switch (language) {
            case 1:
                return "TX genehmigt!";
            case 2:
                return "Transazione riuscita!";
            default:
                return "Transaction successful!";
        }
    }

    public static String getUnsuccessfulTxMessage() {
        switch (language) {
            case 1:
                return "TX FEHLGESCHLAGEN!";
            case 2:
                return "Transazione fallita!";
            default:
                return "UNSUCCESSFUL TX!";
        }
    }

    public static String getReceiptForLabel() {
        switch (language) {
            case 1:
                return "";
            case 2:
                return "";
            default:
                return "RECEIPT FOR";
        }
    }

    /**
     * The Italian branch returns the same text as the English default, so only German differs
     * here.
     */
    public static String getTerminalTotalsLabel() {
        switch (language) {
            case 1:
                return "TERMINAL SUMME";
            case 2:
                return "TERMINAL TOTALS";
            default:
                return "TERMINAL TOTALS";
        }
    }

    /**
     * German is the only branch with its own text; Italian and English share "Amount".
     */
    public static String getTotalLabel() {
        switch (language) {
            case 1:
                return "Summe";
            case 2:
                return "Amount";
            default:
                return "Amount";
        }
    }

    /**
     * As above, the Italian and default branches return the same message.
     */
    public static String getCloseBatchMessage() {
        switch (language) {
            case 1:
                return "Abschluss - keine TX";
            case 2:
                return "Close Batch - no TX";
            default:
                return "Close Batch - no TX";
        }
    }

    /**
     * Every inner switch returns in each branch, so control never falls through between the outer
     * cases. Types not listed here return "-" for every language. A null transactionType throws
     * NullPointerException at the outer switch.
     */
    public static String getOperationName(TransactionType transactionType) {
        switch (transactionType) {
            case RECEIPT_COPY:
                switch (language) {
                    case 1:
                        return "BELEGKOPIE";
                    case 2:
                        return "COPIA SCONTRINO";
                    default:
                        return "RECEIPT COPY";
                }
            case DIAGNOSIS:
                switch (language) {
                    case 1:
                        return "VERBINDUNGSTEST";
                    case 2:
                        return "Prova coll.";
                    default:
                        return "HANDSHAKE";
                }
            case CLOSE_BATCH:
                switch (language) {
                    case 1:
                        return "ABSCHLUSS";
                    case 2:
                    // Case 2 has no body of its own and falls into default, so Italian gets the
                    // English text. OPEN_COMMUNICATION and CLOSE_COMMUNICATION below work the same
                    // way.
                    default:
                        return "CLOSE BATCH";
                }
            case BATCH_TOTALS:
                switch (language) {
                    case 1:
                        return "ZWISCHENBERICHT";
                    case 2:
                        return "BATCH TOTALS";
                    default:
                        return "BATCH TOTALS";
                }
            case OPEN_COMMUNICATION:
                switch (language) {
                    case 1:
                        return "Öffne Komminukation";
                    case 2:
                    default:
                        return "Open Communication";
                }
            case CLOSE_COMMUNICATION:
                switch (language) {
                    case 1:
                        return "Schließe Kommunikation";
                    case 2:
                    default:
                        return "Close Communication";
                }
            case PURCHASE:
                switch (language) {
                    case 1:
                        return "KAUF";
                    case 2:
                        return "Acquisto";
                    default:
                        return "NORMAL PURCHASE";
                }
            case GRATUITY:
                switch (language) {
                    case 1:
                        return "TIP";
                    case 2:
                        return "Mancia";
                    default:
                        return "GRATUITY";
                }
            case CANCEL:
                switch (language) {
                    case 1:
                        return "STORNO letzte TX";
                    case 2:
                        return "Storno Transazione";
                    default:
                        return "CANCEL last TX";
                }
            case REFUND:
                switch (language) {
                    case 1:
                        return "GUTSCHRIFT";
                    case 2:
                        return "Bonifico";
                    default:
                        return "MERCHAND. RETURN";
                }
            case PREAUTH:
                switch (language) {
                    case 1:
                        return "VORAUTORISIERUNG";
                    case 2:
                        return "Autorizzazione";
                    default:
                        return "PRE-AUTHORIZATION";
                }
            case CAPTURE:
                switch (language) {
                    case 1:
                        return "VORAUT. ABSCHLUSS";
                    case 2:
                        return "Chius. autorizz.";
                    default:
                        return "CAPTURE";
                }
            case PREAUTH_CANCEL:
                switch (language) {
                    case 1:
                        return "VORAUT. STORNO";
                    case 2:
                        return "Cancell. autorizz.";
                    default:
                        return "PREAUTH STORNO";
                }
            case LOGON:
                switch (language) {
                    // All three language cases share one branch, so LOGON, LOGOFF, STATUS and MOTO
                    // print the same text in every language.
                    case 1:
                    case 2:
                    default:
                        return "Logon";
                }
            case LOGOFF:
                switch (language) {
                    case 1:
                    case 2:
                    default:
                        return "Logoff";
                }
            case STATUS:
                switch (language) {
                    case 1:
                    case 2:
                    default:
                        return "STATUS";
                }
            case MOTO:
                switch (language) {
                    case 1:
                    case 2:
                    default:
                        return "MO/TO";
                }
            // Reached for any TransactionType constant without its own case above.
            default:
                return "-";
        }

    }

    public static void checkLanguage() {
        // only reads the current language; the result is not used
        switch (language) {
            case 1:
                break;
            case 2:
                break;
            default:
                break;
        }
    }
}
