/*
 * Binds the Bluetooth reset instructions screen. It exposes a ConstraintLayout root and a nested
 * binding for an included instructions layout. bind finds the included view by id, then binds it
 * through SumupLayoutBluetoothHelpInstructionsBinding, and only after that wraps the root. A
 * missing included view throws NullPointerException naming its id.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevo.merchant.reader.R;

import androidx.viewbinding.ViewBinding;

public final class SumupFragmentBluetoothResetInstructionsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout;

  private SumupFragmentBluetoothResetInstructionsBinding(ConstraintLayout rootView,
      SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout) {
    this.rootView = rootView;
    this.bluetoothSetupLayout = bluetoothSetupLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SumupFragmentBluetoothResetInstructionsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentBluetoothResetInstructionsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and added by hand if requested, so bind always
    // works on the inflated root.
    View root = inflater.inflate(R.layout.sumup_fragment_bluetooth_reset_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentBluetoothResetInstructionsBinding bind(View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.bluetooth_setup_layout;
      // The lookup is kept as a plain View because the included layout is bound by its own binding
      // class and not cast here.
      View bluetoothSetupLayout = ByteUtils.findChildViewById(id, rootView);
      if (bluetoothSetupLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, and any exception it throws is not caught
      // here, so it reaches the caller unchanged.
      SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayoutBinding = SumupLayoutBluetoothHelpInstructionsBinding.bind(bluetoothSetupLayout);

      // The root cast requires a ConstraintLayout at the top of the layout and throws
      // ClassCastException for any other type.
      return new SumupFragmentBluetoothResetInstructionsBinding((ConstraintLayout) rootView,
          bluetoothSetupLayoutBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
