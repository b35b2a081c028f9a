/*
 * Animation that moves a ProgressBar linearly from startProgress to targetProgress as interpolated
 * time runs from 0 to 1. When the value hits 100, the bar is reset to 0 and hidden.
 */
package app.ui.progress;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public final class ProgressAnimation extends Animation {

    public final ProgressBar progressBar;
    public final long durationPerUnit;

    public ProgressAnimation(ProgressBar progressBar, long duration) {
        this.progressBar = progressBar;
        // Integer division: a 1500 ms duration on a bar with max 100 gives 15 ms per unit. A max
        // of 0 throws ArithmeticException.
        this.durationPerUnit = duration / progressBar.getMax();
    }

    public int targetProgress;
    public int startProgress;

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            final float progress = startProgress + (targetProgress - startProgress) * interpolatedTime;
            progressBar.setProgress((int) progress);

            // Compares against the literal 100, not the bar's max.
            if ((int) progress == 100) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            }
        }
}
