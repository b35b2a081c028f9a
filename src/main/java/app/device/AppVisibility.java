package app.device;

/**
 * Distinguishes the foreground state from any other state
 */
public enum AppVisibility {

    /**
     * Only the foreground state is named; every other visibility collapses into OTHER.
     */
    FOREGROUND,
    OTHER

}
