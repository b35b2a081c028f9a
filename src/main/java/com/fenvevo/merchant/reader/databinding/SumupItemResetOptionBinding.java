/*
 * Holds typed references to the views of the reset-option list item, a layout whose root is a
 * MaterialCardView. Both inflate overloads build the view tree from
 * R.layout.sumup_item_reset_option and pass it to bind. bind looks up each child by ID in a fixed
 * order and returns a binding only if every lookup succeeds. On the first null result, control
 * leaves the labeled block with id still holding the failing ID, which becomes the resource name
 * in the exception message.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.fenvevo.merchant.reader.R;

public final class SumupItemResetOptionBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed as readerItemRoot.
   */
  private final MaterialCardView rootView;

  public final Barrier barrier;

  public final ConstraintLayout itemContainer;

  public final ImageView ivConfirmation;

  public final ImageView ivIcon;

  public final ImageView ivNavigationIcon;

  public final ProgressBar progressBar;

  /**
   * Refers to the same object as rootView, because bind casts the root itself instead of looking
   * up a child.
   */
  public final MaterialCardView readerItemRoot;

  public final TextView tvDescription;

  public final TextView tvTitle;

  private SumupItemResetOptionBinding(MaterialCardView rootView, Barrier barrier,
      ConstraintLayout itemContainer, ImageView ivConfirmation,
      ImageView ivIcon, ImageView ivNavigationIcon,
      ProgressBar progressBar, MaterialCardView readerItemRoot,
      TextView tvDescription, TextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.itemContainer = itemContainer;
    this.ivConfirmation = ivConfirmation;
    this.ivIcon = ivIcon;
    this.ivNavigationIcon = ivNavigationIcon;
    this.progressBar = progressBar;
    this.readerItemRoot = readerItemRoot;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so nothing is attached and no container is available for the XML root's layout
   * parameters.
   */
  public static SumupItemResetOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupItemResetOptionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so root is the
    // inflated card rather than the parent, which bind requires; when attachToParent is true,
    // parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.sumup_item_reset_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before the call so that a break leaves the missing view's ID for the
   * message below; a view of the wrong type causes a ClassCastException rather than the
   * missing-view exception.
   */
  public static SumupItemResetOptionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ByteUtils.findViewById(id, rootView);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.item_container;
      ConstraintLayout itemContainer = (ConstraintLayout) ByteUtils.findViewById(id, rootView);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.iv_confirmation;
      ImageView ivConfirmation = (ImageView) ByteUtils.findViewById(id, rootView);
      if (ivConfirmation == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ByteUtils.findViewById(id, rootView);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_navigation_icon;
      ImageView ivNavigationIcon = (ImageView) ByteUtils.findViewById(id, rootView);
      if (ivNavigationIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ByteUtils.findViewById(id, rootView);
      if (progressBar == null) {
        break missingId;
      }

      // No lookup happens here: the root is cast directly, so it cannot be reported missing and id
      // is not updated.
      MaterialCardView readerItemRoot = (MaterialCardView) rootView;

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

      return new SumupItemResetOptionBinding((MaterialCardView) rootView, barrier, itemContainer,
          ivConfirmation, ivIcon, ivNavigationIcon, progressBar, readerItemRoot, tvDescription,
          tvTitle);
    }
    // Reached only through a break; for example, a missing tv_title gives a message ending in
    // id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
