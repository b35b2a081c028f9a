/*
 * Routes a click to one of the activity's static handlers, chosen by the kind code fixed at
 * construction, and passes along the clicked view.
 */
package app.sumup;

import android.view.View;

import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final CardReaderPageActivity activity;

    public ButtonClickListener(CardReaderPageActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (kind){
            case 0:CardReaderPageActivity.J(this.activity, view);
                break;
            case 1:CardReaderPageActivity.K(this.activity, view);
                break;
            case 2:CardReaderPageActivity.L(this.activity, view);
                break;
            // Any kind other than 0, 1 or 2, including negative values, falls through to A.
            default:CardReaderPageActivity.A(this.activity, view);
        }
    }
}
