/*
 * Keeps the auth module's InvalidTokenHandler and exposes the latest constructed manager through a
 * static getInstance(). The constructor records itself in the static field and stores the handler.
 * Code that calls getInstance() must therefore run after a manager has been constructed.
 */
package com.fenvevo.identity.auth.di;

import app.printer.result.ByteUtils;

import android.content.Context;

import com.fenvevo.identity.auth.token.InvalidTokenHandler;

/**
 * Dependency Injection manager for the auth module
 */
public class IdentityModuleInjectionManager {

    /**
     * Reassigned by every constructor call, so getInstance() returns the most recently built
     * manager, or null if none has been built yet.
     */
    private static IdentityModuleInjectionManager sInstance;
    private final InvalidTokenHandler mInvalidTokenHandler;

    public IdentityModuleInjectionManager(Context context,
                                          InvalidTokenHandler invalidTokenHandler) {
        // Context and handler are logged through their toString() forms. A null argument shows up
        // in the log as "null".
        ByteUtils.logDebug("IdentityModuleInjectionManager() called with: "
                + "context = [" + context + "], invalidTokenHandler = [" + invalidTokenHandler + "]");
        sInstance = this;
        this.mInvalidTokenHandler = invalidTokenHandler;
    }

    /**
     * Performs no construction. It only returns what the last constructor call stored.
     */
    public static IdentityModuleInjectionManager getInstance() {
        ByteUtils.logDebug("getInstance() called");
        return sInstance;
    }

    public InvalidTokenHandler getInvalidTokenHandler() {
        return mInvalidTokenHandler;
    }
}
