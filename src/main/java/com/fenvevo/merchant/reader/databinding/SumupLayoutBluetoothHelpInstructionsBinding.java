/*
 * Holds typed references to the views of the Bluetooth help-instructions screen, a layout whose
 * root is a ConstraintLayout. The inflate overloads build the tree from
 * R.layout.sumup_layout_bluetooth_help_instructions and pass it to bind. bind requires ten views
 * and stops at the first one that is null. The container and the two guidelines are optional, so
 * their fields may hold null. A missing required view ends the labeled block with id still set to
 * that view's ID, which then names the view in the thrown exception.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

public final class SumupLayoutBluetoothHelpInstructionsBinding implements ViewBinding {
  /**
   * Returned by getRoot and cast from the view passed to bind.
   */
  private final ConstraintLayout rootView;

  public final SumUpButton btnConnect;

  /**
   * May be null, because bind stores the lookup result without checking it, so callers must check
   * before use.
   */
  public final ConstraintLayout container;

  public final Group groupSoftwareUpdate;

  /**
   * Like guidelineRight, may be null, because bind stores the lookup result without checking it.
   */
  public final Guideline guidelineBtn;

  public final Guideline guidelineRight;

  public final SumUpHeaderBar headerBar;

  public final ImageView ivNotify;

  public final ImageView ivReaderIcon;

  public final RecyclerView rvInstruction;

  public final TextView tvHelpTitle;

  public final TextView tvNotifyAction;

  public final TextView tvNotifyDescription;

  public final TextView tvNotifyTitle;

  private SumupLayoutBluetoothHelpInstructionsBinding(ConstraintLayout rootView,
      SumUpButton btnConnect, ConstraintLayout container,
      Group groupSoftwareUpdate, Guideline guidelineBtn,
      Guideline guidelineRight, SumUpHeaderBar headerBar,
      ImageView ivNotify, ImageView ivReaderIcon,
      RecyclerView rvInstruction, TextView tvHelpTitle,
      TextView tvNotifyAction, TextView tvNotifyDescription,
      TextView tvNotifyTitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.container = container;
    this.groupSoftwareUpdate = groupSoftwareUpdate;
    this.guidelineBtn = guidelineBtn;
    this.guidelineRight = guidelineRight;
    this.headerBar = headerBar;
    this.ivNotify = ivNotify;
    this.ivReaderIcon = ivReaderIcon;
    this.rvInstruction = rvInstruction;
    this.tvHelpTitle = tvHelpTitle;
    this.tvNotifyAction = tvNotifyAction;
    this.tvNotifyDescription = tvNotifyDescription;
    this.tvNotifyTitle = tvNotifyTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and nothing attached.
   */
  public static SumupLayoutBluetoothHelpInstructionsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupLayoutBluetoothHelpInstructionsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards so that bind receives the layout's own root;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_layout_bluetooth_help_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Optional lookups pass the ID straight to the call and never update id, so after a break, id
   * always names the required view that failed, never an optional one.
   */
  public static SumupLayoutBluetoothHelpInstructionsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_connect;
      SumUpButton btnConnect = (SumUpButton) ByteUtils.findViewById(id, rootView);
      if (btnConnect == null) {
        break missingId;
      }

      // Not present in every layout variant, so it may be null
      ConstraintLayout container = (ConstraintLayout) ByteUtils.findViewById(R.id.container, rootView);

      id = R.id.group_software_update;
      Group groupSoftwareUpdate = (Group) ByteUtils.findViewById(id, rootView);
      if (groupSoftwareUpdate == null) {
        break missingId;
      }

      // Optional guidelines, may be null
      Guideline guidelineBtn = (Guideline) ByteUtils.findViewById(R.id.guideline_btn, rootView);
      Guideline guidelineRight = (Guideline) ByteUtils.findViewById(R.id.guideline_right, rootView);

      id = R.id.header_bar;
      SumUpHeaderBar headerBar = (SumUpHeaderBar) ByteUtils.findViewById(id, rootView);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.iv_notify;
      ImageView ivNotify = (ImageView) ByteUtils.findViewById(id, rootView);
      if (ivNotify == null) {
        break missingId;
      }

      id = R.id.iv_reader_icon;
      ImageView ivReaderIcon = (ImageView) ByteUtils.findViewById(id, rootView);
      if (ivReaderIcon == null) {
        break missingId;
      }

      id = R.id.rv_instruction;
      RecyclerView rvInstruction = (RecyclerView) ByteUtils.findViewById(id, rootView);
      if (rvInstruction == null) {
        break missingId;
      }

      id = R.id.tv_help_title;
      TextView tvHelpTitle = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvHelpTitle == null) {
        break missingId;
      }

      id = R.id.tv_notify_action;
      TextView tvNotifyAction = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvNotifyAction == null) {
        break missingId;
      }

      id = R.id.tv_notify_description;
      TextView tvNotifyDescription = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvNotifyDescription == null) {
        break missingId;
      }

      id = R.id.tv_notify_title;
      TextView tvNotifyTitle = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvNotifyTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every required view is found, and it throws
      // ClassCastException if the root is of a different type.
      return new SumupLayoutBluetoothHelpInstructionsBinding((ConstraintLayout) rootView, btnConnect,
          container, groupSoftwareUpdate, guidelineBtn, guidelineRight, headerBar, ivNotify,
          ivReaderIcon, rvInstruction, tvHelpTitle, tvNotifyAction, tvNotifyDescription,
          tvNotifyTitle);
    }
    // Names only the first missing required view in lookup order, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
