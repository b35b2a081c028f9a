/*
 * Bridges List's size() and remove(int) to the abstract getSize() and removeAt(int), so subclasses
 * implement those two names instead of the standard ones.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

import markers.MutableListMarker;

public abstract class AbstractSizedList<E> extends AbstractList<E> implements List<E>, MutableListMarker {
    public abstract int getSize();

    @Override
    public final E remove(int index) {
        return removeAt(index);
    }

    public abstract E removeAt(int index);

    @Override
    public final int size() {
        return getSize();
    }
}
