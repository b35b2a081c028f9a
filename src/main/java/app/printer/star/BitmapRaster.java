/*
 * Copies a bitmap's color values into a flat row-major int array, so the pixel at (x, y) sits at
 * index width * y + x. The bitmap is first scaled down to maxWidth when it is wider, with the
 * height shrunk in proportion. Images no wider than maxWidth keep their size. An out-of-memory
 * error during the copy is logged and rethrown.
 */
package app.printer.star;

import android.graphics.Bitmap;

import logging.AppLog;

public final class BitmapRaster {
    public int[] pixels;
    public int width;
    public int height;

    public BitmapRaster(Bitmap image, int maxWidth) {
        try {
            if (image.getWidth() > maxWidth) {
                this.loadScaled(image, maxWidth);
            } else {
                this.height = image.getHeight();
                this.width = image.getWidth();
                this.pixels = new int[this.height * this.width];

                for (int y = 0; y < this.height; ++y) {
                    for (int x = 0; x < this.width; ++x) {
                        this.pixels[this.width * y + x] = image.getPixel(x, y);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            String simpleName = BitmapRaster.class.getSimpleName();
            AppLog.Logger logger = AppLog.logger;
            logger.tag(simpleName);
            logger.error("Out of memory when printing picture", e);
            // Rethrown after logging, so construction fails and the caller never receives a partly
            // filled raster.
            throw e;
        }

    }

    public final void loadScaled(Bitmap img, int maxWidth) {
        int origWidth = img.getWidth();
        int origHeight = img.getHeight();
        int desiredWidth = maxWidth;
        // The height keeps the aspect ratio using integer division: a 1000x500 image at maxWidth
        // 576 gives 576 * 500 / 1000 = 288 rows. Passing false selects unfiltered scaling.
        Bitmap scaled = Bitmap.createScaledBitmap(img, maxWidth, desiredWidth * origHeight / origWidth, false);
        this.height = scaled.getHeight();
        this.width = scaled.getWidth();
        this.pixels = new int[this.height * this.width];

        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                this.pixels[this.width * y + x] = scaled.getPixel(x, y);
            }
        }

    }
}
