/*
 * Routes a dialog button click to a static handler on the activity chosen by kind, forwarding the
 * dialog and the which value.
 */
package app.sumup;

import android.content.DialogInterface;

import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CardReaderPageActivity activity;

    public DialogClickListener(CardReaderPageActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch(kind){
            case 0:
                CardReaderPageActivity.E(this.activity, dialog, which);
                break;
            default:
                // Every kind except 0 reaches B.
                CardReaderPageActivity.B(this.activity, dialog, which);
        }
    }
}
