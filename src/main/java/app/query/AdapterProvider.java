package app.query;

/**
 * {@link InstallReferrerData} provider.
 */
public interface AdapterProvider {
    /**
     * Extension point.
     *
     * @return concrete {@link InstallReferrerData} implementation.
     */
    InstallReferrerData getAdapter();
}
