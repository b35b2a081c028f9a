/*
 * Supplies the Gson instance from HiltBaseSerializationModule.Companion and passes it through d.k
 * before returning it. The factory needs no inputs, so create always returns the one shared
 * factory held in InstanceHolder.
 */
package com.fenvevo.base.common.di;

import app.dialog.d;

import com.google.gson.Gson;

import va.a_2;

public final class HiltBaseSerializationModule_Companion_ProvideGsonFactory implements a_2<Gson> {

    public static HiltBaseSerializationModule_Companion_ProvideGsonFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Gson provideGson() {
        Gson gson = HiltBaseSerializationModule.Companion.provideGson();
        d.k(gson);
        return gson;
    }

    @Override
    public Gson get() {
        return provideGson();
    }

    /**
     * Java does not initialise the nested holder class until create first reads INSTANCE, so the
     * factory object is built lazily and only once.
     */
    public static final class InstanceHolder {
        private static final HiltBaseSerializationModule_Companion_ProvideGsonFactory INSTANCE = new HiltBaseSerializationModule_Companion_ProvideGsonFactory();

        private InstanceHolder() {
        }
    }
}
