/*
 * Tracks at most one presentation display and tells the PresentationService to show or remove its
 * view when that display appears, changes or goes away. Every display event runs updateDisplay
 * again. firstCheck makes the very first run clear any view even when no display is tracked yet.
 */
package app.presentation;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public final class PresentationDisplayTracker implements DisplayManager.DisplayListener {
    /**
     * The callback is cast to PresentationService when used, so other Callback implementations
     * fail with ClassCastException.
     */
    public Callback callback = null;
    public boolean firstCheck = true;
    public DisplayManager displayManager = null;
    public Display presentationDisplay = null;

    public PresentationDisplayTracker(Context context, Callback callback) {
        this.callback = callback;
        this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    // Shows, replaces or removes the presentation view so that it follows the first presentation display.
    public final void updateDisplay() {
        Display display = null;
        Display[] displays = this.displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        // With no presentation display, the view is removed if a display was tracked or if this is
        // the first check.
        if (displays.length == 0) {
            if (this.presentationDisplay != null || this.firstCheck) {
                ((PresentationService) this.callback).removePresentationView();
                this.presentationDisplay = null;
            }
        } else {
            // Only the first listed display counts, and only while it is valid.
            if (displays[0] != null && displays[0].isValid()) {
                display = displays[0];
            }
            if (display != null) {
                Display display2 = this.presentationDisplay;
                if (display2 == null) {
                    ((PresentationService) this.callback).showPresentation(display);
                    this.presentationDisplay = display;
                } else if (display2.getDisplayId() != display.getDisplayId()) {
                    // A different display id, such as 2 tracked and 3 found, removes the old view
                    // before showing on the new display; the same id changes nothing.
                    PresentationService service = (PresentationService) this.callback;
                    service.removePresentationView();
                    service.showPresentation(display);
                    this.presentationDisplay = display;
                }
            } else if (this.presentationDisplay != null) {
                ((PresentationService) this.callback).removePresentationView();
                this.presentationDisplay = null;
            }
        }
        this.firstCheck = false;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        updateDisplay();
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        updateDisplay();
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        updateDisplay();
    }

    public interface Callback {
    }
}
