/*
 * Sets up the process-wide application. MultiDex is installed when the base context is attached,
 * and the Dagger graph is built from applicationInjector. onCreate then wires up logging, crash
 * reporting and login. super.onCreate() in DaggerApplication performs the field injection, so
 * every @Inject field below can only be used after that call returns.
 */
package at.ready2order.ready2orderpos

import android.content.Context
import androidx.multidex.MultiDex
import at.ready2order.base.inject.DataModule
import at.ready2order.inject.modules.PushServiceModule
import at.ready2order.inject.modules.TrackingModule
import at.ready2order.logging.Logger
import at.ready2order.logging.R2OUncaughtExceptionHandler
import at.ready2order.pos.features.mode.ModeController
import at.ready2order.system.WakeLockService
import app.di.AppComponent
import app.env.EnvConfigHolder
import app.login.LoginService
import app.deviceinfo.DevicePropertiesCollector
import settings.RemoteLogSettings
import logging.AppLog
import app.util.AppUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.android.DaggerApplication
import javax.inject.Inject

class Ready2OrderApplication : DaggerApplication() {

    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var modeController: ModeController

    @Inject
    lateinit var remoteLogSettings: RemoteLogSettings

    @Inject
    lateinit var wakeLockService: WakeLockService

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this@Ready2OrderApplication)
    }

    override fun onCreate() {
        super.onCreate()
        // Environment config is loaded before any logging, crash-reporting or login set-up runs.
        EnvConfigHolder.loadFromPreferences(this)

        val propertiesCollector = DevicePropertiesCollector(this)
        val logger = Logger(this, propertiesCollector, remoteLogSettings)

        // The spread operator plants every tree the Logger built in one call.
        AppLog.plant(*logger.trees.toTypedArray())

        // The current default handler is read at this moment and passed into the new handler
        // before the new one replaces it.
        Thread.setDefaultUncaughtExceptionHandler(
            R2OUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())
        )

        with(AppLog.root) {
            tag("Application")
            i("--- Application STARTED ---")
        }

        // The block runs only when the flag is exactly false, so a true or null value leaves
        // Crashlytics untouched.
        if (AppUtils.isDebugBuild.value == false) {
            FirebaseCrashlytics.getInstance().apply {
                setCrashlyticsCollectionEnabled(true)
                setCustomKey("environment", "production")
            }
        }

        loginService.initialize()

        applicationPackageName = applicationContext.packageName
    }

    override fun applicationInjector(): AppComponent {
        return AppComponent(
            TrackingModule(),
            PushServiceModule(),
            DataModule(),
            this@Ready2OrderApplication
        )
    }

    companion object {
        /**
         * This is assigned at the end of onCreate, and reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var applicationPackageName: String
    }
}
