/*
 * Forwards each value from a lifecycle Observer to one of two static methods on
 * ReaderNotFoundFragment, picked by an id fixed at construction, casting the value to the type
 * that branch expects.
 */
package troubleshooting.handlers;

import androidx.lifecycle.Observer;

import com.fenvevo.base.common.util.Event;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundUiState;

public final class ReaderNotFoundObserver implements Observer {

    // Selects which fragment handler the value is forwarded to.
    public final int id;
    public final ReaderNotFoundFragment fragment;

    public ReaderNotFoundObserver(ReaderNotFoundFragment readerNotFoundFragment, int i) {
        this.id = i;
        this.fragment = readerNotFoundFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.id;
        ReaderNotFoundFragment readerNotFoundFragment = this.fragment;
        // Id 0 expects a ReaderNotFoundUiState and any other id an Event; a mismatched value
        // throws ClassCastException.
        switch (i) {
            case 0:
                ReaderNotFoundFragment.g(readerNotFoundFragment, (ReaderNotFoundUiState) obj);
                return;
            default:
                ReaderNotFoundFragment.e(readerNotFoundFragment, (Event) obj);
                return;
        }
    }
}
