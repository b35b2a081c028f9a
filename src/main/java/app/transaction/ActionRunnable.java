/*
 * Runs one of two fixed actions on the shared progress spinner, chosen by the id it is given at
 * construction.
 */
package app.transaction;

import app.ui.progress.ProgressBarController;

public final class ActionRunnable implements Runnable {
    /**
     * Fixed at construction, so every run of an instance performs the same action.
     */
    public final int actionId;

    public ActionRunnable(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void run() {
        // 0 hides the progress bar and 1 shows it. Any other id does nothing.
        switch (this.actionId) {
            case 0:
                ProgressBarController.spinner.setVisibility(8);
                return;
            case 1:
                ProgressBarController.spinner.setVisibility(0);
                return;
            default:
                return;
        }
    }
}
