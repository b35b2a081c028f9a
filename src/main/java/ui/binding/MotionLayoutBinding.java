package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps the root and a second MotionLayout apart, so the nested one is never returned as the root.
 */
public final class MotionLayoutBinding implements ViewBinding {
    public final Button button;
    public final ImageView imageView;
    public final MotionLayout rootLayout;
    public final MotionLayout secondaryLayout;

    @Override
    public final View getRoot() {
        // Always the first constructor argument, never secondaryLayout.
        return this.rootLayout;
    }

    public MotionLayoutBinding(MotionLayout motionLayout, Button button, ImageView imageView, MotionLayout motionLayout2) {
        this.rootLayout = motionLayout;
        this.button = button;
        this.imageView = imageView;
        this.secondaryLayout = motionLayout2;
    }
}
