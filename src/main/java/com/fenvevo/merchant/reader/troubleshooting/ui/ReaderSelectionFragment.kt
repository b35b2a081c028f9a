/*
 * Shows a list of card reader types for troubleshooting and moves to the next step when one is
 * picked. Dagger fills the use cases in onCreate. onViewCreated then builds the list from the view
 * model, sends every header tap to back navigation and observes the view model's selection. A tap
 * goes from the adapter callback to the view model, comes back through LiveData, and ends by
 * pushing ReaderNotFoundFragment with the caller taken from the arguments.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentReaderSelectionBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject

class ReaderSelectionFragment : Fragment(R.layout.sumup_fragment_reader_selection) {

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var getReaderSelectionIconUseCase: GetReaderSelectionIconUseCase

    @Inject
    lateinit var getTroubleshootedReaderArrayByCountryUseCase:
            GetTroubleshootedReaderArrayByCountryUseCase

    /**
     * Created on its first read in initView and scoped to this fragment, so it outlives
     * configuration changes. The factory runs only when no instance exists yet, and the injected
     * use case must be set by then.
     */
    private val viewModel: ReaderSelectionViewModel by lazy {
        ViewModelProvider(
            this,
            ReaderSelectionViewModel.Factory(getTroubleshootedReaderArrayByCountryUseCase)
        ).get(ReaderSelectionViewModel::class.java)
    }

    private val binding by viewBinding(SumupFragmentReaderSelectionBinding::bind)

    /**
     * Read only when a reader is picked, so a missing or wrongly typed CALLER_ARG throws at that
     * point, not when the fragment is created. newInstance is what sets it.
     */
    private val troubleshootingCaller: TroubleshootingCaller by lazy {
        arguments?.get("CALLER_ARG") as? TroubleshootingCaller
            ?: throw IllegalArgumentException("Missing CALLER_ARG key")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before anything reads the injected fields; otherwise the viewModel factory
        // would hit an uninitialized lateinit property.
        DaggerHandler.getReaderComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListeners()
        initObservers()
    }

    private fun initView() {
        val readerListAdapter = ReaderSelectionAdapter(
            getReaderSelectionIconUseCase = getReaderSelectionIconUseCase,
            getReaderMarketingNameUseCase = getReaderMarketingNameUseCase,
        ) {
            // The tap doesn't navigate here; the view model posts the choice back through
            // troubleshootedReader, which initObservers handles.
            viewModel.onReaderSelected(it)
        }
        // Built once per view from the country's string array; any entry that isn't a Reader.Type
        // name makes this throw.
        readerListAdapter.submitList(viewModel.getReaderList(resources))

        binding.rvReaderList.apply {
            adapter = readerListAdapter
            setHasFixedSize(true)
        }
    }

    private fun initListeners() {
        // All three header controls do the same thing: a back press on the hosting activity.
        binding.headerBar.apply {
            binding.endAction.setOnClickListener { requireActivity().onBackPressed() }
            binding.backButton.setOnClickListener { requireActivity().onBackPressed() }
            binding.title.setOnClickListener { requireActivity().onBackPressed() }
        }
    }

    private fun initObservers() {
        viewModel.troubleshootedReader.observe(viewLifecycleOwner) {
            handleTroubleshootedReader(it)
        }
    }

    private fun handleTroubleshootedReader(event: Event<TroubleshootedReader>) {
        // A null result ends here. This happens, for example, when LiveData redelivers an event to
        // a new view and Event reports it as already handled, so no second fragment is pushed.
        event.getContentIfNotHandled() ?: return
        val troubleshootedReader = event.peekContent()

        showNextTroubleshootingStep(troubleshootedReader)
    }

    private fun showNextTroubleshootingStep(troubleshootedReader: TroubleshootedReader) {
        // Throws ClassCastException if any other activity hosts this fragment.
        val activity = requireActivity() as ReaderTroubleshootingActivity

        // Added to the back stack so that back returns to this list.
        activity.showFragment(
            ReaderNotFoundFragment.newInstance(
                caller = troubleshootingCaller,
                troubleshootedReader = troubleshootedReader,
            ),
            addToBackStack = true
        )
    }

    companion object {
        fun newInstance(caller: TroubleshootingCaller): ReaderSelectionFragment {
            return ReaderSelectionFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read by troubleshootingCaller.
                    putSerializable("CALLER_ARG", caller)
                }
            }
        }
    }
}
