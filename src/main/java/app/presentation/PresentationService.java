/*
 * A service that places a WebView as an overlay window on a presentation display. On creation it
 * checks the displays once and then listens for display changes through a
 * PresentationDisplayTracker. The tracker calls back into showPresentation and
 * removePresentationView. On destruction the view is removed and listening stops. Subclasses
 * supply configureView and the WebView itself.
 */
package app.presentation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.R;

public abstract class PresentationService extends Service implements PresentationDisplayTracker.Callback {
    public WindowManager windowManager = null;
    public View presentationView = null;
    public PresentationDisplayTracker displayTracker = null;

    public abstract void configureView();

    public abstract WebView createWebView(OverrideWindowContext overrideWindowContext);

    public final void removePresentationView() {
        View view = this.presentationView;
        if (view != null) {
            try {
                // Removal errors are swallowed and the reference is cleared either way, so a later
                // call finds no view and does nothing.
                this.windowManager.removeView(view);
            } catch (Exception ignored) {
            }
        }
        this.presentationView = null;
    }

    public final void showPresentation(Display display) {
        // configureView runs before the WebView is created, and the window manager kept here is
        // the display context's, so later removal targets that display.
        Context displayContext = createDisplayContext(display);
        WindowManager displayWindowManager = (WindowManager) displayContext.getSystemService("window");
        configureView();
        OverrideWindowContext overrideWindowContext = new OverrideWindowContext(displayContext, R.style.Theme_AppCompat_Light, displayWindowManager);
        LayoutInflater.from(overrideWindowContext);
        this.windowManager = (WindowManager) overrideWindowContext.getSystemService("window");
        WebView webView = createWebView(overrideWindowContext);
        this.presentationView = webView;
        // Overlay window type: toast up to API 24, system alert below API 26, application overlay after that.
        int windowType = Build.VERSION.SDK_INT <= 24 ? 2005 : 26 > Build.VERSION.SDK_INT ? 2003 : 2038;
        // Width and height -1 are MATCH_PARENT at position 0,0 with no flags, and pixel format -1
        // is OPAQUE.
        this.windowManager.addView(webView, new WindowManager.LayoutParams(-1, -1, 0, 0, windowType, 0, -1));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.displayTracker = new PresentationDisplayTracker(this, this);
        this.displayTracker.updateDisplay();
        // Listening starts only after the first check; a null handler delivers events on the
        // calling thread's looper.
        this.displayTracker.displayManager.registerDisplayListener(this.displayTracker, (Handler) null);
    }

    @Override
    public final void onDestroy() {
        ((PresentationService) this.displayTracker.callback).removePresentationView();
        this.displayTracker.presentationDisplay = null;
        this.displayTracker.displayManager.unregisterDisplayListener(this.displayTracker);
        super.onDestroy();
    }
}
