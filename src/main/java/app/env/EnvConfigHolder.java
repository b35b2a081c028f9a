package app.env;

import android.content.Context;
import android.preference.PreferenceManager;

import at.ready2order.ready2orderpos.R;
import at.ready2order.utils.env.EnvConfig;

import logging.AppLog;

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

    /**
     * Makes the environment named by the stored dev code the active one; an unknown code leaves
     * the default environment.
     */
    public static void loadFromPreferences(Context context) {
        String code = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.preferences_key_dev_code), "");
        try {
            currentEnv = EnvConfig.resolveEnv(code == null ? "" : code);
        } catch (EnvConfig.Companion.UnknownEnvException e) {
            AppLog.tag("EnvConfigHolder");
            AppLog.warn("Ignoring stored dev code: %s", e.getMessage());
            currentEnv = EnvConfig.defaultEnv;
        }
    }
}
