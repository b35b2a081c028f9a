/*
 * Shows a list of reader types, each row with a marketing name and a selection icon, and reports
 * taps through the click callback. Lists are handed to ListAdapter, which uses DiffCallback to
 * work out row changes. The view holder is an inner class because it reads both use cases and the
 * callback from the adapter.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvevo.merchant.reader.databinding.SumupItemReaderBinding
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import androidx.appcompat.content.res.AppCompatResources

class ReaderSelectionAdapter(
    private val getReaderSelectionIconUseCase: GetReaderSelectionIconUseCase,
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    private val onReaderClickedListener: (Reader.Type) -> Unit,
) : ListAdapter<Reader.Type, ReaderSelectionAdapter.CompatibilityCheckViewHolder>(ReaderSelectionAdapter.DiffCallback()) {

    /**
     * getItem reads from the list most recently submitted to the adapter.
     */
    override fun onBindViewHolder(holder: CompatibilityCheckViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CompatibilityCheckViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // lets the row's layout params be resolved against it.
        return CompatibilityCheckViewHolder(
            SumupItemReaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class CompatibilityCheckViewHolder(
        private val binding: SumupItemReaderBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {

        /**
         * Runs on every rebind. The click listener is replaced each time, so it always captures
         * the type currently bound to this holder.
         */
        fun bind(reader: Reader.Type) {
            binding.tvReaderName.setText(getReaderMarketingNameUseCase(reader))
            // The icon use case's result is resolved as a drawable resource id against the row's
            // own context.
            binding.ivReaderIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    binding.root.context,
                    getReaderSelectionIconUseCase(reader)
                )
            )
            binding.root.setOnClickListener { onReaderClickedListener(reader) }
        }
    }

    /**
     * Calculates the diff between two non-null items in a list.
     */
    class DiffCallback : DiffUtil.ItemCallback<Reader.Type>() {

        /**
         * Reader.Type constants compare by identity, so equal ordinals mean equal items.
         * areContentsTheSame then always agrees with this check, and rows are only inserted,
         * removed or moved, never changed in place.
         */
        override fun areItemsTheSame(oldItem: Reader.Type, newItem: Reader.Type): Boolean {
            return oldItem.ordinal == newItem.ordinal
        }

        override fun areContentsTheSame(oldItem: Reader.Type, newItem: Reader.Type): Boolean {
            return oldItem == newItem
        }
    }
}
