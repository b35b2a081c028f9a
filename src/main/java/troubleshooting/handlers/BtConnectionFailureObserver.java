/*
 * Forwards each value from a lifecycle Observer to one of two static methods on
 * BtConnectionFailureFragment, picked by an id fixed at construction, casting the value to the
 * type that branch expects.
 */
package troubleshooting.handlers;

import androidx.lifecycle.Observer;

import com.fenvevo.base.common.util.Event;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureUiState;

public final class BtConnectionFailureObserver implements Observer {

    // Selects which fragment handler the value is forwarded to.
    public final int id;
    public final BtConnectionFailureFragment fragment;

    public BtConnectionFailureObserver(BtConnectionFailureFragment btConnectionFailureFragment, int i) {
        this.id = i;
        this.fragment = btConnectionFailureFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.id;
        BtConnectionFailureFragment btConnectionFailureFragment = this.fragment;
        // Id 0 expects a BtConnectionFailureUiState and any other id an Event; a mismatched value
        // throws ClassCastException.
        switch (i) {
            case 0:
                BtConnectionFailureFragment.g(btConnectionFailureFragment, (BtConnectionFailureUiState) obj);
                return;
            default:
                BtConnectionFailureFragment.f(btConnectionFailureFragment, (Event) obj);
                return;
        }
    }
}
