/*
 * Shows Bluetooth setup instructions for a reader that is passed in as a `Serializable` fragment
 * argument. `onCreate` injects the dependencies, and the lazily built view model uses them.
 * `onViewCreated` wires the listeners and observers, then calls `viewModel.init`. A `Success`
 * state fills the instruction list, title, reader image, update group and styled notify link. Any
 * other state navigates back. A tap on the notify link goes through the view model's support
 * event, and the page opens either in the in-app web view activity or in a browser tab, depending
 * on the app config.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.base.common.util.WebUtil
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupLayoutBluetoothHelpInstructionsBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.webview.ReaderWebViewActivity
import javax.inject.Inject

internal class BluetoothSetupInstructionsFragment : Fragment(R.layout.sumup_fragment_bluetooth_setup_instructions) {

    @Inject
    lateinit var appConfigProvider: ConfigProvider

    @Inject
    lateinit var getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase

    @Inject
    lateinit var getBluetoothSetupInstructionsUiModelUseCase: GetBluetoothSetupInstructionsUiModelUseCase

    @Inject
    lateinit var webUtil: WebUtil

    /**
     * The view model is lazy so that the factory is only built after `onCreate` has injected the
     * use cases; touching it earlier would read uninitialised `lateinit` fields.
     */
    private val viewModel: BluetoothSetupInstructionsViewModel by lazy {
        ViewModelProvider(
            this,
            BluetoothSetupInstructionsViewModel.Factory(
                getBluetoothSetupInstructionsUiModelUseCase = getBluetoothSetupInstructionsUiModelUseCase,
                getBaseSupportUrlByCountryUseCase = getBaseSupportUrlByCountryUseCase,
            ),
        )[BluetoothSetupInstructionsViewModel::class.java]
    }

    private val binding: SumupLayoutBluetoothHelpInstructionsBinding by viewBinding {
        SumupLayoutBluetoothHelpInstructionsBinding.bind(it)
    }

    /**
     * Read on first access in `onViewCreated`. A missing argument, or one of another type, throws
     * `IllegalArgumentException` there.
     */
    private val troubleshootedReader: TroubleshootedReader by lazy {
        arguments?.get(TROUBLESHOOTED_READER_ARG) as? TroubleshootedReader
            ?: throw IllegalArgumentException("Missing $TROUBLESHOOTED_READER_ARG key")
    }

    private fun handleUiState(state: BluetoothSetupInstructionsUiState) {
        val model = state.bluetoothSetupInstructionsUiModel

        binding.apply {
            // A new adapter is created and attached on each `Success` emission, replacing any
            // previous list.
            val adapter = InstructionsAdapter()
            adapter.submitList(model.instructions)
            rvInstruction.adapter = adapter
            rvInstruction.setHasFixedSize(true)

            tvHelpTitle.text = getString(model.title)
            ivReaderIcon.setImageDrawable(getDrawable(requireContext(), model.readerImg))

            // The software-update group is visible only when the model says an update could be
            // required.
            groupSoftwareUpdate.isVisible = model.couldRequireSoftwareUpdate

            tvNotifyAction.apply {
                // The spans run from 0 to the full length of the view's current text, so the whole
                // link becomes underlined and bold.
                val content = SpannableString(binding.tvNotifyAction.text)
                content.setSpan(UnderlineSpan(), 0, binding.tvNotifyAction.text.length, 0)
                content.setSpan(StyleSpan(Typeface.BOLD), 0, binding.tvNotifyAction.text.length, 0)

                text = content
            }
        }
    }

    private fun initListener() {
        binding.headerBar
            .onBackClick { closeFragment() }
            .onCancelClick { closeFragment() }
            .onCloseClick { closeFragment() }

        // Connect finishes the hosting activity instead of popping this fragment.
        binding.btnConnect.setOnClickListener {
            requireActivity().finish()
        }

        binding.tvNotifyAction.setOnClickListener {
            viewModel.onSupportClicked()
        }
    }

    private fun initObservers() {
        // Any state other than `Success`, including `Error`, closes the screen.
        viewModel.uiState.observe(
            viewLifecycleOwner,
        ) { viewState ->
            when (viewState) {
                is ViewState.Success -> handleUiState(viewState.data)
                else -> closeFragment()
            }
        }

        viewModel.openSupportPageEvent.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let {
                val uri = Uri.parse(it)
                openSupportPage(uri)
            }
        }
    }

    private fun openSupportPage(uri: Uri) {
        // The register app opens the URI in the in-app web view activity; other apps open it
        // through `WebUtil` as a browser tab.
        if (appConfigProvider.isRegisterApp) {
            val intent = ReaderWebViewActivity.getIntent(requireActivity().baseContext, uri)
            requireActivity().startActivity(intent)
        } else {
            webUtil.openChromeTab(requireActivity(), uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before `super.onCreate`, so the `lateinit` fields are set before any
        // later lifecycle step can read them.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()
        initObservers()

        // `init` runs on every view creation, so a recreated view gets its state posted again.
        viewModel.init(troubleshootedReader)
    }

    private fun closeFragment() {
        // Closing goes through the back-press dispatcher, so it behaves like a system back press.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    companion object {
        private const val TROUBLESHOOTED_READER_ARG = "TROUBLESHOOTED_READER_ARG"

        /**
         * Stores the reader under the same key that the lazy `troubleshootedReader` property reads
         * back.
         */
        fun newInstance(troubleshootedReader: TroubleshootedReader): BluetoothSetupInstructionsFragment {
            val bundle = Bundle().apply {
                putSerializable(TROUBLESHOOTED_READER_ARG, troubleshootedReader)
            }

            return BluetoothSetupInstructionsFragment().apply {
                arguments = bundle
            }
        }
    }
}
