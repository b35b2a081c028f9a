/*
 * Runnable posted on success: run casts its callback to z.h_2.a_2, reads its n0 field and, if that
 * field is set, hands it the loaded typeface.
 */
package font.retrieval;

import android.graphics.Typeface;

import printer.bixolon.Logger2;

public final class FontSuccessTask implements Runnable {
    public final Logger2 callback;
    public final Typeface typeface;

    public FontSuccessTask(Logger2 callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        y.f_2.e_2 fontCallback = ((z.h_2.a_2) this.callback).n0;
        if (fontCallback != null) {
            fontCallback.onFontRetrieved(this.typeface);
        }
    }
}
