/*
 * Forwards a view click to one of two static methods on BtConnectionFailureFragment, chosen by an
 * id fixed at construction, so one class can stand in for two separate click callbacks.
 */
package troubleshooting.handlers;

import android.view.View;

import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment;

public final class BtConnectionFailureClickListener implements View.OnClickListener {

    // Selects which fragment handler the click is forwarded to.
    public final int id;
    public final BtConnectionFailureFragment fragment;

    public BtConnectionFailureClickListener(BtConnectionFailureFragment btConnectionFailureFragment, int i) {
        this.id = i;
        this.fragment = btConnectionFailureFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        BtConnectionFailureFragment btConnectionFailureFragment = this.fragment;
        // Id 0 calls h; any other value, not only 1, calls e.
        switch (i) {
            case 0:
                BtConnectionFailureFragment.h(btConnectionFailureFragment, view);
                return;
            default:
                BtConnectionFailureFragment.e(btConnectionFailureFragment, view);
                return;
        }
    }
}
