package app.query;

/**
 * {@link InstallReferrer} provider.
 */
public interface AdapterProvider {
    /**
     * Extension point.
     *
     * @return concrete {@link InstallReferrer} implementation.
     */
    InstallReferrer getAdapter();
}
