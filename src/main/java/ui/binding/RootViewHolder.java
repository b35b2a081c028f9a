package ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of a layout whose root can be one of two container types; variant decides which
 * type getRoot expects.
 */
public final class RootViewHolder implements ViewBinding {
    // 0 returns the container as a RelativeLayout, any other value as a LinearLayout
    public final int variant;
    public final Button button;

    public final ViewGroup container;

    public final ProgressBar progressBar;

    public final View view;

    @Override
    public final View getRoot() {
        // The cast throws ClassCastException if container is not of the type that matches variant.
        switch (this.variant) {
            case 0:
                return (RelativeLayout) this.container;
            default:
                return (LinearLayout) this.container;
        }
    }

    /**
     * The last argument becomes variant, not a view id.
     */
    public RootViewHolder(ViewGroup viewGroup, Button button, ProgressBar progressBar, View view, int id) {
        this.variant = id;
        this.container = viewGroup;
        this.button = button;
        this.progressBar = progressBar;
        this.view = view;
    }
}
