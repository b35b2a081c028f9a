package app.logging;

import app.coroutine.c_2;

import androidx.activity.q_2;

import at.ready2order.logging.data.model.LogEntry;
import at.ready2order.logging.repo.LogRepository;

import coroutines.internal.e_2;
import coroutines.internal.i_2;

import hb.p_2;

import java.util.List;

import wa.k_2;

import yd.b0_2;

/**
 * Deletes the given entries through the repository's DAO in a single call.
 */
@e_2(c = "at.ready2order.logging.repo.LogRepository$delete$2", f = "LogRepository.kt", l = {}, m = "invokeSuspend")
public final class DeleteLogsContinuation extends i_2 implements p_2 {
    public final List<LogEntry> entries;
    public final LogRepository repository;

    public DeleteLogsContinuation(LogRepository logRepository, List<LogEntry> list, c_2<? super DeleteLogsContinuation> continuation) {
        super(2, (c_2) continuation);
        this.repository = logRepository;
        this.entries = list;
    }

    @Override
    public final c_2<k_2> create(Object obj, c_2<?> continuation) {
        // The new instance shares the same list reference, so changes to the list before the body
        // runs change what gets deleted.
        return (c_2<k_2>) (c_2) new DeleteLogsContinuation(this.repository, this.entries, (c_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteLogsContinuation) (Object) create((b0_2) scope, (c_2) completion)).invokeSuspend(k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        q_2.L0(object);
        // An empty list is passed on unchanged, because this body does no check of its own.
        this.repository.logDao.delete(this.entries);
        return k_2.a;
    }
}
