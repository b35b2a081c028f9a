/*
 * Shows a Bluetooth connection failure troubleshooting screen for the reader passed in the
 * fragment arguments. After Dagger injection in onCreate, onViewCreated wires the click listeners,
 * subscribes to the view model's UI state and support-page event, then calls viewModel.init with
 * the reader and the tablet resource flag. Each UI state fills the title, description and reader
 * image from resource ids, formatting the title with the reader's marketing name and the
 * description with the device type text. The header buttons, the new-setup button and system back
 * all finish the host activity. The support button asks the view model for a URL, which opens in
 * an in-app web view or a Chrome tab depending on config.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.Event
import com.fenvevo.base.common.util.WebUtil
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentBtConnectionFailureBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtConnectionFailureUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import com.fenvevo.merchant.reader.webview.ReaderWebViewActivity
import javax.inject.Inject

/**
 * Bluetooth connection failure troubleshooting fragment
 */
internal class BtConnectionFailureFragment :
    Fragment(R.layout.sumup_fragment_bt_connection_failure) {

    /**
     * Built lazily on first access, so the injected use cases and config are already set when the
     * factory passes them on. ViewModelProvider keeps the same instance for this fragment across
     * configuration changes.
     */
    private val viewModel: BtConnectionFailureViewModel by lazy {
        ViewModelProvider(
            this,
            BtConnectionFailureViewModel.Factory(
                configProvider = configProvider,
                getReaderMarketingNameUseCase = getReaderMarketingNameUseCase,
                getMobileDeviceTypeUseCase = getMobileDeviceTypeUseCase,
                getBaseSupportUrlByCountryUseCase = getBaseSupportUrlByCountryUseCase
            )
        )[BtConnectionFailureViewModel::class.java]
    }

    private val binding: SumupFragmentBtConnectionFailureBinding by viewBinding {
        SumupFragmentBtConnectionFailureBinding.bind(it)
    }

    /**
     * Read on first use in onViewCreated; a missing argument, or one that is not a
     * TroubleshootedReader, throws IllegalArgumentException naming the key.
     */
    private val troubleshootedReader: TroubleshootedReader by lazy {
        arguments?.get(TROUBLESHOOTED_READER_ARG) as? TroubleshootedReader
            ?: throw IllegalArgumentException(
                "Missing $TROUBLESHOOTED_READER_ARG key"
            )
    }

    @Inject
    lateinit var getBtConnectionFailureUiModelUseCase: GetBtConnectionFailureUiModelUseCase

    @Inject
    lateinit var configProvider: ConfigProvider

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var getMobileDeviceTypeUseCase: GetMobileDeviceTypeUseCase

    @Inject
    lateinit var getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase

    @Inject
    lateinit var webUtil: WebUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before the first viewModel access, because its factory reads these
        // lateinit fields and would throw if they were unset.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Enabled from construction, so system back closes the activity instead of the default back
     * handling. It is registered with the activity's dispatcher in initListener.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeActivity()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initObservers()
        // isTablet is a boolean resource, so the value passed follows the current configuration
        // qualifiers.
        viewModel.init(troubleshootedReader, resources.getBoolean(R.bool.isTablet))
    }

    private fun handleUiState(uiState: BtConnectionFailureUiState) =
        with(binding) {
            with(uiState.btConnectionFailureUiModel) {
                // deviceType is a string resource id. Its resolved text fills the description's
                // format argument, while readerMarketingName fills the title's.
                val deviceType = getString(uiState.deviceType)

                tvTitle.setText(getString(this.title, uiState.readerMarketingName))
                tvDescription.setText(getString(this.description, deviceType))

                ivIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), this.readerImg))
            }
        }

    private fun initListener() = with(binding) {
        headerBar.binding.closeButton.setOnClickListener { closeActivity() }
        headerBar.binding.backButton.setOnClickListener { closeActivity() }
        headerBar.binding.navigationButton.setOnClickListener { closeActivity() }
        btnNewSetup.setOnClickListener { closeActivity() }
        btnOpenSupport.setOnClickListener { viewModel.onSupportClicked() }
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    private fun initObservers() {
        viewModel.uiState.observe(viewLifecycleOwner, this::handleUiState)

        // Only non-null content from getContentIfNotHandled is turned into a Uri and opened.
        viewModel.openSupportPageEvent.observe(viewLifecycleOwner) { event: Event<String> ->
            event.getContentIfNotHandled()?.let { openSupportPage(it.toUri()) }
        }
    }

    private fun openSupportPage(uri: Uri) {
        // Register builds show the page in ReaderWebViewActivity; other builds open it in a Chrome
        // custom tab through WebUtil.
        if (configProvider.isRegisterApp) {
            requireActivity().startActivity(
                ReaderWebViewActivity.getIntent(requireActivity().baseContext, uri)
            )
        } else {
            webUtil.openChromeTab(requireActivity(), uri)
        }
    }

    private fun closeActivity() {
        requireActivity().finish()
    }

    companion object {
        private const val TROUBLESHOOTED_READER_ARG = "TROUBLESHOOTED_READER_ARG"

        /**
         * Stores the reader as a Serializable under the private key that troubleshootedReader
         * later reads back.
         */
        fun newInstance(troubleshootedReader: TroubleshootedReader) =
            BtConnectionFailureFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TROUBLESHOOTED_READER_ARG, troubleshootedReader)
                }
            }
    }
}
