/*
 * Renders Bluetooth reset options as rows and tells device rows (Phone or Tablet) from reader rows
 * by their class. Device rows show a confirmation tick once the constructor flag says Bluetooth
 * was reset, and they never show the navigation arrow. Reader rows show the arrow instead. A tap
 * hands the row's option back through the callback. The reset flag is fixed at construction, so
 * showing a new flag value needs a new adapter.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvevo.merchant.reader.databinding.SumupItemResetOptionBinding
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase

/**
 * The places where Bluetooth can be reset. The device entry shows a tick once its Bluetooth has
 * been reset; reader entries lead on to their instructions.
 */
class BtResetOptionAdapter(
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase,
    private val readerType: Reader.Type,
    private val hasBluetoothOnDeviceBeenReset: Boolean,
    private val onBtResetOptionClick: (BtResetOption) -> Unit,
) : ListAdapter<BtResetOption, BtResetOptionAdapter.BtResetOptionViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BtResetOptionViewHolder =
        BtResetOptionViewHolder(
            SumupItemResetOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )

    override fun onBindViewHolder(holder: BtResetOptionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class BtResetOptionViewHolder(
        private val binding: SumupItemResetOptionBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(option: BtResetOption) {
            val context = binding.root.context
            // Only Phone and Tablet count as device options; every other BtResetOption is treated
            // as a reader.
            val isDeviceOption = option is BtResetOption.Phone || option is BtResetOption.Tablet
            binding.ivIcon.setImageResource(option.icon)
            // Reader titles name the reader ("... on your %s"); device titles ignore the argument.
            binding.tvTitle.text = context.getString(option.title, getReaderMarketingNameUseCase(readerType))
            binding.tvDescription.setText(option.description)
            // Both conditions must hold. For example, a Phone row with the flag false shows no
            // tick, and a reader row never shows one whatever the flag is.
            binding.ivConfirmation.isVisible = isDeviceOption && hasBluetoothOnDeviceBeenReset
            binding.ivNavigationIcon.isVisible = !isDeviceOption
            // Set explicitly on every bind because recycled holders may keep a previous row's
            // visibility.
            binding.progressBar.isVisible = false
            binding.root.setOnClickListener { onBtResetOptionClick(option) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<BtResetOption>() {
        /**
         * Two options of the same subclass count as the same row, even if their contents differ.
         */
        override fun areItemsTheSame(oldItem: BtResetOption, newItem: BtResetOption) =
            oldItem.javaClass == newItem.javaClass

        /**
         * Relies on BtResetOption's own equals to decide whether a row is redrawn.
         */
        override fun areContentsTheSame(oldItem: BtResetOption, newItem: BtResetOption) =
            oldItem == newItem
    }
}
