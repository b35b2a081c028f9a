/*
 * Forwards every touch event to the shared scale detector. It returns false so the view still
 * handles the event itself.
 */
package app.ui.progress;

import android.view.MotionEvent;
import android.view.View;

public final class ProgressTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(
            View v,
            MotionEvent event
    ) {
        ProgressBarController.scaleDetector.onTouchEvent(event);
        return false;
    }
}
