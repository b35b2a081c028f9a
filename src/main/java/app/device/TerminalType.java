package app.device;

/**
 * Type of POS device/app
 */
public enum TerminalType {

    /**
     * Only two kinds of device are distinguished, so any switch over this type has exactly these
     * cases.
     */
    CASH_REGISTER,
    PAYMENT_TERMINAL


}
