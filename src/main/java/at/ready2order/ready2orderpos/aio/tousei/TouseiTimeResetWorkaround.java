/*
 * Blocks the activity on Tousei devices whose wall clock reads earlier than a fixed cutoff. It
 * does this by showing a non-cancelable dialog whose button opens the system date settings. init
 * decides whether the check applies at all. Two paths can end the block, the settings result in
 * onActivityResult and the time broadcasts received while started, and both compare the clock to
 * the same cutoff. Once the clock is past it, restartApp records how long the sync took since
 * construction and restarts the app. The receiver is registered in onStart and unregistered in
 * onStop or once the clock is no longer behind.
 */
package at.ready2order.ready2orderpos.aio.tousei;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;

import at.ready2order.ready2orderpos.R;

import e.a.a.a.b;

import app.core.analytics.tracking.events.AnalyticsEvent;
import app.core.analytics.tracking.events.EventTracker;
import app.core.platform.activity.hooks.Initializable;
import app.core.util.DeviceUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import o.o.e;
import o.o.g;
import o.o.o;

/**
 * Keeps a blocking dialog open on Tousei devices whose clock is before 2018-01-01
 * until the user has set the date and time.
 */
public final class TouseiTimeResetWorkaround implements Initializable, g {
    public final Activity activity;
    public final EventTracker eventTracker;
    public final e lifecycle;
    /**
     * Monotonic timestamp taken at construction; restartApp subtracts it from System.nanoTime, so
     * the reported duration is not distorted by the wall-clock jump this class waits for.
     */
    public final long startTimeNanos;
    public final BroadcastReceiver timeChangeReceiver;
    /**
     * Last dialog created by showDialog; null until the first one is shown, and the receiver only
     * dismisses and restarts when it is set.
     */
    public Dialog currentDialog;

    @Inject
    public TouseiTimeResetWorkaround(Activity activity, e lifecycle, EventTracker eventTracker) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.eventTracker = eventTracker;
        this.startTimeNanos = System.nanoTime();

        /**
         * After the user may choose to update the date/time, a standard android broadcast will notify us of
         * changes.
         */
        this.timeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                z.a.a.a("TouseiTimeReset").a("Time change receiver triggered.");

                // Same cutoff as in init and onActivityResult; because TIME_TICK is also delivered
                // here, this check repeats while the clock is still behind.
                boolean affectedByBug = System.currentTimeMillis() < 1514764800000L;
                if (!affectedByBug) {
                    z.a.a.a("TouseiTimeReset").a("No longer affected, dismissing dialog and restarting.");
                    // Unregistered before dismissing so later broadcasts do not repeat the
                    // dismissal and restart.
                    unregisterTimeReceiver();
                    Dialog currentDialog = TouseiTimeResetWorkaround.this.currentDialog;
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                        restartApp();
                    }
                } else {
                    z.a.a.a("TouseiTimeReset").a("Still affected by the bug.");
                }
            }
        };
    }

    @Override
    public void init() {
        if (!DeviceUtils.isTouseiDevice()) {
            z.a.a.a("TouseiTimeReset").a("Skipping initialization for non-Tousei device.");
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // Only when the clock is behind the cutoff are the dialog shown and lifecycle.a(this)
            // called; otherwise neither happens.
            if (currentTimeMillis < 1514764800000L) {
                z.a.a.a("TouseiTimeReset").a("Device is affected of time reset bug. Current time millis: " + currentTimeMillis);
                showDialog();
                lifecycle.a(this);
            }
        }
    }

    /**
     * The user may choose to update the time or not.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 935 is the request code the dialog's settings button passes to startActivityForResult;
        // results for any other request are ignored.
        if (requestCode != 935) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis < 1514764800000L) {
            z.a.a.a("TouseiTimeReset").a("Device is still affected by time reset bug.");
            // The user came back from settings without moving the clock past the cutoff, so a
            // fresh dialog is shown.
            showDialog();
        } else {
            z.a.a.a("TouseiTimeReset").a("Device is no longer affected, restarting app.");
            restartApp();
        }

    }

    @o(e.a.ON_START)
    public final void onStart() {
        z.a.a.a("TouseiTimeReset").a("Registering time change receiver.");
        IntentFilter filter = new IntentFilter();
        // TIME_SET and TIMEZONE_CHANGED report manual changes, while TIME_TICK adds a periodic
        // recheck even if neither of those arrives.
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        activity.registerReceiver(this.timeChangeReceiver, filter);
    }

    @o(e.a.ON_STOP)
    public final void onStop() {
        unregisterTimeReceiver();
    }

    public final void restartApp() {
        // Whole seconds since construction, truncated; for example 90.7 seconds of elapsed
        // nanoseconds is reported as "90".
        long durationSeconds = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - startTimeNanos);
        String value = String.valueOf(durationSeconds);

        Map attributes = b.x0(new s.c("Duration_Seconds", value));
        AnalyticsEvent event = new AnalyticsEvent("Tousei_Time_Sync", attributes);
        this.eventTracker.track(event);

        z.a.a.a("TouseiTimeReset").a("Time elapsed since sync start: " + durationSeconds + " seconds");
        DeviceUtils.restartApp(activity);
    }

    public final void showDialog() {
        Activity activity = this.activity;

        Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.setContentView(R.layout.dialog_time_sync);
        // Not cancelable, so back press or an outside touch cannot close it; in this class only
        // the receiver's path calls dismiss.
        dialog.setCancelable(false);
        dialog.setOwnerActivity(activity);

        ((Button) dialog.findViewById(R.id.dialog_time_sync_btn_settings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                /**
                 * Open the android settings so the user can set the correct date/time.
                 */
                TouseiTimeResetWorkaround.this.activity.startActivityForResult(new Intent("android.settings.DATE_SETTINGS"), 935);
            }
        });
        dialog.show();

        this.currentDialog = dialog;
    }

    public final void unregisterTimeReceiver() {
        z.a.a.a("TouseiTimeReset").a("Unregistering time change receiver.");
        BroadcastReceiver receiver = this.timeChangeReceiver;
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
