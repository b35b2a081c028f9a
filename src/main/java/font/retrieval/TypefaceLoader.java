/*
 * Loads typefaces by key. requestTypeface returns a cached typeface when one exists; otherwise it
 * runs the font request, checks each entry's code, builds a typeface and maps failures to status
 * codes in a TypefaceResult. Successes are cached by key and failures are not, so the next call
 * retries. The class also holds a one-thread executor, a lock and a map from keys to lists of
 * pending consumers.
 */
package font.retrieval;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TypefaceLoader {
    public static final m.f_2<String, Typeface> typefaceCache = new m.f_2<>(16);
    /**
     * Core size 0 with an unbounded queue means at most one worker runs queued tasks in order, and
     * it stops after 10 s idle.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque(), new d0.n_2());
    public static final Object lock = new Object();
    public static final m.h_2<String, ArrayList<f0.a_2<TypefaceResult>>> pendingRequests = new m.h_2<>();

    static {
        executor.allowCoreThreadTimeOut(true);
    }

    public static TypefaceResult requestTypeface(String key, Context context, d0.f_2 request, int style) {
        // Lookup uses the key alone; context, request and style play no part in a cache hit.
        Typeface typeface = typefaceCache.get(key);
        if (typeface != null) {
            return new TypefaceResult(typeface);
        }
        try {
            FontRequestResult fontRequestResult = d0.e_2.a(context, request);
            if (fontRequestResult.statusCode == 0) {
                d0.m_2[] entries = fontRequestResult.entries;
                // A missing or empty list gives 1; the first failing entry gives -3 if negative, else its own code
                int resultCode = 1;
                if (entries != null && entries.length != 0) {
                    resultCode = 0;
                    for (d0.m_2 entry : entries) {
                        if (entry.e != 0) {
                            resultCode = entry.e < 0 ? -3 : entry.e;
                            break;
                        }
                    }
                }
                if (resultCode == 0) {
                    Typeface loaded = z.h_2.a.b(context, entries, style);
                    if (loaded != null) {
                        typefaceCache.put(key, loaded);
                        return new TypefaceResult(loaded);
                    }
                    // All entries reported 0 but no typeface could be built, which maps to -3.
                    return new TypefaceResult(-3);
                }
                return new TypefaceResult(resultCode);
            } else if (fontRequestResult.statusCode == 1) {
                // Request status 1 maps to -2, any other nonzero status to -3, and a
                // NameNotFoundException to -1.
                return new TypefaceResult(-2);
            } else {
                return new TypefaceResult(-3);
            }
        } catch (PackageManager.NameNotFoundException unused) {
            return new TypefaceResult(-1);
        }
    }

    /**
     * Status 0 means a typeface is present, and FontResultDispatcher relies on 0 to pick success;
     * the status-only constructor leaves the typeface null.
     */
    public static final class TypefaceResult {
        public final Typeface typeface;
        public final int statusCode;

        @SuppressLint({"WrongConstant"})
        public TypefaceResult(Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = 0;
        }

        public TypefaceResult(int statusCode) {
            this.typeface = null;
            this.statusCode = statusCode;
        }
    }
}
