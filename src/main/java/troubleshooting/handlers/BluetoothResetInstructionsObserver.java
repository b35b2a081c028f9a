/*
 * Forwards each value from a lifecycle Observer to one of two static methods on
 * BluetoothResetInstructionsFragment, picked by an id fixed at construction, casting the value to
 * the type that branch expects.
 */
package troubleshooting.handlers;

import androidx.lifecycle.Observer;

import com.fenvevo.base.common.util.Event;
import com.fenvevo.base.common.util.ViewState;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment;

public final class BluetoothResetInstructionsObserver implements Observer {

    // Selects which fragment handler the value is forwarded to.
    public final int id;
    public final BluetoothResetInstructionsFragment fragment;

    public BluetoothResetInstructionsObserver(BluetoothResetInstructionsFragment bluetoothResetInstructionsFragment, int i) {
        this.id = i;
        this.fragment = bluetoothResetInstructionsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.id;
        BluetoothResetInstructionsFragment bluetoothResetInstructionsFragment = this.fragment;
        // Id 0 expects a ViewState and any other id an Event; a value of the other type throws
        // ClassCastException on the cast.
        switch (i) {
            case 0:
                BluetoothResetInstructionsFragment.g(bluetoothResetInstructionsFragment, (ViewState) obj);
                return;
            default:
                BluetoothResetInstructionsFragment.f(bluetoothResetInstructionsFragment, (Event) obj);
                return;
        }
    }
}
