/*
 * Handles the result of a camera-related activity launch for ScannerDialogFragment and chooses
 * between starting the camera, asking again and showing a denial dialog. The kind value passed at
 * construction picks the branch. Kind 0 expects a Boolean permission result. Any other kind only
 * re-checks the current camera permission.
 */
package app.scan

import android.Manifest
import androidx.activity.result.ActivityResultCallback
import barcode.BarcodeScannerModule
import timber.log.Timber

class CameraResultCallback<O>(
    private val fragment: ScannerDialogFragment,
    private val kind: Int
) : ActivityResultCallback<O> {

    override fun onActivityResult(result: O) {
        when (kind) {
            0 -> with(fragment) {
                // The camera starts if the permission was just granted or is already held.
                // Otherwise, if a rationale should be shown, the permission is requested again; if
                // not, the denied dialog is shown.
                if (result as Boolean ||
                    BarcodeScannerModule.hasCameraPermission(requireContext())
                ) {
                    startCamera()
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    showPermissionDeniedDialog()
                } else {
                    Timber.tag("ScannerDialogFragment").d("Camera permission wasn't granted, dismissing dialog.")
                    dismiss()
                }
            }
            else -> with(fragment) {
                // This branch ignores the result and decides only from the current permission
                // state.
                if (BarcodeScannerModule.hasCameraPermission(requireContext())) {
                    startCamera()
                } else {
                    showPermissionDeniedDialog()
                }
            }
        }
    }
}
