/*
 * Forwards each value from a lifecycle Observer to one of three static methods on
 * BtResetOptionFragment, picked by an id fixed at construction, casting the value to the type that
 * branch expects.
 */
package troubleshooting.handlers;

import androidx.lifecycle.Observer;

import com.fenvevo.base.common.util.Event;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionUiState;

public final class BtResetOptionObserver implements Observer {

    // Selects which fragment handler the value is forwarded to.
    public final int id;
    public final BtResetOptionFragment fragment;

    public BtResetOptionObserver(BtResetOptionFragment btResetOptionFragment, int i) {
        this.id = i;
        this.fragment = btResetOptionFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.id;
        BtResetOptionFragment btResetOptionFragment = this.fragment;
        // Id 0 takes a BtResetOptionUiState to i, id 1 an Event to e, and any other id an Event to
        // g; a mismatched value throws ClassCastException.
        switch (i) {
            case 0:
                BtResetOptionFragment.i(btResetOptionFragment, (BtResetOptionUiState) obj);
                return;
            case 1:
                BtResetOptionFragment.e(btResetOptionFragment, (Event) obj);
                return;
            default:
                BtResetOptionFragment.g(btResetOptionFragment, (Event) obj);
                return;
        }
    }
}
