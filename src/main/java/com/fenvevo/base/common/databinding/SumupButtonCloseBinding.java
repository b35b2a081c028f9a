/*
 * Binds the close-button layout, whose root is itself an ImageView, so rootView and btnClose refer
 * to the same view object. inflate creates the view and hands it to bind, which rejects a null
 * root and casts it.
 */
package com.fenvevo.base.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvevo.base.common.R;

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
    View root = inflater.inflate(R.layout.sumup_button_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupButtonCloseBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the close button is the root, and a root of any other type fails
    // with ClassCastException here.
    ImageView btnClose = (ImageView) rootView;

    return new SumupButtonCloseBinding((ImageView) rootView, btnClose);
  }
}
