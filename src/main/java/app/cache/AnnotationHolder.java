/*
 * Wraps a single annotation so it can be passed where a Source is expected; attaching it does
 * nothing.
 */
package app.cache;

import java.lang.annotation.Annotation;

import app.descriptors.Source;

public final class AnnotationHolder implements Source {

    public final Annotation annotation;

    public AnnotationHolder(Annotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public final void attach() {
    }
}
