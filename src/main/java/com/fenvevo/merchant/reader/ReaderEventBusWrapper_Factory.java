/*
 * Creates ReaderEventBusWrapper objects that need no dependencies; create returns one shared
 * factory, while get and newInstance build a fresh wrapper each time.
 */
package com.fenvevo.merchant.reader;

import va.a_2;

public final class ReaderEventBusWrapper_Factory implements a_2<ReaderEventBusWrapper> {
    @Override
    public ReaderEventBusWrapper get() {
        return newInstance();
    }

    public static ReaderEventBusWrapper_Factory create() {
        return InstanceHolder.instance();
    }

    public static ReaderEventBusWrapper newInstance() {
        return new ReaderEventBusWrapper();
    }

    /**
     * INSTANCE is set when this class is initialized on the first instance() call, so the shared
     * factory is made lazily and only once.
     */
    public static final class InstanceHolder {
        private static final ReaderEventBusWrapper_Factory INSTANCE = new ReaderEventBusWrapper_Factory();

        private InstanceHolder() {}

        public static ReaderEventBusWrapper_Factory instance() {
            return INSTANCE;
        }
    }
}
