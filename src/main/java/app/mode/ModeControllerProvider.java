package app.mode;

import at.ready2order.pos.features.mode.ModeController;

import inject.InstanceProvider;

public final class ModeControllerProvider implements InstanceProvider {

    public static final class InstanceHolder {
        public static final ModeControllerProvider instance = new ModeControllerProvider();
    }

    @Override
    public final Object get() {
        // Returns a new ModeController on every call, although the provider itself is a single
        // shared instance.
        return new ModeController();
    }
}
