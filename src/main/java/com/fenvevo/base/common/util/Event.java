package com.fenvevo.base.common.util;

/**
 * Wraps a value that should be handled once, e.g. a navigation command sent through LiveData.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    /** Returns the content once; later calls return null. */
    public T getContentIfNotHandled() {
        // Every call after the first returns null, so null content cannot be told apart from an
        // event already handled.
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /** Returns the content, handled or not. */
    public T peekContent() {
        // Does not mark the event handled.
        return content;
    }

    public boolean getHasBeenHandled() {
        return hasBeenHandled;
    }
}
