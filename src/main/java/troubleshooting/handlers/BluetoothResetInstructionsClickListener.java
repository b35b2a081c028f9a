/*
 * Forwards a view click to one of two static methods on BluetoothResetInstructionsFragment, chosen
 * by an id fixed at construction, so one class can stand in for two separate click callbacks on
 * that fragment.
 */
package troubleshooting.handlers;

import android.view.View;

import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment;

public final class BluetoothResetInstructionsClickListener implements View.OnClickListener {

    // Selects which fragment handler the click is forwarded to.
    public final int id;
    public final BluetoothResetInstructionsFragment fragment;

    public BluetoothResetInstructionsClickListener(BluetoothResetInstructionsFragment bluetoothResetInstructionsFragment, int i) {
        this.id = i;
        this.fragment = bluetoothResetInstructionsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        BluetoothResetInstructionsFragment bluetoothResetInstructionsFragment = this.fragment;
        // Id 0 calls e; any other value, not only 1, calls h.
        switch (i) {
            case 0:
                BluetoothResetInstructionsFragment.e(bluetoothResetInstructionsFragment, view);
                return;
            default:
                BluetoothResetInstructionsFragment.h(bluetoothResetInstructionsFragment, view);
                return;
        }
    }
}
