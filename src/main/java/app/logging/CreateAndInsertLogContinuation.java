/*
 * Coroutine body that builds one log entry from a level, tag, message and throwable, then inserts
 * it through the repository's log DAO. invoke passes the scope and completion to create, which
 * copies the captured values into a new instance, and then runs that instance's invokeSuspend with
 * Unit. The body has no suspension points, so it finishes in one pass. The entry's time is the
 * current wall-clock time in milliseconds.
 */
package app.logging;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import at.ready2order.logging.R2OUncaughtExceptionHandler;
import at.ready2order.logging.data.model.LogEntry;
import at.ready2order.logging.repo.LogRepository;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

/**
 * This debug metadata ties the class to the createAndInsert lambda in LogRepository; the empty
 * line list means no suspension points are recorded.
 */
@DebugMetadata(c = "at.ready2order.logging.repo.LogRepository$createAndInsert$2", f = "LogRepository.kt", l = {}, m = "invokeSuspend")
public final class CreateAndInsertLogContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LogRepository repository;
    public final int level;
    public final String message;
    public final String tag;
    public final Throwable throwable;

    public CreateAndInsertLogContinuation(Throwable throwable, String tag, String message, int level, LogRepository repository, Continuation<? super CreateAndInsertLogContinuation> continuation) {
        // Arity 2 matches the scope and completion arguments taken by invoke.
        super(2, (Continuation) continuation);
        this.throwable = throwable;
        this.tag = tag;
        this.message = message;
        this.level = level;
        this.repository = repository;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CreateAndInsertLogContinuation(this.throwable, this.tag, this.message, this.level, this.repository, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CreateAndInsertLogContinuation) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // A failed resume result is rethrown here, before any entry is built or inserted.
        ResultKt.throwOnFailure(object);
        LogEntry logEntry;
        // Only the throwable's type is read: an UncaughtException always gives priority 500,
        // whatever the level.
        if (this.throwable instanceof R2OUncaughtExceptionHandler.UncaughtException) {
            // A null tag is stored as NO_TAG.
            logEntry = new LogEntry(System.currentTimeMillis(), 500, this.tag == null ? "NO_TAG" : this.tag, this.message, 0L);
        } else {
            long timestamp = System.currentTimeMillis();
            // Maps the log level to the stored priority
            int priority;
            // Levels 2 to 7 map to 50, 100, 200, 300, 400 and 500. For example, level 5 gives 300
            // and level 9 falls to the default of 0. The default label's position inside the
            // switch does not change which case matches.
            switch (this.level) {
                case 2: {
                    priority = 50;
                    break;
                }
                case 6: {
                    priority = 400;
                    break;
                }
                case 4: {
                    priority = 200;
                    break;
                }
                case 7: {
                    priority = 500;
                    break;
                }
                default: {
                    priority = 0;
                    break;
                }
                case 3: {
                    priority = 100;
                    break;
                }
                case 5: {
                    priority = 300;
                    break;
                }
            }
            logEntry = new LogEntry(timestamp, priority, this.tag == null ? "NO_TAG" : this.tag, this.message, 0L);
        }
        // The insert is called directly in this body, with no suspension, before Unit is returned.
        this.repository.logDao.insert(logEntry);
        return Unit.INSTANCE;
    }
}
