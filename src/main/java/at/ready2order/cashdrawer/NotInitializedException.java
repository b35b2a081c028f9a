/*
 * Exception with a fixed message telling callers to run CashDrawerManager#initialize before
 * CashDrawerManager#open; null goes as the second superclass argument.
 */
package at.ready2order.cashdrawer;

public final class NotInitializedException extends CashDrawerException {

    public NotInitializedException() {
        super("CashDrawerManager not initialized. Make sure to call CashDrawerManager#initialize before " +
                "any calls to CashDrawerManager#open.", null);
    }
}
