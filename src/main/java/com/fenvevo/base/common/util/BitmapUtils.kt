/*
 * Wraps BitmapFactory stream decoding in an injectable class, so callers get it through dependency
 * injection.
 */
package com.fenvevo.base.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream
import javax.inject.Inject

class BitmapUtils @Inject constructor() {
    fun decodeStream(inputStream: InputStream): Bitmap {
        return BitmapFactory.decodeStream(inputStream)
    }
}
