/*
 * Gives typed access to the views of the reader-not-found layout: two buttons, a header bar, an
 * icon, three text views and four optional guidelines. The inflate overloads inflate that layout
 * and route the root into bind. bind looks up each view by id in a fixed order, stops at the first
 * absent required view and throws with its resource name. Otherwise it builds the binding through
 * the private constructor.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

public final class SumupFragmentReaderNotFoundBinding implements ViewBinding {
  @NonNull
  public final SumUpButton btnConnect;

  /**
   * Required like btnConnect; bind throws if either button is absent.
   */
  @NonNull
  public final SumUpButton btnNewSetup;

  /**
   * Nullable because bind stores the lookup result for every guideline without a null check, so
   * each one may be null when the layout has no view with that id.
   */
  @Nullable
  public final Guideline guidelineExternalLeft;

  @Nullable
  public final Guideline guidelineExternalRight;

  @Nullable
  public final Guideline guidelineInternalLeft;

  @Nullable
  public final Guideline guidelineInternalRight;

  @NonNull
  public final SumUpHeaderBar headerBar;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvTitle;

  /**
   * Root returned by getRoot; the constructor receives it already cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private SumupFragmentReaderNotFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumUpButton btnConnect, @NonNull SumUpButton btnNewSetup,
      @Nullable Guideline guidelineExternalLeft, @Nullable Guideline guidelineExternalRight,
      @Nullable Guideline guidelineInternalLeft, @Nullable Guideline guidelineInternalRight,
      @NonNull SumUpHeaderBar headerBar, @NonNull ImageView ivIcon,
      @NonNull TextView tvDescription, @NonNull TextView tvHelp, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnNewSetup = btnNewSetup;
    this.guidelineExternalLeft = guidelineExternalLeft;
    this.guidelineExternalRight = guidelineExternalRight;
    this.guidelineInternalLeft = guidelineInternalLeft;
    this.guidelineInternalRight = guidelineInternalRight;
    this.headerBar = headerBar;
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
    this.tvHelp = tvHelp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFragmentReaderNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no layout params from a container. A ViewGroup that
    // later adds it through addView supplies its own default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentReaderNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always runs on this layout's own root. When
    // attachToParent is true the root is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.sumup_fragment_reader_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentReaderNotFoundBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order decides which id is reported when several views are absent. With both
    // btn_connect and btn_new_setup missing, the block breaks at btn_connect and only that id
    // reaches the message.
    missingId: {
      id = R.id.btn_connect;
      SumUpButton btnConnect = (SumUpButton) ByteUtils.findViewById(id, rootView);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_new_setup;
      SumUpButton btnNewSetup = (SumUpButton) ByteUtils.findViewById(id, rootView);
      if (btnNewSetup == null) {
        break missingId;
      }

      // The guidelines are optional and may be null.
      id = R.id.guideline_external_left;
      Guideline guidelineExternalLeft = (Guideline) ByteUtils.findViewById(id, rootView);

      id = R.id.guideline_external_right;
      Guideline guidelineExternalRight = (Guideline) ByteUtils.findViewById(id, rootView);

      id = R.id.guideline_internal_left;
      Guideline guidelineInternalLeft = (Guideline) ByteUtils.findViewById(id, rootView);

      id = R.id.guideline_internal_right;
      Guideline guidelineInternalRight = (Guideline) ByteUtils.findViewById(id, rootView);

      // id was overwritten by each guideline lookup, but none of those can break, so a guideline
      // id is never the one reported.
      id = R.id.header_bar;
      SumUpHeaderBar headerBar = (SumUpHeaderBar) ByteUtils.findViewById(id, rootView);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ByteUtils.findViewById(id, rootView);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ByteUtils.findViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // Every required reference is non-null here, so the constructor's NonNull parameters hold;
      // the guidelines pass through as they were found.
      return new SumupFragmentReaderNotFoundBinding((ConstraintLayout) rootView, btnConnect,
          btnNewSetup, guidelineExternalLeft, guidelineExternalRight, guidelineInternalLeft,
          guidelineInternalRight, headerBar, ivIcon, tvDescription, tvHelp, tvTitle);
    }
    // getResourceName converts the saved int id, for example R.id.tv_help, into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
