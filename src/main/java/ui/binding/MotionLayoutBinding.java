/*
 * Holds typed references to the views of the no-internet layout: a retry button, a header image
 * and an inner content MotionLayout, all under a MotionLayout root that getRoot returns.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

import at.ready2order.ready2orderpos.R;

public final class MotionLayoutBinding implements ViewBinding {
    public final Button button;
    public final ImageView imageView;
    public final MotionLayout rootLayout;
    public final MotionLayout secondaryLayout;

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    public MotionLayoutBinding(MotionLayout motionLayout, Button button, ImageView imageView, MotionLayout motionLayout2) {
        this.rootLayout = motionLayout;
        this.button = button;
        this.imageView = imageView;
        this.secondaryLayout = motionLayout2;
    }

    /**
     * Inflates the no-internet screen, whose root and content are MotionLayouts.
     */
    public static MotionLayoutBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the view is returned detached for the caller to
        // attach; the root must be a MotionLayout for the cast below.
        View root = inflater.inflate(R.layout.activity_no_internet, null, false);
        // findViewById returns null for an ID that is not in the layout, so a field is null if the
        // layout lacks that view.
        return new MotionLayoutBinding((MotionLayout) root, root.findViewById(R.id.no_internet_btn_retry),
                root.findViewById(R.id.no_internet_iv_header_logo_text), root.findViewById(R.id.no_internet_ml_content));
    }
}
