/*
 * Binds the pagination loading row, whose layout consists of a single ProgressBar that is also the
 * root. bind performs no child lookups: it rejects a null view and casts the view it receives.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenvevo.merchant.reader.R;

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

  public static PaginationLoadingViewHolderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PaginationLoadingViewHolderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand when attachToParent is true, so bind
    // receives the ProgressBar itself.
    View root = inflater.inflate(R.layout.pagination_loading_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaginationLoadingViewHolderBinding bind(View rootView) {
    // This null check is the only validation; a non-null view of the wrong type fails at the cast
    // below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PaginationLoadingViewHolderBinding((ProgressBar) rootView);
  }
}
