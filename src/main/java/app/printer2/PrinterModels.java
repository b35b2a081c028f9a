/*
 * Maps a device name or caption to a printer model name. Six keys map to themselves, and "BIXO-"
 * and "Geraet Nr" both map to SPP-R200II. Kotlin's hashMapOf returns a mutable HashMap with no
 * ordering.
 */
package app.printer2;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class PrinterModels {
    // Device name or caption mapped to the printer model name
    public static final HashMap<String, String> modelNames =
            MapsKt.hashMapOf(
                    new Pair<>("SPP-R200II", "SPP-R200II"),
                    new Pair<>("SPP-R210", "SPP-R210"),
                    new Pair<>("SPP-R200III", "SPP-R200III"),
                    new Pair<>("SPP-R310", "SPP-R310"),
                    new Pair<>("SPP-R300", "SPP-R300"),
                    new Pair<>("SPP-R400", "SPP-R400"),

                    new Pair<>("BIXO-", "SPP-R200II"),
                    new Pair<>("Geraet Nr", "SPP-R200II")
            );

}
