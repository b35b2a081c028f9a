/*
 * Binds the Bluetooth connection failure screen to typed fields. These are two buttons, a header
 * bar, an icon, a title, a description and four guidelines, all under a ConstraintLayout root.
 * bind looks the children up in a fixed order: two buttons first, then the four guidelines, then
 * the header bar, icon, description and title. Six of these children are required. The first
 * required one that is missing stops the lookup, and its id is reported in a NullPointerException.
 * The guideline fields may be null on a binding that was created successfully.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

import androidx.viewbinding.ViewBinding;

public final class SumupFragmentBtConnectionFailureBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SumUpButton btnNewSetup;

  public final SumUpButton btnOpenSupport;

  public final Guideline guidelineExternalLeft;

  public final Guideline guidelineExternalRight;

  public final Guideline guidelineInternalLeft;

  public final Guideline guidelineInternalRight;

  public final SumUpHeaderBar headerBar;

  public final ImageView ivIcon;

  public final TextView tvDescription;

  public final TextView tvTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * the six required fields are non-null.
   */
  private SumupFragmentBtConnectionFailureBinding(ConstraintLayout rootView,
      SumUpButton btnNewSetup, SumUpButton btnOpenSupport,
      Guideline guidelineExternalLeft, Guideline guidelineExternalRight,
      Guideline guidelineInternalLeft, Guideline guidelineInternalRight,
      SumUpHeaderBar headerBar, ImageView ivIcon,
      TextView tvDescription, TextView tvTitle) {
    this.rootView = rootView;
    this.btnNewSetup = btnNewSetup;
    this.btnOpenSupport = btnOpenSupport;
    this.guidelineExternalLeft = guidelineExternalLeft;
    this.guidelineExternalRight = guidelineExternalRight;
    this.guidelineInternalLeft = guidelineInternalLeft;
    this.guidelineInternalRight = guidelineInternalRight;
    this.headerBar = headerBar;
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SumupFragmentBtConnectionFailureBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentBtConnectionFailureBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added manually when attachToParent is true. bind
    // therefore receives the screen root, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.sumup_fragment_bt_connection_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentBtConnectionFailureBinding bind(View rootView) {
    // A missing required view leaves the block with its id set; the guidelines are optional.
    int id;
    missingId: {
      // Each required lookup sets id before searching. After a break, id names the failed view.
      // For example, if both buttons are found but the header bar is missing, id holds the header
      // bar's id, and the icon, description and title are never searched for.
      id = R.id.btn_new_setup;
      SumUpButton btnNewSetup = (SumUpButton) ByteUtils.findChildViewById(id, rootView);
      if (btnNewSetup == null) {
        break missingId;
      }

      id = R.id.btn_open_support;
      SumUpButton btnOpenSupport = (SumUpButton) ByteUtils.findChildViewById(id, rootView);
      if (btnOpenSupport == null) {
        break missingId;
      }

      // None of the four guideline lookups sets id or breaks, so a missing guideline simply leaves
      // its field null. Callers must null-check these fields before using them.
      Guideline guidelineExternalLeft = (Guideline) ByteUtils.findChildViewById(R.id.guideline_external_left, rootView);

      Guideline guidelineExternalRight = (Guideline) ByteUtils.findChildViewById(R.id.guideline_external_right, rootView);

      Guideline guidelineInternalLeft = (Guideline) ByteUtils.findChildViewById(R.id.guideline_internal_left, rootView);

      Guideline guidelineInternalRight = (Guideline) ByteUtils.findChildViewById(R.id.guideline_internal_right, rootView);

      // The required checks resume here and leave the header bar, icon, description and title
      // non-null whenever the binding is returned.
      id = R.id.header_bar;
      SumUpHeaderBar headerBar = (SumUpHeaderBar) ByteUtils.findChildViewById(id, rootView);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ByteUtils.findChildViewById(id, rootView);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ByteUtils.findChildViewById(id, rootView);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ByteUtils.findChildViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed. A wrong root type
      // therefore throws ClassCastException and not the missing-view error.
      return new SumupFragmentBtConnectionFailureBinding((ConstraintLayout) rootView, btnNewSetup,
          btnOpenSupport, guidelineExternalLeft, guidelineExternalRight, guidelineInternalLeft,
          guidelineInternalRight, headerBar, ivIcon, tvDescription, tvTitle);
    }
    // The resource name is looked up only on failure, and it names just the first required view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
