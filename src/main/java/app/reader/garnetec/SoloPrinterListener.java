package app.reader.garnetec;

import androidx.annotation.NonNull;

import soloprinter.SoloPrinterResult;

/**
 * Receives the results of Solo print requests.
 */
public interface SoloPrinterListener {

    /**
     * The result is never null.
     */
    void onSoloPrinterResult(@NonNull SoloPrinterResult result);
}
