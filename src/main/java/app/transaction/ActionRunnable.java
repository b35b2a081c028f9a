package app.transaction;

import app.events.ScriptCallback;
import app.handler.TransactionHandlerCompanion;
import app.ui.progress.ProgressBarController;
import at.ready2order.pos.features.javascript.handler.TransactionHandler;
import at.ready2order.pos.features.main.webview.MainWebViewImpl;
import at.ready2order.webview.R2OWebView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class ActionRunnable implements Runnable {
    public final int actionId;

    public ActionRunnable(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void run() {
        // 0 hides the progress bar and 1 shows it. 2 evaluates a script on the shared web view.
        // Any other id calls the scheduler receiver.
        switch (this.actionId) {
            case 0:
                TransactionHandlerCompanion companion = TransactionHandler.Companion;
                // 8 is View.GONE, so the bar is hidden and takes no space; 0 below is
                // View.VISIBLE.
                ProgressBarController.progressBar.setVisibility(8);
                return;
            case 1:
                TransactionHandlerCompanion companion2 = TransactionHandler.Companion;
                ProgressBarController.progressBar.setVisibility(0);
                return;
            case 2:
                R2OWebView r2OWebView = MainWebViewImpl.sharedWebView;
                // With no shared web view, the script is skipped without any error.
                if (r2OWebView != null) {
                    r2OWebView.evaluateScript(new ScriptCallback(2, 0));
                    return;
                }
                return;
            default:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
        }
    }
}
