/*
 * Process-wide holder, created lazily with double-checked locking, for the current
 * SunmiOpenService and the ServiceBinding that updates it.
 */
package app.sunmi;

public final class SunmiServiceConnector {

    public static SunmiServiceConnector getInstance() {
        if (instance == null) {
            synchronized (SunmiServiceConnector.class) {
                if (instance == null) {
                    instance = new SunmiServiceConnector();
                }
            }
        }
        return instance;
    }
    public final ServiceBinding connection = new ServiceBinding(this);
    public static SunmiServiceConnector instance;
    /**
     * Null until a service connects, and set back to null when it disconnects.
     */
    public SunmiOpenService service;
}
