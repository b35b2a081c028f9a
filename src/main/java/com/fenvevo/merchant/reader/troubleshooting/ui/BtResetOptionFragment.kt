/*
 * Shows the Bluetooth reset choices for a reader being troubleshot and turns the user's picks into
 * actions. The reader comes from the fragment arguments, and the use cases are injected in
 * onCreate. onViewCreated first initialises the view model, then wires the header and connect
 * buttons, then starts observing. Each UI state rebuilds the option list and texts. One-shot
 * events either toggle the phone's Bluetooth and report completion back to the view model, or push
 * the reset-instructions fragment onto the activity's back stack.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentBtResetOptionBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.helpers.BluetoothHelper
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject

class BtResetOptionFragment :
    Fragment(R.layout.sumup_fragment_bt_reset_option) {

    companion object {
        private const val TROUBLESHOOTED_READER_ARG = "TROUBLESHOOTED_READER_ARG"

        /**
         * Stores the reader as a Serializable argument. A fragment made any other way has no such
         * argument, so troubleshootedReader throws on its first use.
         */
        fun newInstance(troubleshootedReader: TroubleshootedReader): BtResetOptionFragment {
            val args = Bundle()
            args.putSerializable(TROUBLESHOOTED_READER_ARG, troubleshootedReader)
            val fragment = BtResetOptionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var bluetoothHelper: BluetoothHelper

    @Inject
    lateinit var bluetoothStateChangeHelper: BluetoothStateChangeHelper

    @Inject
    lateinit var getBtResetOptionUiModelUseCase: GetBtResetOptionUiModelUseCase

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    /**
     * Lazy, so the factory is built only when first used, which must be after inject() has set the
     * lateinit use case. ViewModelProvider scoped to this fragment returns the same instance
     * across configuration changes.
     */
    private val viewModel: BtResetOptionViewModel by lazy {
        ViewModelProvider(this, BtResetOptionViewModel.Factory(getBtResetOptionUiModelUseCase)).get(
            BtResetOptionViewModel::class.java
        )
    }

    private val binding: SumupFragmentBtResetOptionBinding by viewBinding(
        SumupFragmentBtResetOptionBinding::bind
    )

    /**
     * Throws IllegalArgumentException when the arguments are null or the stored value is not a
     * TroubleshootedReader.
     */
    private val troubleshootedReader: TroubleshootedReader by lazy {
        arguments?.get(TROUBLESHOOTED_READER_ARG) as? TroubleshootedReader
            ?: throw IllegalArgumentException("Missing $TROUBLESHOOTED_READER_ARG key")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so every @Inject field is set before any later
        // lifecycle step or lazy property reads it.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tablet flag comes from a resource boolean, so it follows the device's resource
        // qualifiers.
        viewModel.init(
            troubleshootedReader = troubleshootedReader,
            isTablet = resources.getBoolean(R.bool.isTablet)
        )
        initListeners()
        initObservers()
    }

    private fun handleUiState(uiState: BtResetOptionUiState) {
        // A new adapter is built on every state emission, so the latest reset flag and options
        // fully replace the previous list.
        val btResetOptionAdapter =
            BtResetOptionAdapter(
                getReaderMarketingNameUseCase = getReaderMarketingNameUseCase,
                readerType = troubleshootedReader.readerType,
                hasBluetoothOnDeviceBeenReset = uiState.btResetOptionUiModel.hasBluetoothOnDeviceBeenReset,
                onBtResetOptionClick = { viewModel.onBtResetOptionClicked(it) }
            )
        btResetOptionAdapter.submitList(uiState.btResetOptionUiModel.resetOptions)

        binding.rvResetOption.adapter = btResetOptionAdapter
        binding.rvResetOption.setHasFixedSize(true)

        // title and description are string resource IDs, resolved here against the current
        // context.
        binding.tvTitle.text = requireContext().getString(uiState.btResetOptionUiModel.title)
        binding.tvDescription.text =
            requireContext().getString(uiState.btResetOptionUiModel.description)
    }

    private fun initListeners() {
        val headerBar = binding.headerBar
        // The help button, title and close button all act as a back press.
        headerBar.binding.scanHelpButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        headerBar.binding.titleView.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        headerBar.binding.closeButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // Connect finishes the whole hosting activity, not just this fragment.
        binding.btnConnect.setOnClickListener {
            requireActivity().finish()
        }
    }

    private fun initObservers() {
        // Tying observers to viewLifecycleOwner stops them when the view is destroyed, and keeps
        // them from piling up when the view is recreated.
        viewModel.uiState.observe(viewLifecycleOwner, ::handleUiState)
        viewModel.resetBluetoothOnDeviceEvent.observe(
            viewLifecycleOwner,
            ::onResetBluetoothOnDeviceEvent
        )
        viewModel.navigateToReaderResetInstruction.observe(
            viewLifecycleOwner,
            ::onNavigateToReaderResetInstruction
        )
    }

    private fun onResetBluetoothOnDeviceEvent(event: Event<Unit>) {
        // Returns null once the event is consumed, so a redelivered event does not toggle
        // Bluetooth twice.
        event.getContentIfNotHandled() ?: return
        handleResetBluetoothOnDevice()
    }

    /**
     * Invoked from the Bluetooth toggle callback. It hands the same reader and a freshly read
     * tablet flag to the view model so it can emit the next state.
     */
    fun onBluetoothResetCompleted() {
        viewModel.onResetBluetoothOnDeviceCompleted(
            readerToManage = troubleshootedReader,
            isTablet = resources.getBoolean(R.bool.isTablet),
        )
    }

    private fun onNavigateToReaderResetInstruction(event: Event<Unit>) {
        // The cast requires the host to be ReaderTroubleshootingActivity; any other host throws
        // ClassCastException.
        event.getContentIfNotHandled() ?: return
        (requireActivity() as ReaderTroubleshootingActivity).showFragment(
            fragment = BluetoothResetInstructionsFragment.newInstance(
                troubleshootedReader = troubleshootedReader
            ),
            addToBackStack = true
        )
    }

    private fun handleResetBluetoothOnDevice() {
        // Toggles the phone's Bluetooth through the helper, then reports completion to the view
        // model.
        bluetoothStateChangeHelper.toggleBluetooth(bluetoothHelper) {
            onBluetoothResetCompleted()
        }
    }
}
