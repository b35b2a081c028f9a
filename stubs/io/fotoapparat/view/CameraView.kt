// Stand-in for io.fotoapparat:fotoapparat's CameraView (library not served by Maven Central): an empty frame.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
