/*
 * Shows a dialog that drives a Tecs transaction through a presenter and hands cancel results to
 * its host. onAttach builds the presenter and picks up the host's callback. onViewCreated reads
 * the transaction request from the arguments, tells the presenter whether the
 * at.tecs.androidnatali package is installed and starts the transaction. onDestroyView destroys
 * the presenter. Both TecsView methods post their UI work to the main thread.
 */
package at.ready2order.tecs.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.elteren.ui.FullscreenVisibilityListener
import presentation.TecsPresenter
import presentation.TecsView
import at.ready2order.ready2orderpos.R
import at.ready2order.tecs.TecsNataliHelper
import javax.inject.Inject
import logging.AppLog
import app.util.AppUtils
import tecs.TecsTxRequest

class TecsDialogFragment : DialogFragment(), TecsView {

    @Inject
    lateinit var presenter: TecsPresenter

    @Inject
    lateinit var tecsNataliHelper: TecsNataliHelper

    /**
     * Null when the host context does not implement TecsView.Callback; cancel results are then
     * only logged.
     */
    var callback: TecsView.Callback? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun launchNatali() {
        // Throws IllegalStateException when detached; if the package has no launch intent, nothing
        // is started.
        if (!isAdded) {
            AppLog.logger.tag("TecsDialogFragment").warn("Cannot launch NaTALI app because fragment is not attached to the activity anymore.")
            throw IllegalStateException("Fragment $this not attached to an activity.")
        }

        val activity = requireActivity()
        activity.runOnUiThread {
            activity.packageManager.getLaunchIntentForPackage("at.tecs.androidnatali")?.let { activity.startActivity(it) }
        }
    }

    override fun returnCancelResult(errorCode: Int, errorMessage: Throwable?) {
        if (callback != null) {
            AppLog.logger.tag("TecsDialogFragment").info("Returning transaction cancel result (errorCode: $errorCode)")
            callback?.onCancel(errorCode, errorMessage)
        }
        else {
            AppLog.logger.tag("TecsDialogFragment").info("Not returning cancellation result because no caller callback is set.")
        }
        // Called from the payment coroutine too, so the dismissal is checked and posted to the UI
        // thread.
        if (isAdded) {
            requireActivity().runOnUiThread { dismissAllowingStateLoss() }
        }
    }

    /**
     * Hooks the host window's system UI visibility changes to FullscreenVisibilityListener, and is
     * skipped when the activity or its window is null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = this.activity
        if (activity != null) {
            val window = activity.window
            if (window != null) {
                window.decorView.setOnSystemUiVisibilityChangeListener(FullscreenVisibilityListener(window))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both @Inject fields are assigned directly here, so any injected values are replaced, and
        // the presenter exists before onViewCreated and onDestroyView cast it to
        // TecsPresenterImpl.
        presenter = TecsPresenterImpl(this, TecsNataliHelper())
        tecsNataliHelper = TecsNataliHelper()

        if (context is TecsView.Callback) {
            callback = context
        } else {
            AppLog.logger.tag("TecsDialogFragment").error("The calling `Context` does not implement `TecsView.Callback`!")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requestFeature must run before a window's content is set, so it is called while the view
        // is only inflated and not yet handed to the dialog.
        val root = inflater.inflate(R.layout.layout_tecs, container, false)
        (dialog as Dialog?)?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.logger.tag("TecsDialogFragment").info("View is being destroyed.")
        (presenter as TecsPresenterImpl).destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logger.tag("TecsDialogFragment").info("View is being created.")

        // The caller must put a TecsTxRequest under this key; requireArguments and !! throw when
        // the bundle or the value is missing.
        val txRequest = requireArguments().getParcelable<TecsTxRequest>("TecsDialogFragment.txRequest")!!
        val nataliInstalled = AppUtils.isPackageInstalled(requireContext(), "at.tecs.androidnatali")

        (presenter as TecsPresenterImpl).apply {
            // The install flag and the request are set before startTransaction. Because this runs
            // on every view creation, a recreated view starts the transaction again.
            this.nataliInstalled = nataliInstalled
            setTxRequest(txRequest)
            startTransaction()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Replaces DialogFragment.show with a commit that tolerates state loss, so showing after
        // the host has saved its state does not throw; any exception while adding or committing is
        // logged and the dialog is not shown.
        try {
            val tx: FragmentTransaction = manager.beginTransaction()
            tx.add(this, tag)
            tx.commitAllowingStateLoss()
        } catch (ex: Exception) {
            AppLog.logger.tag("TecsDialogFragment").error("Cannot show Tecs Dialog Fragment", ex)
        }
    }
}
