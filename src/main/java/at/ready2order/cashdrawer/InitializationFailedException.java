/*
 * Exception with a fixed message asking whether the device supports the requested configuration;
 * it passes null as the second superclass argument.
 */
package at.ready2order.cashdrawer;

public final class InitializationFailedException extends CashDrawerException {

    public InitializationFailedException() {
        super("Initialization failed. Are you sure that the current device supports your requested configuration?",
                null);
    }
}
