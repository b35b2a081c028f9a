/*
 * Turns a pinch gesture into a pull-to-refresh. ScaleListener converts pinching into a progress
 * value from 0 to 100 shown on secondaryBar. When the gesture ends at or above the threshold, it
 * calls refreshListener and animates the bar to 100; otherwise it animates the bar back to 0. All
 * state is static and shared: secondaryBar, mainBar and scaleDetector must be set before gestures
 * arrive, and ProgressTouchListener feeds touches to scaleDetector.
 */
package app.ui.progress;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ProgressBar;

import logging.AppLog;

public final class ProgressBarController {

    /**
     * Progress needed at the end of a pinch to request a refresh.
     */
    public static final Integer REFRESH_THRESHOLD = 75;
    public static ProgressBar spinner;
    public static ProgressBar mainBar;
    public static ProgressBar secondaryBar;

    public interface RefreshListener {
        void onRefreshRequested();
    }

    /**
     * When null, no refresh is requested and the bar always animates back to 0.
     */
    public static RefreshListener refreshListener;

    public static final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            // An event whose factor equals the last one counted is ignored.
            if (lastScale == scale) {
                return false;
            }

            // The first event after onScaleBegin sets the baseline that later events compare
            // against.
            if (scaleStarted) {
                lastScale = scale;
                scaleStart = scale;
                scaleStarted = false;
            }
            // Progress only changes below the baseline. For example, with a baseline of 1.0, a
            // factor of 0.95 and then 0.90 adds 2 each time, and a following 0.93 subtracts 2.
            if (scale < scaleStart) {
                if (scale > lastScale) {
                    progress -= 2;
                } else {
                    progress += 2;
                }
                lastScale = scale;
            }

            // Clamped to 0..100 to match the bar's range.
            if(progress > 100) {
                progress = 100;
            } else if (progress < 0) {
                progress = 0;
            }

            // The bar is shown and updated only when the value actually changed.
            if (secondaryBar.getProgress() != progress) {
                AppLog.Logger logger = AppLog.instance;
                logger.tag("ProgressBars");
                logger.info("WebView Reload Scale progress for progressBar %d", progress);
                secondaryBar.setVisibility(View.VISIBLE);
                secondaryBar.setProgress(progress);
            }

            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            AppLog.Logger logger = AppLog.instance;
            logger.tag("ProgressBars");
            logger.info("Scale beginning");
            // Each gesture starts from zero, whatever the previous one reached.
            progress = 0;
            scaleStarted = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            AppLog.Logger logger = AppLog.instance;
            logger.tag("ProgressBars");
            logger.info("Scale ended with %d", progress);
            scaleStarted = false;

            // For example, a pinch ending at 76 triggers the refresh, while one ending at 74 falls
            // back to 0.
            if (progress >= REFRESH_THRESHOLD && refreshListener != null) {
                logger.tag("ProgressBars");
                logger.warn("Triggering webView-refresh as scale-value is above %d", REFRESH_THRESHOLD);
                refreshListener.onRefreshRequested();
                // Reaching 100 makes ProgressAnimation reset the bar to 0 and hide it.
                animateProgress(2, 100, 1500);
            } else {
                animateProgress(2, 0, 1500);
            }
        }
    }

    public static float scaleStart;
    public static float lastScale;
    public static int progress = 0;
    public static boolean scaleStarted = false;
    public static ScaleGestureDetector scaleDetector;

    // progressBarType: 1 selects the main bar, 2 the secondary bar
    public static void animateProgress(int progressBarType, int targetProgress, int duration) {
        ProgressAnimation animation;
        switch (progressBarType){
            case 1:
                animation = new ProgressAnimation(mainBar, duration);
                break;
            case 2:
                animation = new ProgressAnimation(secondaryBar, duration);
                break;
            default:
                // Any type other than 1 or 2 throws here.
                throw new NullPointerException();
        }

        ProgressBar progressBar = animation.progressBar;
        if (targetProgress < 0) targetProgress = 0;
        // The target is clamped to the bar's range before the duration is worked out.
        if (targetProgress > progressBar.getMax()) targetProgress = progressBar.getMax();
        animation.targetProgress = targetProgress;
        animation.startProgress = progressBar.getProgress();
        // The duration scales with the distance. With 15 ms per unit, going from 80 to 100 takes
        // 300 ms and going from 40 to 0 takes 600 ms.
        long animationDuration = animation.durationPerUnit * Math.abs(animation.targetProgress - animation.startProgress);
        animation.setDuration(animationDuration);
        // The bar is made visible after the animation starts, so a hidden bar reappears for it.
        progressBar.startAnimation(animation);
        progressBar.setVisibility(View.VISIBLE);
    }
}
