/*
 * Location helpers: a runtime check for whether Google's fused location client class is on the
 * classpath, and two ways to tell the user that no recent location was received.
 * showLocationDialog shows a plain message through Utils, while the affiliate variant shows a
 * dialog that cannot be dismissed except by its Cancel and Retry buttons, each running an optional
 * callback.
 */
package com.fenvevo.merchant.reader.helpers;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.util.Utils;

public class LocationHelper {

    public static boolean hasGoogleLocationServicesAPI() {

        try {

            // Loading the class by name avoids a compile-time link to Play services; a
            // ClassNotFoundException means the library is absent and the method returns false.
            Class.forName("com.google.android.gms.location.FusedLocationProviderClient");
            return true;
        } catch (ClassNotFoundException e) {

            return false;
        }
    }

    public static void showLocationDialog(Context context) {

        Utils.showMessage(context, context.getString(R.string.sumup_err_no_recent_geo_location_received), context.getString(R.string.sumup_geolocation_unavailable_title));
    }

    public static void showLocationDialogForAffiliate(Context context, Runnable cancelRunnable, final Runnable retryRunnable) {

        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // closes only through one of its buttons.
        new AlertDialog.Builder(context).setTitle(Utils.getString(R.string.sumup_geolocation_unavailable_title)).
                setMessage(Utils.getString(R.string.sumup_err_no_recent_geo_location_received)).
                setNegativeButton(R.string.sumup_btn_cancel, (dialog, which) -> {
                    // Null callbacks are skipped, so either Runnable may be passed as null.
                    if (cancelRunnable != null) {
                        cancelRunnable.run();
                    }
                }).
                setPositiveButton(R.string.sumup_button_retry, (dialog, which) -> {
                    dialog.dismiss();
                    if (retryRunnable != null) {
                        retryRunnable.run();
                    }
                }).setCancelable(false).show();
    }
}
