/*
 * A collector that throws its stored throwable on every emit and never delivers a value.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.core.Unit;

public final class ThrowingCollector implements FlowCollector<Object> {

    public final Throwable throwable;

    public ThrowingCollector(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public final Object emit(Object value, Continuation2<? super Unit> continuation2) {
        try {
            // Catching and passing the throwable through rethrow lets checked throwables leave
            // emit even though it declares none.
            throw this.throwable;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
