/*
 * Base for iterators whose elements are produced on demand: computeNext stores the element in
 * nextValue and reports success by setting state to 1. hasNext sets state to 4 while computeNext
 * runs, so a hasNext call made from inside computeNext fails the requirement check. next returns
 * nextValue and puts state back to 2, the starting value. remove is always refused.
 */
package app.collections;

import enums.StateOrdinals;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.MappedMarker;

public abstract class ComputingIterator<T> implements Iterator<T>, MappedMarker {
    public T nextValue;
    public int state = 2;

    // Expected to set state to 1 when a next value has been computed.
    public abstract void computeNext();

    @Override
    public final boolean hasNext() {
        if (!(this.state != 4)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        int ordinal = StateOrdinals.ordinal(this.state);
        if (ordinal == 0) {
            return true;
        }
        if (ordinal != 2) {
            this.state = 4;
            computeNext();
            // If computeNext leaves state at 4 instead of setting 1, no element is reported.
            return this.state == 1;
        }
        return false;
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 2;
        return this.nextValue;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
