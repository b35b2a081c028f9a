/*
 * Binds the pagination error row layout to typed fields: its LinearLayout root, a button and a
 * message TextView. Both inflate overloads end in bind, which finds each required child by id and
 * throws NullPointerException naming the first child it cannot find. A caller needs no further
 * null checks on button or message.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.merchant.reader.R;

import androidx.viewbinding.ViewBinding;

public final class PaginationLoadingErrorViewHolderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SumUpButton button;

  public final TextView message;

  private PaginationLoadingErrorViewHolderBinding(LinearLayout rootView,
      SumUpButton button, TextView message) {
    this.rootView = rootView;
    this.button = button;
    this.message = message;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PaginationLoadingErrorViewHolderBinding inflate(
      LayoutInflater inflater) {
    // A null parent with attach false returns an unattached row, which suits a caller that adds
    // the view itself later.
    return inflate(inflater, null, false);
  }

  public static PaginationLoadingErrorViewHolderBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false, and the view is then added by hand when
    // requested. As a result bind always receives the inflated root and not the parent. parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pagination_loading_error_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaginationLoadingErrorViewHolderBinding bind(View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.button;
      SumUpButton button = (SumUpButton) ByteUtils.findChildViewById(id, rootView);
      if (button == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ByteUtils.findChildViewById(id, rootView);
      if (message == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element is anything else fails
      // here with ClassCastException.
      return new PaginationLoadingErrorViewHolderBinding((LinearLayout) rootView, button, message);
    }
    // The id left by the break is turned into its resource name so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
