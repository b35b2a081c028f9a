package app.transaction;

import androidx.activity.m_2;
import androidx.activity.p_2;

import app.errors.NotImplementedException;
import app.handler.TransactionHandlerCompanion;
import app.logging.AppLog;
import app.payment.TerminalService;
import at.ready2order.pos.features.javascript.handler.TransactionHandler;
import at.ready2order.ready2pay.models.TerminalCloseDay;
import at.ready2order.ready2pay.models.TerminalJob;
import at.ready2order.ready2pay.models.TerminalPayment;
import at.ready2order.ready2pay.models.TransactionResult;

/**
 * Both outcomes store a result on the handler and then release resultSemaphore, so the thread
 * waiting on it can continue.
 */
public final class AutoCancelCallback implements TerminalService.Callback {
    public final String transactionId;
    public final TransactionHandler handler;

    public AutoCancelCallback(TransactionHandler handler, String transactionId) {
        this.handler = handler;
        this.transactionId = transactionId;
    }

    @Override
    public final void onFailure(Throwable throwable, TransactionResult transactionResult) {
        AppLog.Logger logger = AppLog.logger;
        StringBuilder builder = p_2.o(logger, "TransactionInfoHandler", "The auto cancellation of the original transaction ");
        String transactionId = this.transactionId;
        logger.logError(builder.append(transactionId).append(" failed because of  \"").append(throwable.getMessage()).append('\"').toString());
        String message = throwable.getMessage();
        // A throwable without a message gives an empty reason rather than null.
        String reason = message == null ? "" : message;
        TransactionHandlerCompanion companion = TransactionHandler.Companion;
        TransactionHandler transactionHandler = this.handler;
        // -9 marks that the auto cancellation itself failed.
        transactionHandler.setFailureResult(-9, transactionId, reason);
        // Release comes after the result is set, so the woken waiter reads this result.
        transactionHandler.resultSemaphore.release();
    }

    @Override
    public final void onSuccess(TerminalPayment terminalPayment, TransactionResult transactionResult) {
        AppLog.Logger logger = AppLog.logger;
        StringBuilder builder = p_2.o(logger, "TransactionInfoHandler", "The auto cancellation of the original transaction ");
        String transactionId = this.transactionId;
        logger.logInfo(m_2.k(builder, transactionId, " was successful"));
        TransactionHandlerCompanion companion = TransactionHandler.Companion;
        TransactionHandler transactionHandler = this.handler;
        // Even a successful cancel is stored as failure -5, because the original transaction is
        // now cancelled.
        transactionHandler.setFailureResult(-5, transactionId, "Original transaction automatically cancelled");
        transactionHandler.resultSemaphore.release();
    }

    @Override
    public final void onCloseDay(TerminalCloseDay terminalCloseDay) {
        // Day closing is not part of auto cancellation, so this path always throws.
        throw new NotImplementedException("onCloseDaySucceeded is not implemented for autoCancelTransactionCallback", 0);
    }

    @Override
    public final void onJob(TerminalJob terminalJob) {
        // Terminal jobs are still passed to the handler during the cancellation.
        this.handler.startTerminal(terminalJob);
    }
}
