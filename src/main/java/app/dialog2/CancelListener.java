/*
 * Dialog cancel listener that hands the stored action and the cancelled dialog to ViewUtils.d when
 * kind is 0, and to ViewUtils.a for any other kind. One class therefore serves two cancel
 * behaviours, chosen at construction.
 */
package app.dialog2;

import android.content.DialogInterface;

import com.fenvevo.base.common.util.ViewUtils;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final Runnable action;
    public final int kind;

    public CancelListener(Runnable runnable, int kind) {
        this.kind = kind;
        this.action = runnable;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ViewUtils.d(this.action, dialogInterface);
                return;
            default:
                ViewUtils.a(this.action, dialogInterface);
                return;
        }
    }
}
