/*
 * Wraps the pagination loading layout, whose root is a single ProgressBar, in a binding with no
 * child fields. inflate creates the view and passes it to bind, which checks for null and casts
 * the root.
 */
package com.fenvevo.base.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenvevo.base.common.R;

import androidx.viewbinding.ViewBinding;

public final class PaginationLoadingViewHolderBinding implements ViewBinding {
  private final ProgressBar rootView;

  private PaginationLoadingViewHolderBinding(ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  public ProgressBar getRoot() {
    return rootView;
  }

  public static PaginationLoadingViewHolderBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PaginationLoadingViewHolderBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the ProgressBar itself, not the parent.
    View root = inflater.inflate(R.layout.pagination_loading_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaginationLoadingViewHolderBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a ProgressBar.
    return new PaginationLoadingViewHolderBinding((ProgressBar) rootView);
  }
}
