/*
 * Provider that builds a new ModeController on every get(). InstanceHolder keeps one shared
 * provider, created when that holder class is first loaded.
 */
package app.mode;

import at.ready2order.pos.features.mode.ModeController;

import javax.inject.Provider;

public final class ModeControllerProvider implements Provider<ModeController> {

    public static final class InstanceHolder {
        public static final ModeControllerProvider instance = new ModeControllerProvider();
    }

    @Override
    public final ModeController get() {
        return new ModeController();
    }
}
