/*
 * Runs one of many unrelated deferred actions: the int a picks a branch in run() and the object b
 * is cast to the type that branch needs, so each pair must be built together or the cast throws
 * ClassCastException. The branches cover UI work (menu refresh, dialogs, toasts, screen
 * transitions), lifecycle event dispatch, activity recreation through reflective helpers,
 * resetting tracked-table state, uploading connection data, and a delayed reset of a logging
 * setting. Most branches hand the work to a static or instance method of the target and return.
 */
package androidx.activity

import android.app.Activity
import android.os.Build
import android.os.PowerManager
import android.preference.PreferenceManager
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.f0_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.w_2
import app.bluetooth.BtUtils
import app.compat.ActivityHelper
import app.compat.Recreator
import app.compat.SetTokenRunnable
import app.compat.UnregisterCallbacksRunnable
import app.data.ChangeTracker
import app.device.DataUsage
import app.device.DeviceInfo2
import app.dialog.NetworkUtils2
import app.env.EnvConfigHolder
import app.deviceinfo.ConnectivityChecker
import app.deviceinfo.ConnectionDataUploadTask
import app.function.Provider
import logging.AppLog
import app.elteren.ui.DialogClickListener
import app.transition.MotionController
import app.transition.NoOpCallback
import app.transition.VoidProvider
import app.payment.BasePaymentProvider
import app.sumup.SumUpProvider
import app.webview.WebViewVersion
import at.ready2order.pos.features.main.MainActivity
import at.ready2order.pos.features.nointernet.NoInternetActivity
import at.ready2order.pos.features.preferences.PreferencesRemoteLogSettingsImpl
import at.ready2order.ready2orderpos.R
import at.ready2order.tecs.ui.TecsDialogFragment
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.installations.FirebaseInstallations
import com.fenvevo.base.common.extensions.FragmentViewBindingDelegate
import com.fenvevo.identity.auth.helper.TaskScheduler
import com.fenvevo.merchant.reader.api.SumUpAPI
import com.fenvevo.merchant.reader.api.SumUpLogin
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import org.json.JSONObject

