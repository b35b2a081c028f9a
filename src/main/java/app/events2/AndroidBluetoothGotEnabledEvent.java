/*
 * Defines a named event, "androidBluetoothGotEnabled" with default options, exposed as a shared
 * INSTANCE.
 */
package app.events2;

public final class AndroidBluetoothGotEnabledEvent extends NamedEvent {
    public static final AndroidBluetoothGotEnabledEvent INSTANCE = new AndroidBluetoothGotEnabledEvent();

    public AndroidBluetoothGotEnabledEvent() {
        super("androidBluetoothGotEnabled", NamedEvent.DEFAULT);
    }
}
