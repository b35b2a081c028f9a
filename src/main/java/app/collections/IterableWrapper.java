/*
 * Adapts a plain Iterable to LazySequence by handing back the wrapped iterable's own iterator on
 * each call.
 */
package app.collections;

import java.util.Iterator;

import sequences.LazySequence;

public final class IterableWrapper implements LazySequence<Object> {

    public final Iterable source;

    public IterableWrapper(Iterable iterable) {
        this.source = iterable;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.source.iterator();
    }
}
