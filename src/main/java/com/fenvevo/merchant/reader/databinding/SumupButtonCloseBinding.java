/*
 * Binds the close button layout, in which one ImageView is both the root and the button. bind
 * checks only for null and performs no child lookups.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvevo.merchant.reader.R;

import androidx.viewbinding.ViewBinding;

public final class SumupButtonCloseBinding implements ViewBinding {
  private final ImageView rootView;

  public final ImageView btnClose;

  private SumupButtonCloseBinding(ImageView rootView, ImageView btnClose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static SumupButtonCloseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupButtonCloseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added manually, so bind always receives the ImageView
    // and not the parent.
    View root = inflater.inflate(R.layout.sumup_button_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupButtonCloseBinding bind(View rootView) {
    // A null view is rejected with this message before the casts run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // btnClose and getRoot refer to the same ImageView, so a listener set on either one applies to
    // the whole layout.
    ImageView btnClose = (ImageView) rootView;
    return new SumupButtonCloseBinding((ImageView) rootView, btnClose);
  }
}
