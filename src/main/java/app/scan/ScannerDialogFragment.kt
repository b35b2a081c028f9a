/*
 * Shows a full-screen camera dialog that feeds Fotoapparat preview frames into a FrameScanner and
 * passes a code it reports to a ScanListener. When the view is created, the stop button is wired
 * up and camera permission is requested. The permission and settings results go to
 * CameraResultCallback instances registered at construction. startCamera builds the Fotoapparat
 * instance on the binding's camera and focus views, then starts the frame processor and the
 * camera. onPause stops both, and onResume restarts them while permission is held.
 */
package app.scan

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import at.ready2order.ready2orderpos.R
import at.ready2order.scanner.ViewFinder
import databinding.FragmentScannerBinding
import io.fotoapparat.Fotoapparat
import io.fotoapparat.log.Logger
import io.fotoapparat.selector.back
import io.fotoapparat.selector.off
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView
import logging.AppLog
import barcode.BarcodeScannerModule

class ScannerDialogFragment : DialogFragment(), MessageListener {

    companion object {
        const val REQUEST_CODE = 0
    }

    /**
     * The scanner gets this fragment as its MessageListener, so its reports arrive in onMessage.
     */
    val frameProcessor = FrameScanner(this)
    /**
     * Both launchers are registered in field initialisers because registerForActivityResult must
     * be called before the fragment is created.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), CameraResultCallback(this, 0))
    val settingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CameraResultCallback(this, 1))

    var listener: ScanListener? = null
    var cameraRenderer: Fotoapparat? = null

    var binding: FragmentScannerBinding? = null

    /**
     * Stops scanning in the same steps as onPause so no further frames are handled. It then
     * vibrates for 300 ms, passes the code (possibly null) to any listener and closes the dialog.
     */
    override fun onMessage(code: String?) {
        AppLog.info("Stopping frame processor.")
        frameProcessor.active = false
        frameProcessor.seenCounts.clear()
        cameraRenderer?.stop()

        val vibrator = requireContext().getSystemService("vibrator") as Vibrator
        // VibrationEffect exists only from API 26; older devices use the plain duration overload.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(300L, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(300L)
        }

        listener?.onResult(code)
        dismiss()
    }

    /**
     * Sends Fotoapparat's internal log lines to AppLog at debug level, setting the tag before each
     * line.
     */
    class MessageLogger : Logger {
        override fun log(message: String) {
            AppLog.tag("ScannerDialogFragment")
            AppLog.debug(message)
        }
    }

    /**
     * Needs the view binding, so it must run between onCreateView and onDestroyView; binding!!
     * throws otherwise.
     */
    fun startCamera() {
        AppLog.tag("ScannerDialogFragment")
        AppLog.debug("Initialising camera.")

        val context = requireContext()
        val builder = Fotoapparat.with(context)
            .into(binding!!.scannerView)
            .frameProcessor(frameProcessor)
            .lensPosition(back())
            .focusView(binding!!.focusView)
            .flash(off())
            .logger(MessageLogger())
            .cameraErrorCallback { e ->
                AppLog.tag("ScannerDialogFragment")
                AppLog.error("Received camera error callback.", e)
                // Camera failures are shown in the layout's error text views instead of closing
                // the dialog.
                binding!!.tvErrorTitle.setText(R.string.scanner_error_title)
                binding!!.tvErrorBody.text = e.message
            }

        cameraRenderer = builder.build()
        // The frame processor is started before the camera, so it is running when the first
        // preview frames arrive.
        frameProcessor.start()
        cameraRenderer?.start()
    }

    /**
     * The settings button opens this app's details screen; its result returns through
     * settingsLauncher's callback.
     */
    fun showPermissionDeniedDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.scanner_error_permission_denied_title)
            .setPositiveButton(R.string.scanner_error_permission_denied_open_settings) { _, _ ->
                settingsLauncher.launch(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireContext().packageName, null)
                    )
                )
            }
            .show()
    }

    override fun getTheme(): Int {
        return android.R.style.Theme_Black_NoTitleBar_Fullscreen
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_scanner, container, false)

        // A required view that is missing from the layout fails fast, with an exception that names
        // its resource.
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnStop = view.findViewById<Button>(R.id.btnStop) ?: throw missingView(R.id.btnStop)
        val focusView = view.findViewById<FocusView>(R.id.focusView) ?: throw missingView(R.id.focusView)
        // The guidelines and the view finder are only checked for presence; they are not stored in
        // the binding.
        view.findViewById<Guideline>(R.id.guideline1) ?: throw missingView(R.id.guideline1)
        view.findViewById<Guideline>(R.id.guideline2) ?: throw missingView(R.id.guideline2)
        val scannerView = view.findViewById<CameraView>(R.id.scannerView) ?: throw missingView(R.id.scannerView)
        val tvErrorBody = view.findViewById<TextView>(R.id.tvErrorBody) ?: throw missingView(R.id.tvErrorBody)
        val tvErrorTitle = view.findViewById<TextView>(R.id.tvErrorTitle) ?: throw missingView(R.id.tvErrorTitle)
        view.findViewById<ViewFinder>(R.id.viewFinder) ?: throw missingView(R.id.viewFinder)
        binding = FragmentScannerBinding(
            view as MotionLayout,
            btnStop,
            focusView,
            scannerView,
            tvErrorBody,
            tvErrorTitle
        )

        dialog?.window?.let {
            it.requestFeature(1)
            it.requestFeature(11)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment holds no views after destruction; later binding!! accesses will
        // throw.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        AppLog.tag("ScannerDialogFragment")
        AppLog.debug("Stopping camera and frame processor.")

        AppLog.info("Stopping frame processor.")
        frameProcessor.active = false
        frameProcessor.seenCounts.clear()
        cameraRenderer?.stop()
    }

    override fun onResume() {
        super.onResume()
        if (BarcodeScannerModule.hasCameraPermission(requireContext())) {
            AppLog.tag("ScannerDialogFragment")
            AppLog.debug("Starting camera and frame processor.")
            // Before startCamera has run, cameraRenderer is null and only the frame processor
            // starts.
            cameraRenderer?.start()
            frameProcessor.start()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Runs in onStart, once the dialog's window exists, so the size applies to the shown
            // window.
            window?.setLayout(-1, -1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.btnStop.setOnClickListener { v -> dismiss() }
        // Asks for the camera permission each time the view is created; the result goes to the
        // callback registered on permissionLauncher.
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    interface ScanListener {
        fun onResult(result: String?)
    }
}
