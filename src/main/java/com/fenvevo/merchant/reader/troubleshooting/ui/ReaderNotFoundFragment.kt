/*
 * Shows the screen for a card reader that could not be found and lets the merchant retry or get
 * help. The caller and reader come in as arguments from newInstance and go to the view model,
 * whose uiState the fragment renders. Tapping connect hands the reader back to the host activity
 * as an OK result and finishes it. Tapping help goes through the view model's helpRequestEvent,
 * which opens the Bluetooth setup instructions on the back stack. Dependencies must be injected in
 * onCreate before the view model is first used.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentReaderNotFoundBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase

import com.fenvevo.designlib.circuitui.components.HeaderBarType

import javax.inject.Inject

internal class ReaderNotFoundFragment : Fragment(R.layout.sumup_fragment_reader_not_found) {

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase

    /**
     * The factory reads the injected use cases, so this must not run before injection in onCreate,
     * or the lateinit access throws.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            ReaderNotFoundViewModel.Factory(
                getReaderNotFoundUiModelUseCase,
                getReaderMarketingNameUseCase
            )
        )[ReaderNotFoundViewModel::class.java]
    }

    private val binding by viewBinding(SumupFragmentReaderNotFoundBinding::bind)

    /**
     * Read lazily from the Bundle built in newInstance. A missing key or a value of another type
     * makes requireNotNull throw IllegalArgumentException with the message below on first access.
     */
    private val troubleshootingCaller by lazy {
        requireNotNull(arguments?.get("CALLER_ARG") as? TroubleshootingCaller) {
            "Missing CALLER_ARG key"
        }
    }

    private val troubleshootedReader by lazy {
        requireNotNull(arguments?.get("TROUBLESHOOTED_READER_ARG") as? TroubleshootedReader) {
            "Missing TROUBLESHOOTED_READER_ARG key"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills the lateinit use cases before anything else in the lifecycle can reach the view
        // model.
        DaggerHandler.getReaderComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, before the observers are attached, so the view model has
        // the reader and caller before uiState is rendered.
        viewModel.init(troubleshootedReader, troubleshootingCaller)

        initListeners()
        initObservers()
    }

    private fun handleUiState(uiState: ReaderNotFoundUiState) {
        with(binding) {
            // The title string takes the reader name as its only argument. The description takes
            // the name and then the serial number, so the resource placeholders must follow that
            // order.
            tvTitle.text = requireContext().getString(uiState.readerNotFound.title, uiState.readerName)

            tvDescription.text = requireContext().getString(
                uiState.readerNotFound.description, uiState.readerName, uiState.readerSerialNumber
            )
            btnConnect.text = requireContext().getString(uiState.readerNotFound.primaryBtnText)

            ivIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), uiState.readerNotFound.readerImg))

            // A view model that allows going back gets the navigational style, otherwise the
            // closable one. All three header buttons go to the same back dispatcher anyway.
            headerBar.setStyle(
                if (uiState.readerNotFound.canNavigateBack) HeaderBarType.Navigational else HeaderBarType.Closable
            )

            // Underline and bold cover the whole existing text, from 0 to its length. This is
            // rebuilt on each state emission.
            tvHelp.text = SpannableString(tvHelp.text).apply {
                setSpan(UnderlineSpan(), 0, tvHelp.text.length, 0)
                setSpan(StyleSpan(Typeface.BOLD), 0, tvHelp.text.length, 0)
            }
            // isInvisible keeps the help link's space in the layout, while isVisible on the next
            // line removes the button from the layout when hidden.
            tvHelp.isInvisible = !uiState.readerNotFound.isHelpCtaVisible
            btnNewSetup.isVisible = uiState.readerNotFound.isNewSetupBtnVisible
        }
    }

    private fun initListeners() = with(binding) {
        headerBar.binding.backButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        headerBar.binding.closeButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        headerBar.binding.closeText.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // The reader is returned under EXTRA_TROUBLESHOOTED_READER with RESULT_OK, and the
        // activity is finished so its caller receives it.
        btnConnect.setOnClickListener {
            requireActivity().setResult(
                Activity.RESULT_OK,
                Intent().putExtra(EXTRA_TROUBLESHOOTED_READER, troubleshootedReader)
            )
            requireActivity().finish()
        }
        tvHelp.setOnClickListener {
            viewModel.onHelpClicked(troubleshootedReader)
        }
    }

    private fun initObservers() {
        viewModel.uiState.observe(viewLifecycleOwner, ::handleUiState)
        viewModel.helpRequestEvent.observe(viewLifecycleOwner) {
            // The help screen opens only when getContentIfNotHandled returns non-null. The reader
            // is then read with peekContent.
            if (it.getContentIfNotHandled() != null) {
                showConnectionHelpScreen(
                    it.peekContent()
                )
            }
        }
    }

    /**
     * The cast requires the host to be ReaderTroubleshootingActivity, or it throws
     * ClassCastException. Adding to the back stack lets back return to this screen.
     */
    private fun showConnectionHelpScreen(troubleshootedReader: TroubleshootedReader) {
        (requireActivity() as ReaderTroubleshootingActivity).showFragment(
            fragment = BluetoothSetupInstructionsFragment.newInstance(troubleshootedReader),
            addToBackStack = true
        )
    }

    companion object {

        /**
         * Use the newInstance method - it creates the fragment, and attaches the needed arguments.
         *
         * @return a new instance of [ReaderNotFoundFragment]
         */
        fun newInstance(
            caller: TroubleshootingCaller,
            troubleshootedReader: TroubleshootedReader
        ) = ReaderNotFoundFragment().apply {
            // These keys must match the ones read by the lazy argument properties above.
            arguments = Bundle().apply {
                putSerializable("CALLER_ARG", caller)
                putSerializable("TROUBLESHOOTED_READER_ARG", troubleshootedReader)
            }
        }

        /**
         * Result extra key that carries the reader when connect is tapped.
         */
        const val EXTRA_TROUBLESHOOTED_READER = "EXTRA_TROUBLESHOOTED_READER"
    }
}
