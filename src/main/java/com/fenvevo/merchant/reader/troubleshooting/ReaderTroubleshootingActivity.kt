/*
 * Hosts the reader troubleshooting flow. It reads the step, caller and optional reader from its
 * launch intent and passes them to the view model. The view model posts navigation commands as
 * Event-wrapped functions over Navigation. The activity observes these and runs each one against
 * itself, which calls one of the four show methods to display the fragment for that step. Intents
 * should come from getIntent so the extra keys match the ones read here.
 */
package com.fenvevo.merchant.reader.troubleshooting

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.fenvevo.base.common.ui.SumUpBaseActivity
import com.fenvevo.merchant.reader.databinding.SumupActivityReaderTroubleshootingBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment

class ReaderTroubleshootingActivity : SumUpBaseActivity(), Navigation {

    private lateinit var binding: SumupActivityReaderTroubleshootingBinding

    /**
     * ViewModelProvider returns the same instance for this activity across configuration changes,
     * and the lazy delegate defers the lookup until first use.
     */
    private val viewModel: ReaderTroubleshootingViewModel by lazy {
        ViewModelProvider(this).get(ReaderTroubleshootingViewModel::class.java)
    }

    /**
     * Required: if the extra is absent or is not a TroubleshootingStep, the first access, in
     * onSafeCreate, throws IllegalArgumentException.
     */
    private val troubleshootingStep: TroubleshootingStep by lazy {
        val troubleshootingStep = intent?.extras?.get(EXTRA_TROUBLESHOOTING_STEP)
        troubleshootingStep as? TroubleshootingStep
            ?: throw IllegalArgumentException("Missing $EXTRA_TROUBLESHOOTING_STEP key")
    }
    /**
     * Required like the step, and read at the same point in onSafeCreate.
     */
    private val troubleshootingCaller: TroubleshootingCaller by lazy {
        val troubleshootingCaller = intent?.extras?.get(EXTRA_TROUBLESHOOTING_CALLER)
        troubleshootingCaller as? TroubleshootingCaller
            ?: throw IllegalArgumentException("Missing $EXTRA_TROUBLESHOOTING_CALLER key")
    }
    /**
     * Optional: a missing or mistyped extra gives null, which the view model turns into the reader
     * selection step.
     */
    private val troubleshootedReader: TroubleshootedReader? by lazy {
        val troubleshootedReader = intent?.extras?.get(EXTRA_TROUBLESHOOTED_READER)
        troubleshootedReader as? TroubleshootedReader
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members exist before the base class
        // continues creation.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        binding = SumupActivityReaderTroubleshootingBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // The observer is registered before initTroubleshooting posts its first command, so that
        // command reaches this activity.
        initObserver()

        viewModel.initTroubleshooting(
            troubleshootingStep,
            troubleshootingCaller,
            troubleshootedReader,
        )
    }

    /**
     * Every step here is shown with addToBackStack = false, so no step fragment is pushed onto the
     * back stack.
     */
    override fun showBtConnectionFailureStep(troubleshootedReader: TroubleshootedReader) {
        showFragment(
            BtConnectionFailureFragment.newInstance(troubleshootedReader),
            addToBackStack = false,
        )
    }

    override fun showBtResetOptionStep(troubleshootedReader: TroubleshootedReader) {
        showFragment(
            BtResetOptionFragment.newInstance(troubleshootedReader),
            addToBackStack = false,
        )
    }

    override fun showReaderNotFoundStep(
        caller: TroubleshootingCaller,
        troubleshootedReader: TroubleshootedReader,
    ) {
        showFragment(
            ReaderNotFoundFragment.newInstance(caller, troubleshootedReader),
            addToBackStack = false,
        )
    }

    override fun showReaderSelectionStep(caller: TroubleshootingCaller) {
        showFragment(
            ReaderSelectionFragment.newInstance(caller),
            addToBackStack = false,
        )
    }

    private fun initObserver() {
        // The safe call skips events whose content comes back null. Otherwise the stored lambda
        // runs with this activity as its Navigation.
        viewModel.navigationCommand.observe(this) { event ->
            event.contentIfNotHandled?.invoke(this)
        }
    }

    companion object {
        /**
         * These keys are shared by getIntent and the lazy properties, so the writer and the reader
         * of each extra stay in sync.
         */
        private const val EXTRA_TROUBLESHOOTING_STEP = "troubleshooting_step"
        private const val EXTRA_TROUBLESHOOTING_CALLER = "troubleshooting_caller"
        private const val EXTRA_TROUBLESHOOTED_READER = "troubleshooted_reader"

        @JvmStatic
        fun getIntent(
            context: Context,
            step: TroubleshootingStep,
            caller: TroubleshootingCaller,
            troubleshootedReader: TroubleshootedReader?,
        ): Intent {
            return Intent(
                context,
                ReaderTroubleshootingActivity::class.java,
            ).apply {
                putExtra(EXTRA_TROUBLESHOOTING_STEP, step)
                putExtra(EXTRA_TROUBLESHOOTING_CALLER, caller)
                putExtra(EXTRA_TROUBLESHOOTED_READER, troubleshootedReader)
            }
        }
    }
}
