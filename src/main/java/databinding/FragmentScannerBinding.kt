package databinding

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView

/**
 * Views of layout fragment_scanner.
 */
class FragmentScannerBinding(
    val root: MotionLayout,
    val btnStop: Button,
    val focusView: FocusView,
    val scannerView: CameraView,
    val tvErrorBody: TextView,
    val tvErrorTitle: TextView,
)
