/*
 * Describes where a loaded image is shown: callers read its view, scale mode and size, then hand
 * it a bitmap or drawable, and each setter returns a boolean.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import imaging.ScaleType;

public interface ImageTarget {

    int getId();

    boolean isAttached();

    View getView();

    ScaleType getScale();

    int getWidth();

    int getHeight();

    boolean setBitmap(Bitmap bitmap);

    boolean setDrawable(Drawable drawable);

}
