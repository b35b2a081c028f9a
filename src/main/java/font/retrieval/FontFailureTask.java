/*
 * Runnable that reports a failed font load: run casts its callback to z.h_2.a_2, reads its n0
 * field and passes the failure reason to onFontRetrievalFailed.
 */
package font.retrieval;

import printer.bixolon.Logger2;

public final class FontFailureTask implements Runnable {
    public final Logger2 callback;
    public final int reason;

    public FontFailureTask(Logger2 callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public final void run() {
        y.f_2.e_2 fontCallback = ((z.h_2.a_2) this.callback).n0;
        // A null n0 drops the report silently.
        if (fontCallback != null) {
            fontCallback.onFontRetrievalFailed(this.reason);
        }
    }
}
