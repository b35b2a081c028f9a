package ui.view;

import core.Unit;

import focus.FocalPoint;

import functions.Callback;

/**
 * Source that reports focal points to the listener passed to the setter.
 */
public interface FocalPointSource {
    /**
     * Sets the {@link Callback} that is called with the focal point.
     *
     * @param listener the focal point listener
     */
    public void setFocalPointListener(Callback<? super FocalPoint, Unit> listener);
}
