/*
 * Supplies a SharedPreferences object on demand: get pulls a Context from the stored provider and
 * hands it to the static provideSharedPreferences, which obtains the instance from
 * HiltBaseCommonModule.Companion and passes it through d.k before returning it.
 */
package com.fenvevo.base.common.di;

import app.dialog.d;

import android.content.Context;
import android.content.SharedPreferences;

import va.a_2;

public final class HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory implements a_2<SharedPreferences> {
    private final a_2<Context> contextProvider;

    public HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory(a_2<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public SharedPreferences get() {
        // The lookup runs again on every get call, and nothing is cached in this class, so any
        // sharing of one instance depends on the companion method.
        return provideSharedPreferences(this.contextProvider.get());
    }

    public static HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory create(a_2<Context> provider) {
        return new HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory(provider);
    }

    public static SharedPreferences provideSharedPreferences(Context context) {
        SharedPreferences preferences = HiltBaseCommonModule.Companion.provideSharedPreferences(context);
        d.k(preferences);
        return preferences;
    }
}
