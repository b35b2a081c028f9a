/*
 * Forwards a view click to one of two static methods on ReaderNotFoundFragment, chosen by an id
 * fixed at construction, so one class can stand in for two separate click callbacks.
 */
package troubleshooting.handlers;

import android.view.View;

import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment;

public final class ReaderNotFoundClickListener implements View.OnClickListener {

    // Selects which fragment handler the click is forwarded to.
    public final int id;
    public final ReaderNotFoundFragment fragment;

    public ReaderNotFoundClickListener(ReaderNotFoundFragment readerNotFoundFragment, int i) {
        this.id = i;
        this.fragment = readerNotFoundFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        ReaderNotFoundFragment readerNotFoundFragment = this.fragment;
        // Id 0 calls h; any other value, not only 1, calls f.
        switch (i) {
            case 0:
                ReaderNotFoundFragment.h(readerNotFoundFragment, view);
                return;
            default:
                ReaderNotFoundFragment.f(readerNotFoundFragment, view);
                return;
        }
    }
}
