/*
 * A themed context wrapper that answers requests for the window service with a given WindowManager
 * and passes every other service name to the wrapped context.
 */
package app.presentation;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

public final class OverrideWindowContext extends ContextThemeWrapper {
    public final WindowManager windowManager;

    @Override
    public final Object getSystemService(String str) {
        return "window".equals(str) ? this.windowManager : super.getSystemService(str);
    }

    public OverrideWindowContext(Context context, int themeResId, WindowManager windowManager2) {
        super(context, themeResId);
        this.windowManager = windowManager2;
    }
}
