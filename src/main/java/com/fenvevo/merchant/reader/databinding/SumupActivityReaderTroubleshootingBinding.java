/*
 * Binds the reader troubleshooting screen layout. It exposes the ConstraintLayout root and a
 * FrameLayout that serves as a fragment container. inflate always passes the inflated root to
 * bind. bind requires the container child and throws NullPointerException with its resource name
 * if it is absent.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevo.merchant.reader.R;

import androidx.viewbinding.ViewBinding;

public final class SumupActivityReaderTroubleshootingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout fragmentContainer;

  private SumupActivityReaderTroubleshootingBinding(ConstraintLayout rootView,
      FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SumupActivityReaderTroubleshootingBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupActivityReaderTroubleshootingBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and attached manually afterwards, so the binding's
    // root is the layout and never the parent. parent must be non-null when attaching.
    View root = inflater.inflate(R.layout.sumup_activity_reader_troubleshooting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupActivityReaderTroubleshootingBinding bind(View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      // The container is the only required child, so id can only hold this value when the throw
      // below is reached.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ByteUtils.findChildViewById(id, rootView);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new SumupActivityReaderTroubleshootingBinding((ConstraintLayout) rootView,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
