package app.scan

import af.permissionGranted
import android.Manifest
import androidx.activity.result.ActivityResultCallback
import timber.log.Timber

/**
 * kind 0 handles the result of the permission request; any other value rechecks the permission
 * after returning from elsewhere.
 */
class CameraResultCallback(
    private val fragment: ScannerDialogFragment,
    private val kind: Int
) : ActivityResultCallback<Any> {

    override fun onActivityResult(result: Any) {
        when (kind) {
            0 -> with(fragment) {
                // The result is cast to Boolean, so kind 0 must receive a permission-request
                // result.
                if (result as Boolean ||
                    requireContext().permissionGranted()
                ) {
                    startCamera()
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    showPermissionDeniedDialog()
                } else {
                    Timber.tag("ScannerDialogFragment").b("Camera permission wasn't granted, dismissing dialog.")
                    dismiss()
                }
            }
            else -> with(fragment) {
                if (requireContext().permissionGranted()) {
                    startCamera()
                } else {
                    showPermissionDeniedDialog()
                }
            }
        }
    }
}
