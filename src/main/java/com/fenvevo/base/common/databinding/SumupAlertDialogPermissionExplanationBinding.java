/*
 * Binds the permission-explanation dialog layout, a LinearLayout root, to typed fields for its
 * continue button, image, message and title views. inflate builds the tree from the layout
 * resource and passes it to bind, which resolves the four children in a fixed order and either
 * returns a binding holding them or throws a NullPointerException naming the first id it could not
 * find. The fields are final and public, so callers read the views directly after one bind.
 */
package com.fenvevo.base.common.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvevo.base.common.R;
import com.fenvevo.designlib.circuitui.components.SumUpButton;

import androidx.viewbinding.ViewBinding;

public final class SumupAlertDialogPermissionExplanationBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SumUpButton continueButton;

  public final ImageView imagePermissionExplanation;

  public final TextView messagePermissionExplanation;

  public final TextView titlePermissionExplanation;

  private SumupAlertDialogPermissionExplanationBinding(LinearLayout rootView,
      SumUpButton continueButton, ImageView imagePermissionExplanation,
      TextView messagePermissionExplanation,
      TextView titlePermissionExplanation) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.imagePermissionExplanation = imagePermissionExplanation;
    this.messagePermissionExplanation = messagePermissionExplanation;
    this.titlePermissionExplanation = titlePermissionExplanation;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SumupAlertDialogPermissionExplanationBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupAlertDialogPermissionExplanationBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards so that the returned root is the
    // layout's LinearLayout rather than the parent; attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.sumup_alert_dialog_permission_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupAlertDialogPermissionExplanationBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id equal to the first missing view;
    // if the continue button and image are found but the message is not, the thrown message names
    // message_permission_explanation and the title is never looked up.
    missingId: {
      id = R.id.continue_button;
      SumUpButton continueButton = (SumUpButton) ByteUtils.findChildViewById(id, rootView);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.image_permission_explanation;
      ImageView imagePermissionExplanation = (ImageView) ByteUtils.findChildViewById(id, rootView);
      if (imagePermissionExplanation == null) {
        break missingId;
      }

      id = R.id.message_permission_explanation;
      TextView messagePermissionExplanation = (TextView) ByteUtils.findChildViewById(id, rootView);
      if (messagePermissionExplanation == null) {
        break missingId;
      }

      id = R.id.title_permission_explanation;
      TextView titlePermissionExplanation = (TextView) ByteUtils.findChildViewById(id, rootView);
      if (titlePermissionExplanation == null) {
        break missingId;
      }

      return new SumupAlertDialogPermissionExplanationBinding((LinearLayout) rootView,
          continueButton, imagePermissionExplanation, messagePermissionExplanation,
          titlePermissionExplanation);
    }
    // getResourceName turns the numeric id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
