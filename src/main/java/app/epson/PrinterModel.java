/*
 * Lists printer models, each with an integer code and the model-name strings that identify it.
 * Codes don't follow declaration order and skip 21 and 29, so lookups should match on code rather
 * than ordinal. One model can cover many names: TmT88, for example, carries seven variants.
 */
package app.epson;

import app.printer.PrinterModelType;

public enum PrinterModel implements PrinterModelType<PrinterModel> {
    /**
     * Unknown, TmT90KP and Ts100 pass no names, so their aliases arrays are empty.
     */
    Unknown(-1),
    TmM10(0, "TM-m10"),
    TmM30(1, "TM-m30"),
    TmM30II(22, "TM-m30II", "TM-m30II-H", "TM-m30II-NT", "TM-m30II-S", "TM-m30II-SL"),
    TmP20(2, "TM-P20"),
    TmP20II(30, "TM-P20II"),
    TmP60(3, "TM-P60", "TM-P60 (Receipt/Peeler)"),
    TmP60II(4, "TM-P60II", "TM-P60II (Receipt/Peeler)"),
    TmP80(5, "TM-P80"),
    TmP80II(31, "TM-P80II"),
    TmT20(6, "TM-T20", "TM-T20II", "TM-T20II-i", "TM-T20III", "TM-T20IIIL", "TM-T20X"),
    TmT60(7, "TM-T60"),
    TmT70(8, "TM-T70", "TM-T70-i", "TM-T70II", "TM-T70II-DT", "TM-T70II-DT2"),
    TmT81(9, "TM-T81II", "TM-T81III"),
    TmT82(10, "TM-T82", "TM-T82II", "TM-T82II-i", "TM-T82III", "TM-T82IIIL", "TM-T82X"),
    TmT83(11, "TM-T83II", "TM-T83II-i"),
    TmT88(12, "TM-T88IV", "TM-T88V", "TM-T88VI", "TM-T88V-i", "TM-T88VI-iHUB", "TM-T88V-DT", "TM-T88VI-DT2"),
    TmT90(13, "TM-T90"),
    TmT90KP(14),
    TmU220(15, "TM-U220", "TM-U220-i"),
    TmU330(16, "TM-U330"),
    TmL90(17, "TM-L90"),
    TmH6000(18, "TM-H6000IV", "TM-H6000V", "TM-H6000IV-DT"),
    TmT83III(19, "TM-T83III"),
    TmT100(20, "TM-T100"),
    Ts100(23),
    TmM50(24, "TM-m50"),
    TmT88VII(25, "TM-T88VII"),
    TmL90LFC(26, "TM-L90 Liner-Free Label Printer Model"),
    EuM30(27, "EU-m30"),
    TmL100(28, "TM-L100");

    public final int code;
    public final String[] aliases;

    /**
     * aliases holds every name given after the code, in the given order, and the varargs array is
     * stored without copying.
     */
    private PrinterModel(int code, String... aliases) {
        this.code = code;
        this.aliases = aliases;
    }
}
