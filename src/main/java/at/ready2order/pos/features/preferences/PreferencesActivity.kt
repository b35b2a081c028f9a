/*
 * Hosts the preferences screen as a single PreferencesFragment in the content view. onCreate
 * injects first, because both the fragment factory and the new fragment need remoteLogSettings.
 * The factory lets the fragment manager rebuild the fragment with that dependency after
 * recreation. When the fragment reports needsRestart, back asks for confirmation in a dialog;
 * otherwise it leaves as usual.
 */
package at.ready2order.pos.features.preferences

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import at.ready2order.ready2orderpos.R
import dagger.android.AndroidInjection
import javax.inject.Inject
import settings.RemoteLogSettings
import ui.preferences.DialogClickListener
import ui.preferences.PreferencesFragment

class PreferencesActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_MODE = 0
    }

    private var settingsFragment: PreferencesFragment? = null

    @Inject
    lateinit var remoteLogSettings: RemoteLogSettings

    override fun onBackPressed() {
        // needsRestart is read null-safe, so with no fragment found, back falls through to the
        // default.
        if (settingsFragment?.needsRestart == true) {
            AlertDialog.Builder(this)
                .setTitle(R.string.preferences_exit_restart_dialog_title)
                .setMessage(R.string.preferences_exit_restart_dialog_body)
                .setPositiveButton(
                    R.string.preferences_exit_restart_dialog_positive, DialogClickListener(
                        this, DEFAULT_MODE
                    )
                )
                .setNegativeButton(
                    R.string.preferences_exit_restart_dialog_negative, DialogClickListener(
                        this, 1
                    )
                )
                .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Exposes the default back handling, which the override skips while a restart is pending.
     */
    fun superOnBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        // The factory is set before super.onCreate, since restoring saved fragments there goes
        // through it.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == PreferencesFragment::class.java.name) PreferencesFragment(remoteLogSettings)
                else super.instantiate(classLoader, className)
        }
        super.onCreate(savedInstanceState)

        // A fresh start adds the fragment. After recreation the restored one is looked up instead,
        // so no second copy is added.
        if (savedInstanceState == null) {
            val fragment = PreferencesFragment(remoteLogSettings)
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, null).commit()
            settingsFragment = fragment
        } else {
            settingsFragment = supportFragmentManager.findFragmentById(android.R.id.content) as? PreferencesFragment
        }
    }
}