class b_2
(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    // Each call runs a single branch; values 3 and 16 are not listed, so like any other unlisted
    // value they reach the else branch and are treated as a Provider<Unit>.
    override fun run() {
        when (a) {
            0 -> {
                val b = (this.b as ComponentActivity)
                b.invalidateMenu()
            }
            1 -> {
                // The stored runnable runs at most once: it is cleared after running, so a second
                // call finds null and does nothing.
                val b = (this.b as ComponentActivity.f_2)
                val b2 = b.b
                if (b2 != null) {
                    b2.run()
                    b.b = null
                }
            }
            2 -> {
                val b = (this.b as h_2)
                h_2.a(b)
            }
            4 -> {
                val activity = (this.b as Activity);
                val key = ActivityHelper.flags;
                // Nothing happens for an activity that is already finishing.
                if (!activity.isFinishing) {
                    var sdkInt = Build.VERSION.SDK_INT;
                    // flag stays true whenever the reflective relaunch does not complete, so the
                    // recreate() after the branches runs only in that case.
                    var flag = true
                    // On API 28 and above the platform recreate() is called directly and flag is
                    // cleared.
                    if (sdkInt >= 28) {
                        Recreator.threadClass;
                        activity.recreate();
                        flag = false
                    } else {
                        Recreator.threadClass;
                        // On API 26 and 27 the relaunch method must be present; other older levels
                        // instead need at least one of the two performStop methods, or flag stays
                        // true.
                        var flag1: Boolean = sdkInt == 26 || sdkInt == 27
                        val method = Recreator.relaunchMethod
                        if (flag1 && method == null) {
                            flag = flag
                        } else if (Recreator.performStopLegacyMethod == null && Recreator.performStopMethod == null) {
                            flag = flag
                        } else {
                            // Relaunch while the lifecycle callbacks are registered; any failure falls back to recreate()
                            try {
                                // Both the token and the main-thread object are read reflectively
                                // from the activity; if either is null no relaunch is tried and
                                // flag stays true.
                                val obj = Recreator.tokenField.get(activity);
                                val obj1 = Recreator.mainThreadField.get(activity);
                                if (obj != null && obj1 != null) {
                                    val application = activity.getApplication();
                                    val tmpTaskRunnable = Recreator.LifecycleCheckCallbacks(activity)
                                    // The lifecycle callbacks are registered before relaunching,
                                    // and the token reaches them through a runnable posted on the
                                    // main handler rather than being set directly.
                                    application.registerActivityLifecycleCallbacks(tmpTaskRunnable)
                                    val handler = Recreator.mainHandler;
                                    handler.post(SetTokenRunnable(tmpTaskRunnable, obj))
                                    try {
                                        if (flag1) {
                                            // The relaunch is invoked on the main-thread object,
                                            // with the token followed by fixed null, zero and
                                            // false arguments.
                                            method.invoke(
                                                obj1,
                                                obj,
                                                (null),
                                                (null),
                                                0,
                                                false,
                                                (null),
                                                (null),
                                                false,
                                                false
                                            );
                                        } else {
                                            activity.recreate()
                                        }
                                    } catch (throwable: Throwable) {
                                        // On failure the callbacks are still unregistered through
                                        // the handler, then the error is rethrown to the outer
                                        // catch, which leaves flag true.
                                        handler.post(UnregisterCallbacksRunnable(application, tmpTaskRunnable))
                                        throw throwable
                                    }
                                    // Unregistering is posted rather than done inline, so it runs
                                    // after work already queued on the main handler, including the
                                    // token runnable posted above.
                                    handler.post(UnregisterCallbacksRunnable(application, tmpTaskRunnable))
                                    flag = false
                                } else {
                                }
                            } catch (exception: Throwable) {
                            }
                        }
                    }
                    // Reached after a missing method, a null field or any caught failure.
                    if (flag) {
                        activity.recreate();
                    }
                }
            }
            5 -> {
                val localArrayList = (this.b as ArrayList<View>);
                f0_2.c(4, localArrayList);
                return;
            }
            6 -> {
                Fragment.d((this.b as Fragment))
                return
            }
            7 -> {
                val b = (this.b as w_2);
                val executorService = w_2.i;
                // ON_PAUSE is dispatched only when b.b is zero, and that is recorded in c; ON_STOP
                // then needs both b.a at zero and c set, and marks d once dispatched.
                if (b.b == 0) {
                    b.c = true;
                    b.f.f(Lifecycle.Event.ON_PAUSE)
                }
                if (b.a == 0 && b.c) {
                    b.f.f(Lifecycle.Event.ON_STOP);
                    b.d = true
                }
                return
            }
            8 -> {
                val b = (this.b as ChangeTracker);
                val any = b.lock;
                // Locks nest as the outer lock first, then the observedTables lock; taking them in
                // the same order elsewhere avoids a lock-order deadlock.
                synchronized(any) {
                    b.initialized = false;
                    val localC = b.observedTables;
                    synchronized(localC) {
                        // Clearing every observed entry and raising needsSync happen together
                        // under the observedTables lock, so code holding that lock never sees one
                        // change without the other.
                        Arrays.fill(localC.observed, false);
                        localC.needsSync = true;
                    }
                    val localC2 = b.closeable;
                    // The closeable is optional; it is closed only when set, and the outer lock is
                    // still held while it closes.
                    if (localC2 != null) {
                        localC2.close();
                        return
                    }
                    return

                }
            }
            9 -> {
                val b = (this.b as MainActivity)
                val staticStr = MainActivity.NO_VALUE;
                // Device setup and serial tracking run before the try block, so exceptions from
                // them are not caught in this branch.
                b.initSunmiDevice()
                b.trackSerialNumber()
                val hasInternetConnection = b.applicationContext;
                val enableVerboseLogging = "openssl";

                // Uploading needs the checker enabled, BtUtils available and the screen
                // interactive, with a missing PowerManager counting as not interactive; if any
                // check fails, control reaches the skip log below.
                val o = ConnectivityChecker.enabled;
                try {
                    if (BtUtils.isAvailable()) {
                        if (o) {
                            val systemService = hasInternetConnection.getSystemService("power") as? PowerManager
                            val isIsInteractive = systemService?.isInteractive ?: false
                            if (isIsInteractive) {
                                // Only the long is kept, as the string read is discarded; a
                                // NullPointerException from either read ends the run without
                                // logging.
                                val key2 = try {
                                    DeviceInfo2.getString(hasInternetConnection, "currentConnection")
                                    DeviceInfo2.getLong(hasInternetConnection, "lastConnectionReq")
                                } catch (e: NullPointerException) {
                                    return
                                }
                                val serverConnection = ConnectivityChecker.getConnection(hasInternetConnection)
                                val currentTimee = System.currentTimeMillis() / 1000L;
                                // timediff is the number of seconds since the last request: last
                                // 1000 and now 1015 give -1 * (1000 - 1015) = 15, which exceeds 10
                                // and uploads; now 1005 gives 5, and the run returns without
                                // uploading or logging a skip.
                                val timediff = -1 * (key2 - currentTimee);
                                AppLog.logger.tag("Functions")
                                AppLog.logger.debug("Logging new connection LAST CONNECTION REQ: %s", key2)
                                AppLog.logger.tag("Functions")
                                AppLog.logger.debug("Logging new connection TIMEDIFF: %s", timediff)
                                // A stored value of 0 counts as never requested and always
                                // uploads.
                                if (key2 == 0L || timediff > 10L) {
                                    AppLog.logger.tag("Functions")
                                    AppLog.logger.debug("Logging new connection: %s", serverConnection)
                                    // The connection and timestamp are saved before the upload is
                                    // built, so a failure below still holds off the next attempt
                                    // for 10 seconds.
                                    DeviceInfo2.putString(hasInternetConnection, "currentConnection", serverConnection)
                                    val i = PreferenceManager.getDefaultSharedPreferences(hasInternetConnection)
                                    val editor = i.edit()
                                    editor.putLong("lastConnectionReq", currentTimee);
                                    editor.apply();

                                    try {
                                        val deviceInfoJson = JSONObject().put("connection", serverConnection)
                                                .put("c", NetworkUtils2.getCookieValue(EnvConfigHolder.config.baseUrl, "fe_cid"));
                                        val cipher = NetworkUtils2.getCookieValue(EnvConfigHolder.config.baseUrl, "fe_cipher");

                                        // cipher carries the literal openssl only when the cookie
                                        // holds exactly that value; any other or null cookie sends
                                        // an empty string.
                                        deviceInfoJson.put("cipher", if (cipher != "openssl") "" else enableVerboseLogging)
                                        .put("type", "START")

                                        val deviceInfo = DeviceInfo2.getDeviceInfo()
                                        // The device identifier keys are added only when device
                                        // info is available; otherwise the JSON omits them.
                                        if (deviceInfo != null)
                                        {
                                            deviceInfoJson.put("imei", deviceInfo.imei)
                                                .put("imsi", deviceInfo.imsi)
                                                .put("serial", deviceInfo.serial)
                                                .put("firmware", deviceInfo.firmware)
                                        }

                                        val dataUsageMobile = DataUsage.getUsage(hasInternetConnection,0)
                                        val dataUsageWifi = DataUsage.getUsage(hasInternetConnection,1)

                                        AppLog.logger.tag("Functions")
                                        AppLog.logger.debug("Data usage mobile: %d", dataUsageMobile)
                                        AppLog.logger.tag("Functions")
                                        AppLog.logger.debug("Data usage WiFi: %d", dataUsageWifi)

                                        deviceInfoJson.put("data_usage_mobile", dataUsageMobile)
                                        deviceInfoJson.put("data_usage_wifi", dataUsageWifi)


                                        val serverData = HashMap<String, String>()
                                        // The whole JSON is sent as one string under deviceData,
                                        // and the task gets a user agent built from the context.
                                        serverData.put("deviceData", deviceInfoJson.toString())
                                        
                                        val userAgent = WebViewVersion.buildUserAgent(hasInternetConnection)
                                        val taskUploadConnectionData = ConnectionDataUploadTask(userAgent,serverData)
                                        taskUploadConnectionData.execute();
                                    } catch (e: java.lang.Exception) {
                                        AppLog.logger.tag("Functions")
                                        AppLog.logger.error("Exception logging data: %s", e, e.message)
                                    }
                                    return
                                }
                                return
                            }
                        }
                    }

                    AppLog.logger.tag("Functions")
                    AppLog.logger.debug("Skipping loading data.")
                } catch (e: java.lang.Exception) {
                    AppLog.logger.tag("Functions")
                    AppLog.logger.error("logConnectionData Exception: %s", e, e.message);
                }
                return
            }
            10 -> {
                val b = (this.b as NoInternetActivity);
                val serviceLocator = NoInternetActivity.Companion;
                val navigationMotionCoordinator = b.transitionCoordinator
                navigationMotionCoordinator.transition(MotionController.TransitionStage.ENTRY, MotionController.TransitionStage.MAIN, NoOpCallback.instance, VoidProvider.instance);
                return
            }
            11 -> {
                val b = (this.b as PreferencesRemoteLogSettingsImpl);
                // Waits one day before resetting the setting
                try {
                    Thread.sleep(86400000);
                } catch (e: InterruptedException) {
                    return
                } finally {
                    // The finally clause clears resetThread on both paths, but an interrupt
                    // returns before the setting changes, so verbose logging is persisted as false
                    // only after a full wait.
                    b.resetThread = null
                }
                b.persistVerboseLogging(false);
                return
            }
            12 -> {
                val b: BasePaymentProvider = (this.b as SumUpProvider);
                // When already logged in, the provider is marked initialized and its callback
                // receives the terminal job at once; otherwise only the login activity opens, and
                // neither step happens here.
                val loggedIn = SumUpAPI.isLoggedIn();
                if (loggedIn) {
                    AppLog.logger.tag("SumUpProvider");
                    AppLog.logger.debug("User is already logged-in to SumUp.");
                    b.initialized = true;
                    b.callback.onReady(b.terminalJob);
                } else {
                    AppLog.logger.tag("SumUpProvider");
                    AppLog.logger.debug("User is not logged-in to SumUp, showing login activity.");
                    SumUpAPI.openLoginActivity(b.activity, SumUpLogin.builder(b.config.affiliateKey).build(), 5);
                }
                return
            }
            13 -> {
                val b = (this.b as TecsDialogFragment)
                val serviceLocator = TecsDialogFragment.DEFAULT_VALUE;
                // Both buttons use a DialogClickListener on this fragment, told apart by 0 for the
                // positive button and 1 for the negative.
                val dialogBuilder = AlertDialog.Builder(b.requireContext())
                dialogBuilder.setTitle(R.string.tecs_transaction_wrong_pin_retry_title)
                .setMessage(R.string.tecs_transaction_wrong_pin_retry_message)
                .setPositiveButton(R.string.tecs_transaction_wrong_pin_retry_positive_button, DialogClickListener(b, 0))
                .setNegativeButton(R.string.tecs_transaction_wrong_pin_retry_negative_button, DialogClickListener(b, 1))
                .show();
                return
            }
            14 -> {
                (this.b as Toast).show();
                return
            }
            15 -> {
                WorkInitializer.b((this.b as WorkInitializer));
                return
            }
            17 -> {
                FirebaseInstallations.b((this.b as FirebaseInstallations));
                return
            }
            18 -> {
                FragmentViewBindingDelegate.BindingLifecycleObserver.b((this.b as FragmentViewBindingDelegate))
                return
            }
            else -> {
                // Covers 3, 16 and every unlisted a; a target of any other type fails the cast
                // with ClassCastException.
                TaskScheduler.a((this.b as Provider<Unit>))
                return
            }
        }
    }
}
