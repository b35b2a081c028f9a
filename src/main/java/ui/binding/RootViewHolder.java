/*
 * Holds typed references to the browser layout's close button, progress bar and web view, plus its
 * root container. That root may be a RelativeLayout or a LinearLayout; inflate records which one
 * in variant, and getRoot casts the container back to that type.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import at.ready2order.pos.features.main.webview.R2OWebView;
import at.ready2order.ready2orderpos.R;

public final class RootViewHolder implements ViewBinding {
    // 0 returns the container as a RelativeLayout, any other value as a LinearLayout
    public final int variant;
    public final Button button;

    public final ViewGroup container;

    public final ProgressBar progressBar;

    public final R2OWebView view;

    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                return (RelativeLayout) this.container;
            default:
                return (LinearLayout) this.container;
        }
    }

    /**
     * The last argument becomes variant; it is not a view ID.
     */
    public RootViewHolder(ViewGroup viewGroup, Button button, ProgressBar progressBar, R2OWebView view, int id) {
        this.variant = id;
        this.container = viewGroup;
        this.button = button;
        this.progressBar = progressBar;
        this.view = view;
    }

    /**
     * Inflates the browser screen; its root is a RelativeLayout (variant 0) or a LinearLayout.
     */
    public static RootViewHolder inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_browser, null, false);
        // Any root that is not a RelativeLayout gets variant 1, and getRoot then casts it to
        // LinearLayout, so the layout root must be one of those two types.
        return new RootViewHolder((ViewGroup) root, root.findViewById(R.id.browser_btn_close),
                root.findViewById(R.id.browser_progress), root.findViewById(R.id.browser_webview),
                root instanceof RelativeLayout ? 0 : 1);
    }
}
