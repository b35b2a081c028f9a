/*
 * Shows the Bluetooth reset steps for one troubleshot reader, which is passed in as a serialized
 * fragment argument. onCreate injects the dependencies, and onViewCreated wires the click
 * listeners, observes the view model's UI state and support-page event, then calls init with the
 * reader. A success state fills the instruction list, title, icon and software-update group, and
 * restyles the support link; any other state pops the screen. Support URLs open in an in-app web
 * view activity when the config's isRegisterApp is set, and in a Chrome tab otherwise.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.base.common.util.WebUtil
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupLayoutBluetoothHelpInstructionsBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import com.fenvevo.merchant.reader.webview.ReaderWebViewActivity
import javax.inject.Inject

internal class BluetoothResetInstructionsFragment : Fragment(R.layout.sumup_fragment_bluetooth_reset_instructions) {

    @Inject
    lateinit var appConfigProvider: ConfigProvider

    @Inject
    lateinit var getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase

    @Inject
    lateinit var getBluetoothResetInstructionsUiModelUseCase: GetBluetoothResetInstructionsUiModelUseCase

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var webUtil: WebUtil

    /**
     * Built lazily through a factory holding the injected use cases, so it must first be touched
     * after injection in onCreate; onViewCreated is the first access.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            BluetoothResetInstructionsViewModel.Factory(
                getBluetoothResetInstructionsUiModelUseCase,
                getReaderMarketingNameUseCase,
                getBaseSupportUrlByCountryUseCase
            )
        )[BluetoothResetInstructionsViewModel::class.java]
    }

    private val binding by viewBinding(SumupLayoutBluetoothHelpInstructionsBinding::bind)

    /**
     * Read lazily on first access in onViewCreated; a missing argument, or one that is not a
     * TroubleshootedReader, throws IllegalArgumentException. The key must match the one written in
     * newInstance.
     */
    private val troubleshootedReader by lazy {
        arguments?.get("TROUBLESHOOTED_READER_ARG") as? TroubleshootedReader
            ?: throw IllegalArgumentException("Missing TROUBLESHOOTED_READER_ARG key")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are set before the view
        // model or any listener can use them.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initObservers()
        // Runs on every view creation, so a recreated view re-initialises the view model with the
        // same reader.
        viewModel.init(troubleshootedReader)
    }

    private fun initListener() {
        binding.headerBar.apply {
            // The header bar's back, close and close-text views each simply pop this screen.
            binding.backButton.setOnClickListener { closeFragment() }
            binding.closeButton.setOnClickListener { closeFragment() }
            binding.closeText.setOnClickListener { closeFragment() }
        }

        // Finishes the whole host activity rather than only popping this fragment.
        binding.btnConnect.setOnClickListener { requireActivity().finish() }
        binding.tvNotifyAction.setOnClickListener { viewModel.onSupportClicked() }
    }

    private fun initObservers() {
        viewModel.uiState.observe(viewLifecycleOwner) { onUiStateChanged(it) }
        viewModel.openSupportPageEvent.observe(viewLifecycleOwner) { onSupportPageEvent(it) }
    }

    private fun onUiStateChanged(viewState: ViewState<BluetoothResetInstructionsUiState>) {
        if (viewState is ViewState.Success) {
            handleUiState(viewState.data)
        } else {
            // Any state other than Success closes the screen instead of showing partial content.
            closeFragment()
        }
    }

    private fun handleUiState(uiState: BluetoothResetInstructionsUiState) {
        val uiModel = uiState.bluetoothResetInstructionsUiModel
        // A new adapter is created for each success state and given the full instruction list.
        val adapter = InstructionsAdapter().apply { submitList(uiModel.instructions) }
        binding.rvInstruction.apply {
            this.adapter = adapter
            setHasFixedSize(true)
        }
        // The title is a format string resource, and the reader's marketing name fills its
        // placeholder.
        binding.tvHelpTitle.text = getString(uiModel.title, uiState.readerMarketingName)
        binding.ivReaderIcon.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                uiModel.readerImg
            )
        )

        binding.groupSoftwareUpdate.isVisible = uiModel.couldRequireSoftwareUpdate

        binding.tvNotifyAction.apply {
            val spannableString = SpannableString(binding.tvNotifyAction.text)
            // The underline and bold spans both cover the link's whole current text, from index 0
            // to its length, with no span flags.
            spannableString.setSpan(
                UnderlineSpan(),
                0,
                binding.tvNotifyAction.text.length,
                0
            )
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, binding.tvNotifyAction.text.length, 0)
            text = spannableString
        }
    }

    private fun onSupportPageEvent(event: Event<String>) {
        // The page opens only when contentIfNotHandled yields a non-null URL string.
        event.contentIfNotHandled?.also {
            openSupportPage(it.toUri())
        }
    }

    private fun openSupportPage(uri: Uri) {
        if (appConfigProvider.isRegisterApp) {
            // The web view intent is built from the activity's base context and started by the
            // activity.
            val intent = ReaderWebViewActivity.getIntent(requireActivity().baseContext, uri)
            requireActivity().startActivity(intent)
        } else {
            webUtil.openChromeTab(requireActivity(), uri)
        }
    }

    private fun closeFragment() {
        // Closing goes through the back-pressed dispatcher, so it behaves like a system back
        // press, including any registered callbacks.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    companion object {
        fun newInstance(troubleshootedReader: TroubleshootedReader) =
            BluetoothResetInstructionsFragment().apply {
                this.arguments = Bundle().apply {
                    // Written under the same key that troubleshootedReader reads.
                    putSerializable("TROUBLESHOOTED_READER_ARG", troubleshootedReader)
                }
            }
    }
}
