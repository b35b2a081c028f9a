/*
 * Forwards a view click to one of two static methods on BluetoothSetupInstructionsFragment, chosen
 * by an id fixed at construction, so one class can stand in for two separate click callbacks on
 * that fragment.
 */
package troubleshooting.handlers;

import android.view.View;

import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment;

public final class BluetoothSetupInstructionsClickListener implements View.OnClickListener {

    // Selects which fragment handler the click is forwarded to.
    public final int id;
    public final BluetoothSetupInstructionsFragment fragment;

    public BluetoothSetupInstructionsClickListener(BluetoothSetupInstructionsFragment bluetoothSetupInstructionsFragment, int i) {
        this.id = i;
        this.fragment = bluetoothSetupInstructionsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        BluetoothSetupInstructionsFragment bluetoothSetupInstructionsFragment = this.fragment;
        // Id 0 calls h; any other value, not only 1, calls f.
        switch (i) {
            case 0:
                BluetoothSetupInstructionsFragment.h(bluetoothSetupInstructionsFragment, view);
                return;
            default:
                BluetoothSetupInstructionsFragment.f(bluetoothSetupInstructionsFragment, view);
                return;
        }
    }
}
