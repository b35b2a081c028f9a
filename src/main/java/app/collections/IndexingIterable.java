/*
 * Iterable that asks iteratorFactory for a fresh iterator on every iterator() call and wraps it in
 * an IndexingIterator, so each traversal starts over and yields IndexedEntry elements.
 */
package app.collections;

import functions.Provider;

import java.util.Iterator;

import markers.MappedMarker;

public final class IndexingIterable<T> implements Iterable<IndexedEntry<? extends T>>, MappedMarker {
    public final Provider<Iterator<T>> iteratorFactory;

    public IndexingIterable(Provider<? extends Iterator<? extends T>> provider) {
        this.iteratorFactory = (Provider) provider;
    }

    @Override
    public final Iterator<IndexedEntry<? extends T>> iterator() {
        return new IndexingIterator(this.iteratorFactory.invoke());
    }
}
