/*
 * Coroutine body that deletes a given list of log entries through the repository's log DAO in one
 * call. invoke copies the captured repository and list into a new instance bound to the
 * completion, then runs invokeSuspend with Unit. There are no suspension points, so the body
 * completes in one pass.
 */
package app.logging;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import at.ready2order.logging.data.model.LogEntry;
import at.ready2order.logging.repo.LogRepository;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "at.ready2order.logging.repo.LogRepository$delete$2", f = "LogRepository.kt", l = {}, m = "invokeSuspend")
public final class DeleteLogsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // The list is held by reference rather than copied, so the delete sees whatever the list holds
    // when the body runs.
    public final List<LogEntry> entries;
    public final LogRepository repository;

    public DeleteLogsContinuation(LogRepository logRepository, List<LogEntry> list, Continuation<? super DeleteLogsContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.repository = logRepository;
        this.entries = list;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteLogsContinuation(this.repository, this.entries, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteLogsContinuation) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // A failed resume result is rethrown here, and then nothing is deleted.
        ResultKt.throwOnFailure(object);
        this.repository.logDao.delete(this.entries);
        return Unit.INSTANCE;
    }
}
