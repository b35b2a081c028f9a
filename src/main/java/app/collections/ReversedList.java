/*
 * List view that shows the backing ArrayList in reverse order, mapping each position to a backing
 * index through CollectionsSupport.reverseElementIndex. Every write goes straight through to the
 * backing list.
 */
package app.collections;

import androidx.activity.n_2;

import java.util.ArrayList;
import java.util.List;

import ranges.ClosedIntRange;

public final class ReversedList<T> extends AbstractSizedList<T> {
    public final List<T> backing;

    public ReversedList(ArrayList backing) {
        this.backing = backing;
    }

    @Override
    public final void add(int index, T element) {
        // Unlike get and set, insertion accepts index equal to size(). The backing position is
        // size() - index, so with size 3, index 0 appends at backing index 3 and index 3 inserts
        // at backing index 0.
        if (!new ClosedIntRange(0, size()).contains(index)) {
            throw new IndexOutOfBoundsException(n_2.l("Position index ", index, " must be in range [")
                    .append(new ClosedIntRange(0, size())).append("].").toString());
        }
        this.backing.add(size() - index, element);
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final int getSize() {
        return this.backing.size();
    }

    @Override
    public final T set(int index, T element) {
        return this.backing.set(CollectionsSupport.reverseElementIndex(index, this), element);
    }

    @Override
    public final T get(int index) {
        return this.backing.get(CollectionsSupport.reverseElementIndex(index, this));
    }

    @Override
    public final T removeAt(int index) {
        return this.backing.remove(CollectionsSupport.reverseElementIndex(index, this));
    }
}
