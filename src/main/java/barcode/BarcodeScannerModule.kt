package barcode

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import at.ready2order.utils.BarcodeScannerHandler

/**
 * Barcode scanner helpers: builds the main activity's BarcodeScannerHandler and checks the camera
 * permission for the camera scanner.
 */
class BarcodeScannerModule {
    /**
     * Each call builds another handler for the activity passed in.
     */
    fun provideBarcodeScannerHandler(activity: AppCompatActivity): BarcodeScannerHandler =
        BarcodeScannerHandler(activity)

    companion object {
        // Only checks the grant; it never asks for the camera permission.
        @JvmStatic
        fun hasCameraPermission(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }
}
