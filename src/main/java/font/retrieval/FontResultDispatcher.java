/*
 * Turns a TypefaceResult into a success or failure task posted to the stored Handler, so the
 * callback runs on that handler's thread.
 */
package font.retrieval;

import android.os.Handler;

import printer.bixolon.Logger2;

public final class FontResultDispatcher {
    public final Logger2 callback;
    public final Handler handler;

    /**
     * The callback is typed z.h_2.a_2 here, which lets both task classes cast it back.
     */
    public FontResultDispatcher(z.h_2.a_2 callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public final void dispatch(TypefaceLoader.TypefaceResult typefaceResult) {
        boolean success = typefaceResult.statusCode == 0;
        Handler handler = this.handler;
        Logger2 callback = this.callback;
        if (success) {
            handler.post(new FontSuccessTask(callback, typefaceResult.typeface));
        } else {
            handler.post(new FontFailureTask(callback, typefaceResult.statusCode));
        }
    }
}
