package app.env;

import at.ready2order.utils.env.EnvConfig;

import java.util.Map;

/**
 * Holder for the current [EnvConfig].
 */
public final class EnvConfigHolder {

    /**
     * Singleton instance.
     */
    public static final EnvConfigHolder instance = new EnvConfigHolder();

    /**
     * Currently active environment configuration.
     */
    public static EnvConfig currentEnv;

    static {
        Map<String, EnvConfig> envs = EnvConfig.envsByKey;
        // Starts on the default environment. currentEnv is static and can be replaced.
        currentEnv = EnvConfig.defaultEnv;
    }
}
