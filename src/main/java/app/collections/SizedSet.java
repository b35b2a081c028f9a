/*
 * Set base whose size() is fixed to delegate to the abstract getSize() that subclasses implement.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

import markers.MutableSetMarker;

public abstract class SizedSet<E> extends AbstractSet<E> implements Set<E>, MutableSetMarker {
    @Override
    public final int size() {
        return getSize();
    }

    public abstract int getSize();
}
