/*
 * Shows a blocking status screen for a lost network or server connection. It works with a
 * presenter that gets onCreate, onResume and onDestroy and drives the retry button, the settings
 * screen and the return to MainActivity. The error type comes from the launch intent, or else from
 * the saved state, and falls back to CONNECTION_ERROR. It is saved again on each state save, so it
 * survives recreation. Both the relaunch and the Launcher try an animated start first and then a
 * plain start, ignoring any exceptions.
 */
package at.ready2order.pos.features.nointernet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import at.ready2order.pos.features.main.MainActivity
import at.ready2order.pos.features.preferences.PreferencesActivity
import app.ui.OrientationActivity
import ui.binding.MotionLayoutBinding
import javax.inject.Inject
import logging.AppLog
import app.transition.MotionController
import app.transition.NoOpCallback

/**
 * Shows a status page when the device doesn't have Internet connection to the server or the
 * connection between the app and the server has been lost.
 */
class NoInternetActivity : OrientationActivity(), NoInternetView {
    /**
     * The reason why this screen is shown.
     */
    enum class ErrorType {
        /** Device has no network connection. (WiFi, etc.) */
        NO_NETWORK,

        /** Network connection to the server is not available. */
        CONNECTION_ERROR
    }

    /**
     * Set in onCreate; the retry-button methods and scheduleTransitionDelay need it, so they must
     * not run before onCreate.
     */
    private lateinit var binding: MotionLayoutBinding

    @Inject
    lateinit var presenter: NoInternetPresenter

    @Inject
    lateinit var transitionCoordinator: MotionController

    private var errorType: ErrorType? = null

    public override fun runExitTransition(onComplete: () -> Unit) {
        transitionCoordinator.animateTransition(
            MotionController.TransitionStage.MAIN,
            MotionController.TransitionStage.EXIT,
            NoOpCallback,
            onComplete,
        )
    }

    override fun startPreferences() {
        val intent = Intent(this, PreferencesActivity::class.java)
        startActivity(intent)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = MotionLayoutBinding.inflate(layoutInflater)
        transitionCoordinator.attach(this, binding.rootLayout)
        // The coordinator is attached to the root layout and then cancelled, so no earlier
        // transition is still running when the screen opens.
        transitionCoordinator.cancel()
        binding.imageView.setOnClickListener { presenter.openSettingsClicked() }
        binding.button.setOnClickListener { presenter.onActionClicked() }
        // The intent extra wins over the saved bundle; "NoInternetActivity.errorType" is also the
        // key the Launcher writes.
        errorType = intent.extras?.get("NoInternetActivity.errorType") as ErrorType?
            ?: bundle?.get("NoInternetActivity.errorType") as ErrorType?
        errorType ?: run {
            AppLog.tag("NoInternetActivity")
            AppLog.w("No error type specified, defaulting to CONNECTION_ERROR.")
            errorType = ErrorType.CONNECTION_ERROR
        }

        AppLog.tag("NoInternetActivity")
        AppLog.i("Launching NoInternetActivity with errorType: $errorType")

        when (errorType) {
            ErrorType.NO_NETWORK -> {
            }

            ErrorType.CONNECTION_ERROR,
            null,
                -> {
            }
        }

        // The presenter starts only after the views, the listeners and errorType are ready.
        presenter.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        (savedInstanceState.getSerializable("NoInternetActivity.errorType") as? ErrorType)?.let {
            errorType = it
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is saved after the default is applied, so a recreated screen always finds a value
        // here.
        outState.putSerializable("NoInternetActivity.errorType", errorType)
    }

    /**
     * Launches [MainActivity] with the request to reload its [android.webkit.WebView].
     */
    override fun relaunchMainActivity() {
        val animationOptions = ActivityOptionsCompat.makeCustomAnimation(
            this,
            android.R.anim.fade_in,
            android.R.anim.fade_out,
        ).toBundle()

        val intent = Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("MainActivity.reloadWebView", true)
        // If the animated start throws, the flag stays false and a second start without options is
        // tried; a failure there is ignored as well.
        var success = false
        try {
            startActivity(intent, animationOptions)
            success = true
        } catch (e: Exception) {
            // Ignore
        }
        if (!success) {
            AppLog.tag("NoInternetActivity")
            AppLog.i("Failed to launch Activity with animations, trying again without.")
            try {
                startActivity(intent, null)
            } catch (e: Exception) {
                // Ignore
            }
        }
        // The screen finishes even if both starts failed.
        finish()
    }

    /**
     * Hides the button.
     */
    override fun hideRetryButton() {
        binding.button.visibility = View.GONE
    }

    /**
     * Shows the button.
     */
    override fun showRetryButton() {
        binding.button.visibility = View.VISIBLE
    }

    override fun scheduleTransitionDelay() {
        // After 500 ms the exit transition runs with a completion that does nothing.
        binding.secondaryLayout.postDelayed({
            runExitTransition(NoOpCallback)
        }, 500)
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() = Unit

    /**
     * Provides functions for creating an instance of [NoInternetActivity].
     */
    class Launcher {
        /**
         * @param context The Context that uses this Launcher
         * @param errorType The type of error on why the screen should be launched
         */
        fun launch(
            context: Context,
            errorType: ErrorType?,
        ) {
            val animationOptions = ActivityOptionsCompat.makeCustomAnimation(
                context,
                android.R.anim.fade_in,
                android.R.anim.fade_out,
            ).toBundle()
            // A null errorType is put into the intent as well, and onCreate then uses
            // CONNECTION_ERROR.
            val intent = Intent(context, NoInternetActivity::class.java)
                .putExtra("NoInternetActivity.errorType", errorType)
            var success = false
            try {
                // Unlike relaunchMainActivity, this does not finish the caller and adds no task
                // flags.
                context.startActivity(intent, animationOptions)
                success = true
            } catch (e: Exception) {
                // Ignore
            }
            if (!success) {
                AppLog.tag("NoInternetActivity")
                AppLog.i("Failed to launch Activity with animations, trying again without.")
                try {
                    context.startActivity(intent, null)
                } catch (e: Exception) {
                    // Ignore
                }
            }
        }
    }

    companion object {
        /**
         * One stateless Launcher is shared by all callers.
         */
        val launcher = Launcher()
    }
}
