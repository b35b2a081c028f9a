/*
 * Listens for the outcome of automatically cancelling an original transaction and reports it to a
 * TransactionHandler. Both outcomes log the transaction id and store a failure result with its own
 * code. Each then releases the handler's result semaphore, waking whatever waits for the result.
 * Job updates are forwarded, and a close-day event throws.
 */
package app.transaction;

import logging.AppLog;
import at.ready2order.pos.features.javascript.handler.TransactionHandler;
import at.ready2order.ready2pay.models.TerminalCloseDay;
import at.ready2order.ready2pay.models.TerminalJob;
import at.ready2order.ready2pay.models.TerminalPayment;
import at.ready2order.ready2pay.models.TransactionResult;
import paymentprovider.TerminalProvider;

public final class AutoCancelCallback implements TerminalProvider.ProviderListener {
    public final String transactionId;
    public final TransactionHandler handler;

    public AutoCancelCallback(TransactionHandler handler, String transactionId) {
        this.handler = handler;
        this.transactionId = transactionId;
    }

    @Override
    public final void onFailure(Throwable throwable, TransactionResult transactionResult) {
        String transactionId = this.transactionId;
        AppLog.logger.tag("TransactionInfoHandler").error("The auto cancellation of the original transaction " + transactionId + " failed because of  \"" + throwable.getMessage() + '\"');
        String message = throwable.getMessage();
        // getMessage may return null, and the empty string keeps null out of the stored reason.
        String reason = message == null ? "" : message;
        TransactionHandler transactionHandler = this.handler;
        transactionHandler.setFailureResult(-9, transactionId, reason);
        // The release comes after setFailureResult, so whoever acquires the semaphore finds the
        // result already stored.
        transactionHandler.getResultSemaphore().release();
    }

    @Override
    public final void onSuccess(TerminalPayment terminalPayment, TransactionResult transactionResult) {
        String transactionId = this.transactionId;
        AppLog.logger.tag("TransactionInfoHandler").info("The auto cancellation of the original transaction " + transactionId + " was successful");
        TransactionHandler transactionHandler = this.handler;
        // Even a successful cancel is stored as a failure result, with -5 rather than the -9 used
        // when the cancel itself fails, because the original transaction ended up cancelled.
        transactionHandler.setFailureResult(-5, transactionId, "Original transaction automatically cancelled");
        transactionHandler.getResultSemaphore().release();
    }

    @Override
    public final void onCloseDay(TerminalCloseDay terminalCloseDay) {
        // This listener does not handle close-day results, and one arriving here throws
        // NotImplementedError.
        throw new kotlin.NotImplementedError("onCloseDaySucceeded is not implemented for autoCancelTransactionCallback");
    }

    @Override
    public final void onJob(TerminalJob terminalJob) {
        // Job updates go straight to the handler, without touching the result or the semaphore.
        this.handler.onJob(terminalJob);
    }
}
