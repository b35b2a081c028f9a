/*
 * Builds the settings screen from XML resources. A device block is added only when
 * DeviceInfo2.account() returns an account, and an info block follows whose summaries show the
 * serial number, build values and WebView version. onCreatePreferences must run before any click,
 * since it assigns the three checkbox fields that onPreferenceTreeClick reads. needsRestart is
 * raised by clicks on restart-relevant keys and is carried across recreation through the saved
 * state bundle.
 */
package ui.preferences

import android.content.Context
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import android.widget.Toast
import app.env.EnvConfigHolder
import app.webview.WebViewVersion
import at.ready2order.ready2orderpos.R
import at.ready2order.utils.env.EnvConfig
import device.DeviceInfo2
import settings.RemoteLogSettings

class PreferencesFragment(private val verboseLogger: RemoteLogSettings) : PreferenceFragmentCompat() {
    /**
     * These checkbox fields are assigned in onCreatePreferences, and reading one before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var preferencePortrait: CheckBoxPreference
    lateinit var preferenceLandscape: CheckBoxPreference
    /**
     * Only click handling sets this to true. onCreatePreferences resets it from the bundle.
     */
    var needsRestart: Boolean = false
    lateinit var preferenceVerboseLogging: CheckBoxPreference

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val keyDevCode = getString(R.string.preferences_key_dev_code)!!
        val keyPrintId = getString(R.string.preferences_key_print_id)!!
        val keyOrientationLandscape = getString(R.string.preferences_key_orientation_landscape)!!
        val keyOrientationPortrait = getString(R.string.preferences_key_orientation_portrait)!!
        val key = preference.key

        // The flag is set before the branches below, so a click on an orientation box both marks a
        // restart and runs its exclusivity branch.
        if (key == keyDevCode || key == keyPrintId || key == keyOrientationLandscape || key == keyOrientationPortrait) {
            this.needsRestart = true
        }

        // The logging branch returns false, so the framework continues its default click handling.
        // The orientation branches return true to report the click as handled.
        return if (key == preferenceVerboseLogging.key) {
            this.verboseLogger.setVerboseLogging(preferenceVerboseLogging.isChecked)
            false
        } else if (key == preferencePortrait.key) {
            // The clicked box keeps whatever state the click gave it. Clicking a checked portrait
            // box therefore leaves both boxes unchecked, but both are never left checked.
            preferenceLandscape.isChecked = false
            true
        } else if (key == preferenceLandscape.key) {
            preferencePortrait.isChecked = false
            true
        } else {
            super.onPreferenceTreeClick(preference)
        }
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        // On a first start the bundle is null and the flag starts false.
        this.needsRestart = bundle?.getBoolean("PreferencesFragment.needsRestart", false) ?: false
        addPreferencesFromResource(R.xml.preferences_main)

        // A dev code is taken only if it names an environment; the active environment follows it
        // at once, and an unknown code is refused and not stored.
        requirePreference(getString(R.string.preferences_key_dev_code)).setOnPreferenceChangeListener { _, newValue ->
            val code = newValue as? String ?: ""
            try {
                EnvConfigHolder.currentEnv = EnvConfig.resolveEnv(code)
                true
            } catch (e: EnvConfig.Companion.UnknownEnvException) {
                Toast.makeText(requireContext(), getString(R.string.preferences_dev_code_unknown, code), Toast.LENGTH_LONG).show()
                false
            }
        }

        val keyPrefOrientationPortrait = getString(R.string.preferences_key_orientation_portrait)!!
        val preferencePortrait = requirePreference((keyPrefOrientationPortrait))
        // The cast throws ClassCastException if the XML declares this key with another preference
        // type.
        this.preferencePortrait = (preferencePortrait as CheckBoxPreference)

        val keyPrefOrientationLandscape = getString(R.string.preferences_key_orientation_landscape)!!
        val preferenceLandscape = requirePreference((keyPrefOrientationLandscape))
        this.preferenceLandscape = (preferenceLandscape as CheckBoxPreference)

        val keyPrefDevLogging = getString(R.string.preferences_key_dev_verbose_logging)!!
        val preferenceVerboseLogging = requirePreference((keyPrefDevLogging))
        this.preferenceVerboseLogging = (preferenceVerboseLogging as CheckBoxPreference)

        // The device block and its five summaries exist only when an account is present. Without
        // one, these keys are absent, and requirePreference would throw for them.
        val account = DeviceInfo2.account()
        if (account != null) {
            addPreferencesFromResource((R.xml.preferences_aio))

            val preferenceImei = requirePreference((getString(R.string.preferences_key_aio_imei)!!))
            preferenceImei.summary = account.imei

            val preferenceImsi = requirePreference((getString(R.string.preferences_key_aio_imsi)!!))
            preferenceImsi.summary = account.imsi

            val preferenceSerial =
                requirePreference((getString(R.string.preferences_key_aio_serial)!!))
            preferenceSerial.summary = account.serial

            val preferenceFirmware =
                requirePreference((getString(R.string.preferences_key_aio_firmware)!!))
            preferenceFirmware.summary = account.firmware

            val preferenceManufacturer =
                requirePreference((getString(R.string.preferences_key_aio_manufacturer)!!))
            preferenceManufacturer.summary = account.manufacturer
        }

        // This block is added after the optional device block, so the info entries appear below
        // it.
        addPreferencesFromResource((R.xml.preferences_info))

        val preferenceSerialNumber =
            requirePreference((getString(R.string.preferences_key_info_serial_number)!!))
        val context: Context = requireContext()
        preferenceSerialNumber.summary = DeviceInfo2.serialNumber(context)

        val preferenceVersionName =
            requirePreference((getString(R.string.preferences_key_info_version_name)!!))
        // The version name, version code, build type, flavor and commit summaries are fixed
        // strings and are not read from the package at run time.
        preferenceVersionName.summary = "4.3.0"

        val preferenceVersionCode =
            requirePreference((getString(R.string.preferences_key_info_version_code)!!))
        preferenceVersionCode.summary = "5000"

        val preferenceBuildType = requirePreference((getString(R.string.preferences_key_info_build_type)!!))
        preferenceBuildType.summary = "release"

        val preferenceBuildFlavor =
            requirePreference((getString(R.string.preferences_key_info_build_flavor)!!))
        preferenceBuildFlavor.summary = "playStore"

        val preferenceGitCommitHash =
            requirePreference((getString(R.string.preferences_key_info_git_commit_hash)!!))
        preferenceGitCommitHash.summary = "ee446f5e"

        val preferenceWebViewVersion =
            requirePreference((getString(R.string.preferences_key_info_webview_version)!!))
        // The summary is the Chromium version that WebViewVersion derives from a user agent built
        // for this context.
        preferenceWebViewVersion.summary =
            WebViewVersion.getChromiumVersion(
                WebViewVersion.buildUserAgent(
                    requireContext()
                )
            )
        // A click on the version does nothing.
        preferenceWebViewVersion.onPreferenceClickListener = Preference.OnPreferenceClickListener { false }
    }

    /**
     * A missing key fails at once with a message naming the key, instead of returning null to the
     * caller.
     */
    fun requirePreference(key: String): Preference {
        val preference: Preference? = findPreference((key))
        if (preference == null) {
            throw NullPointerException("No preference with key '$key' found.")
        }
        return preference
    }

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        // The key must match the one read in onCreatePreferences so the flag survives recreation.
        state.putBoolean("PreferencesFragment.needsRestart", this.needsRestart)
    }
}
