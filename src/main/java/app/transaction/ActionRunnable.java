package app.transaction;

import app.ui.progress.ProgressBarController;

import android.widget.ProgressBar;

public final class ActionRunnable implements Runnable {
    public final int actionId;

    public ActionRunnable(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void run() {
        // 0 hides the transaction progress spinner and 1 shows it; other ids do nothing. The
        // spinner is skipped while no screen has set it.
        ProgressBar spinner = ProgressBarController.spinner;
        if (spinner == null) {
            return;
        }
        switch (this.actionId) {
            case 0:
                // 8 is View.GONE, so the bar is hidden and takes no space; 0 below is
                // View.VISIBLE.
                spinner.setVisibility(8);
                return;
            case 1:
                spinner.setVisibility(0);
                return;
            default:
                return;
        }
    }
}
