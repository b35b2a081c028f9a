/*
 * Forwards each value from a lifecycle Observer to one of two static methods on
 * BluetoothSetupInstructionsFragment, picked by an id fixed at construction, casting the value to
 * the type that branch expects.
 */
package troubleshooting.handlers;

import androidx.lifecycle.Observer;

import com.fenvevo.base.common.util.Event;
import com.fenvevo.base.common.util.ViewState;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment;

public final class BluetoothSetupInstructionsObserver implements Observer {

    // Selects which fragment handler the value is forwarded to.
    public final int id;
    public final BluetoothSetupInstructionsFragment fragment;

    public BluetoothSetupInstructionsObserver(BluetoothSetupInstructionsFragment bluetoothSetupInstructionsFragment, int i) {
        this.id = i;
        this.fragment = bluetoothSetupInstructionsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        BluetoothSetupInstructionsFragment bluetoothSetupInstructionsFragment = this.fragment;
        // Id 0 expects a ViewState and any other id an Event; a value of the other type throws
        // ClassCastException on the cast.
        switch (this.id) {
            case 0:
                BluetoothSetupInstructionsFragment.g(bluetoothSetupInstructionsFragment, (ViewState) obj);
                return;
            default:
                BluetoothSetupInstructionsFragment.e(bluetoothSetupInstructionsFragment, (Event) obj);
                return;
        }
    }
}
