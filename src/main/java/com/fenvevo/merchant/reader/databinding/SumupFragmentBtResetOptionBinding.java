/*
 * Binds the views of one inflated layout to typed fields so callers reach them without repeated
 * lookups. Callers get an instance through either inflate overload, which inflates the layout and
 * passes its root to bind, or they call bind directly on a view they already inflated. bind looks
 * up each view by id under the root and throws, naming the resource id, if a required view is
 * missing. Otherwise it passes the found views to the private constructor, which stores them in
 * final fields.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

public final class SumupFragmentBtResetOptionBinding implements ViewBinding {
  @NonNull
  public final SumUpButton btnConnect;

  /**
   * The four guideline fields may be null, because bind stores whatever the lookup returned for
   * them without checking; code that uses them must test for null.
   */
  @Nullable
  public final Guideline guidelineLeftBtn;

  @Nullable
  public final Guideline guidelineLeftResetOption;

  @Nullable
  public final Guideline guidelineRightBtn;

  @Nullable
  public final Guideline guidelineRightResetOption;

  @NonNull
  public final SumUpHeaderBar headerBar;

  @NonNull
  public final RecyclerView rvResetOption;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Returned by getRoot. bind casts the inflated root to ConstraintLayout, so a layout with
   * another root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private SumupFragmentBtResetOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumUpButton btnConnect, @Nullable Guideline guidelineLeftBtn,
      @Nullable Guideline guidelineLeftResetOption, @Nullable Guideline guidelineRightBtn,
      @Nullable Guideline guidelineRightResetOption, @NonNull SumUpHeaderBar headerBar,
      @NonNull RecyclerView rvResetOption, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.guidelineLeftBtn = guidelineLeftBtn;
    this.guidelineLeftResetOption = guidelineLeftResetOption;
    this.guidelineRightBtn = guidelineRightBtn;
    this.guidelineRightResetOption = guidelineRightResetOption;
    this.headerBar = headerBar;
    this.rvResetOption = rvResetOption;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFragmentBtResetOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentBtResetOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent only to build the root's layout
    // params. Attaching, if asked for, happens in the next step, and in that case parent is
    // dereferenced and must be non-null.
    View root = inflater.inflate(R.layout.sumup_fragment_bt_reset_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentBtResetOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is written to the local before its lookup, so on a break id names exactly the view
    // that was not found. For example, if header_bar is absent, id is R.id.header_bar when control
    // reaches the throw.
    missingId: {
      id = R.id.btn_connect;
      SumUpButton btnConnect = (SumUpButton) ByteUtils.findViewById(id, rootView);
      if (btnConnect == null) {
        break missingId;
      }

      // The guidelines are optional and may be null.
      id = R.id.guideline_left_btn;
      Guideline guidelineLeftBtn = (Guideline) ByteUtils.findViewById(id, rootView);

      id = R.id.guideline_left_reset_option;
      Guideline guidelineLeftResetOption = (Guideline) ByteUtils.findViewById(id, rootView);

      id = R.id.guideline_right_btn;
      Guideline guidelineRightBtn = (Guideline) ByteUtils.findViewById(id, rootView);

      id = R.id.guideline_right_reset_option;
      Guideline guidelineRightResetOption = (Guideline) ByteUtils.findViewById(id, rootView);

      id = R.id.header_bar;
      SumUpHeaderBar headerBar = (SumUpHeaderBar) ByteUtils.findViewById(id, rootView);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.rv_reset_option;
      RecyclerView rvResetOption = (RecyclerView) ByteUtils.findViewById(id, rootView);
      if (rvResetOption == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      return new SumupFragmentBtResetOptionBinding((ConstraintLayout) rootView, btnConnect,
          guidelineLeftBtn, guidelineLeftResetOption, guidelineRightBtn, guidelineRightResetOption,
          headerBar, rvResetOption, tvDescription, tvTitle);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the message
    // points at the layout entry rather than at a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
