/*
 * Shows instruction steps and numbers them from one by their position in the list. Each row sets
 * its title from a string resource. The description is shown only when the step has one.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvevo.merchant.reader.databinding.SumupItemInstructionBinding
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction

/**
 * Numbered instruction steps; a step without a description shows its title only.
 */
internal class InstructionsAdapter :
    ListAdapter<Instruction, InstructionsAdapter.InstructionViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder =
        InstructionViewHolder(
            SumupItemInstructionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        // Positions start at zero, so the item at position 0 is shown as step 1.
        holder.bind(position + 1, getItem(position))
    }

    class InstructionViewHolder(
        private val binding: SumupItemInstructionBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(number: Int, instruction: Instruction) {
            binding.tvInstructionNumber.text = number.toString()
            binding.tvInstructionTitle.setText(instruction.titleStringRes)
            // Visibility is set on every bind because a recycled row may have shown a description
            // before. The text is replaced only when a description exists.
            binding.tvInstructionDescription.isVisible = instruction.descriptionStringRes != null
            instruction.descriptionStringRes?.let { binding.tvInstructionDescription.setText(it) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Instruction>() {
        /**
         * Identity and content both use full equality, so a changed step is treated as removed and
         * re-added rather than updated in place.
         */
        override fun areItemsTheSame(oldItem: Instruction, newItem: Instruction) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Instruction, newItem: Instruction) = oldItem == newItem
    }
}
