/*
 * Binds one instruction item row: a ConstraintLayout root holding title, number and description
 * text views. inflate inflates the row layout and calls bind. bind reuses the root as
 * instructionItemContainer and looks up the three text views by id, throwing with the resource
 * name of the first one missing.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.merchant.reader.R;

public final class SumupItemInstructionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root itself rather than by id.
   */
  @NonNull
  public final ConstraintLayout instructionItemContainer;

  @NonNull
  public final TextView tvInstructionDescription;

  @NonNull
  public final TextView tvInstructionNumber;

  @NonNull
  public final TextView tvInstructionTitle;

  private SumupItemInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout instructionItemContainer,
      @NonNull TextView tvInstructionDescription, @NonNull TextView tvInstructionNumber,
      @NonNull TextView tvInstructionTitle) {
    this.rootView = rootView;
    this.instructionItemContainer = instructionItemContainer;
    this.tvInstructionDescription = tvInstructionDescription;
    this.tvInstructionNumber = tvInstructionNumber;
    this.tvInstructionTitle = tvInstructionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupItemInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root layout params derived from that
   * parent while leaving it unattached. Passing true adds it through addView and then needs a
   * non-null parent.
   */
  @NonNull
  public static SumupItemInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sumup_item_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupItemInstructionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast comes before any id is assigned and cannot break the block, so a later lookup
      // always sets id before any break.
      ConstraintLayout instructionItemContainer = (ConstraintLayout) rootView;

      id = R.id.tv_instruction_description;
      TextView tvInstructionDescription = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvInstructionDescription == null) {
        break missingId;
      }

      id = R.id.tv_instruction_number;
      TextView tvInstructionNumber = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvInstructionNumber == null) {
        break missingId;
      }

      id = R.id.tv_instruction_title;
      TextView tvInstructionTitle = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvInstructionTitle == null) {
        break missingId;
      }

      // The root is cast a second time here; both the root field and instructionItemContainer end
      // up referring to it.
      return new SumupItemInstructionBinding((ConstraintLayout) rootView,
          instructionItemContainer, tvInstructionDescription, tvInstructionNumber,
          tvInstructionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
