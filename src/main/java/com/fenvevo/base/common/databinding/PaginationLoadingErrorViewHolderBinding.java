/*
 * Binds the pagination loading-error layout to typed fields for its button and message views.
 * inflate builds the view tree and passes it to bind, which looks up each child by id and either
 * wraps the root and children in a binding or throws, naming the first missing id.
 */
package com.fenvevo.base.common.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevo.base.common.R;
import com.fenvevo.designlib.circuitui.components.SumUpButton;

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
    return inflate(inflater, null, false);
  }

  public static PaginationLoadingErrorViewHolderBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the call return the layout's own root rather than the parent, and
    // attaching is then done by hand; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pagination_loading_error_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaginationLoadingErrorViewHolderBinding bind(View rootView) {
    int id;
    // A break out of this block leaves id holding the lookup that failed; for example, if the
    // button is found but the message is not, id is R.id.message and the exception names that
    // resource.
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

      return new PaginationLoadingErrorViewHolderBinding((LinearLayout) rootView, button, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
