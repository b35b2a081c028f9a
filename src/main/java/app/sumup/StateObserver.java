/*
 * Forwards each change of an observed value to a static handler on the activity, picked by the
 * kind code, after casting the value to the type that handler takes.
 */
package app.sumup;

import androidx.lifecycle.Observer;

import com.fenvevo.base.common.util.Event;
import com.fenvevo.base.common.util.ViewState;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;

public final class StateObserver implements Observer {
    public final int kind;
    public final CardReaderPageActivity activity;

    public StateObserver(CardReaderPageActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The raw Observer hands over an Object, so the cast must match the source: kind 3 expects
     * Boolean, kind 4 expects Event, and every other kind expects ViewState. A mismatched value
     * throws ClassCastException.
     */
    public final void onChanged(Object p1) {
            switch (this.kind) {
                case 0:
                    CardReaderPageActivity.F(this.activity, (ViewState) p1);
                    break;
                case 1:
                    CardReaderPageActivity.H(this.activity, (ViewState) p1);
                    break;
                case 2:
                    CardReaderPageActivity.G(this.activity, (ViewState) p1);
                    break;
                case 3:
                    CardReaderPageActivity.D(this.activity, (Boolean) p1);
                    break;
                case 4:
                    CardReaderPageActivity.C(this.activity, (Event) p1);
                    break;
                default:
                    CardReaderPageActivity.I(this.activity, (ViewState) p1);
            }
    }
}
