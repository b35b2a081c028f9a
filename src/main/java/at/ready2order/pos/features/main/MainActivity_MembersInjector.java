/*
 * Assigns a display manager into a MainActivity's field; the class itself cannot be instantiated.
 */
package at.ready2order.pos.features.main;

import display.DisplayManager;

public final class MainActivity_MembersInjector {
    private MainActivity_MembersInjector() {
    }

    public static void injectDisplayManager(MainActivity instance, DisplayManager displayManager) {
        instance.displayManager = displayManager;
    }
}
