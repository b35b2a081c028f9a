/*
 * Binds the Bluetooth setup instructions screen. Like the reset screen, it pairs a
 * ConstraintLayout root with a nested binding for the included instructions layout. bind looks up
 * that included view, delegates its binding to SumupLayoutBluetoothHelpInstructionsBinding, and
 * throws NullPointerException naming the id when the view is absent.
 */
package com.fenvevo.merchant.reader.databinding;

import app.printer.result.ByteUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevo.merchant.reader.R;

import androidx.viewbinding.ViewBinding;

public final class SumupFragmentBluetoothSetupInstructionsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout;

  private SumupFragmentBluetoothSetupInstructionsBinding(ConstraintLayout rootView,
      SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout) {
    this.rootView = rootView;
    this.bluetoothSetupLayout = bluetoothSetupLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SumupFragmentBluetoothSetupInstructionsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupFragmentBluetoothSetupInstructionsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attach false, and the addView below does the attaching, so the
    // binding's root is the screen's layout. parent must be non-null when attaching.
    View root = inflater.inflate(R.layout.sumup_fragment_bluetooth_setup_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupFragmentBluetoothSetupInstructionsBinding bind(View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.bluetooth_setup_layout;
      // This is the only required lookup. It stays an untyped View so the nested binding can bind
      // its children.
      View bluetoothSetupLayout = ByteUtils.findChildViewById(id, rootView);
      if (bluetoothSetupLayout == null) {
        break missingId;
      }
      // Exceptions from the nested bind propagate directly. This block's id is used only when the
      // included view itself is missing.
      SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayoutBinding = SumupLayoutBluetoothHelpInstructionsBinding.bind(bluetoothSetupLayout);

      // The root is cast to ConstraintLayout; a different top element fails here with
      // ClassCastException.
      return new SumupFragmentBluetoothSetupInstructionsBinding((ConstraintLayout) rootView,
          bluetoothSetupLayoutBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
