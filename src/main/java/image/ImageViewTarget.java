/*
 * Adapts an ImageView, held through the parent target's reference, so image loading can ask it for
 * a scale mode and a target size. The view's own scale type is reduced to FIT_INSIDE or CROP. Each
 * dimension is taken from the laid-out view, then the layout params, then the view's private
 * max-size field, stopping at the first positive value.
 */
package image;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import printer.bixolon.Logger2;

import imaging.ScaleType;

import java.lang.reflect.Field;

public final class ImageViewTarget extends ViewTarget {

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public View getView() {
        return (ImageView) viewRef.get();
    }

    @Override
    public ScaleType getScale() {
        ImageView vt = (ImageView) viewRef.get();
        if (vt != null) {
            // The four fit types and CENTER_INSIDE all keep the whole image inside the view, so
            // they map to FIT_INSIDE; every other type, and a cleared reference, falls through to
            // CROP.
            switch (vt.getScaleType()) {
                case FIT_CENTER:
                case FIT_XY:
                case FIT_START:
                case FIT_END:
                case CENTER_INSIDE:
                    return ScaleType.FIT_INSIDE;
                default:
                    break;
            }
        }
        return ScaleType.CROP;
    }

    // Reads a private int field of ImageView by reflection; 0 when unset or unreadable.
    public static int readIntField(ImageView iv, String fid) {
        try {
            Field f = ImageView.class.getDeclaredField(fid);
            f.setAccessible(true);
            int value = (Integer) f.get(iv);
            // Only values strictly between 0 and Integer.MAX_VALUE count, so a max size left at
            // Integer.MAX_VALUE also gives 0.
            if (value > 0 && value < Integer.MAX_VALUE) {
                return value;
            }
        } catch (Exception e) {
            // Any reflection failure, such as NoSuchFieldException when the field is absent, is
            // logged and gives 0.
            Logger2.logException(e);
        }
        return 0;
    }

    @Override
    public int getHeight() {
        View vt = viewRef.get();
        int size = 0;
        if (vt != null) {
            ViewGroup.LayoutParams lp = vt.getLayoutParams();
            // -2 is WRAP_CONTENT, where the current height is not a fixed size, so the measured
            // height is only used for other layout values.
            if (useViewSize && lp != null && lp.height != -2) {
                size = vt.getHeight();
            }
            // Falls back to the declared height; MATCH_PARENT (-1) or WRAP_CONTENT (-2) stay
            // non-positive and move on to the max-height field.
            if (size <= 0 && lp != null) size = lp.height;
        }
        // Example: lp.height of -2 and no usable max height leaves size at 0, which is returned.
        if (size <= 0) {
            ImageView iv = (ImageView) viewRef.get();
            if (iv != null) {
                size = readIntField(iv, "mMaxHeight");
            }
        }
        return size;
    }

    @Override
    public int getWidth() {
        View vt = viewRef.get();
        int size = 0;
        if (vt != null) {
            ViewGroup.LayoutParams lp = vt.getLayoutParams();
            // Same order as getHeight, using the measured width, lp.width and mMaxWidth.
            if (useViewSize && lp != null && lp.width != -2) {
                size = vt.getWidth();
            }
            if (size <= 0 && lp != null) size = lp.width;
        }
        if (size <= 0) {
            ImageView iv = (ImageView) viewRef.get();
            if (iv != null) {
                size = readIntField(iv, "mMaxWidth");
            }
        }
        return size;
    }
}
