/*
 * Shows an explanation dialog before a runtime permission request. When the user presses continue,
 * it either starts the system request or, if asking is no longer possible, opens this app's
 * details screen in system settings. That choice combines the activity's rationale flag with a
 * per-permission flag stored in IdentityPreferencesManager, which setCanAskPermission writes and
 * getCanAskPermission reads. The has* methods check permissions without prompting. Whether the
 * dialog can be cancelled depends on the injected feature flag and on the request code.
 */
package com.fenvevo.merchant.reader.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.helpers.PermissionDialogHelper;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginFeatureFlag;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.ui.interfaces.PermissionExplanationDialogListener;

import g.a.i.f;

import javax.inject.Inject;

import o.h.b.b;
import o.h.c.a;

/**
 * Both injected fields stay null until injection has run, and every request method dereferences
 * them through requestPermission and shouldBeCancelableDialog.
 */
public class PermissionUtils {
    /**
     * Sentinel for requestCodeForSettings: with it, settings are opened with startActivity; any
     * other value is used with startActivityForResult.
     */
    public static final int NO_REQUEST_CODE = -1;

    @Inject
    public IdentityAuthLoginFeatureFlag mIdentityAuthLoginFeatureFlag;

    @Inject
    public PermissionDialogHelper mPermissionDialogHelper;

    @Inject
    public PermissionUtils() {
    }

    /**
     * Check if the host activity should show the rationale for a specific permission.
     * Fine location is checked as coarse location.
     *
     * @return true if the activity should show the rationale for the permission
     */
    private Boolean canShowExplanation(Activity activity, String permissionType) {
        String permission = permissionType;
        // For fine location, the rationale state is read for coarse location instead, so both
        // location permissions share one answer.
        if (permissionType.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        }

        return activity.shouldShowRequestPermissionRationale(permission);
    }

    private Boolean getCanAskPermission(String permission) {
        // Reads the flag stored for this exact permission string, which is the value
        // setCanAskPermission last saved under that key.
        return ReaderModuleCoreState.Instance().get(IdentityPreferencesManager.class)
                .canAskPermission(permission);
    }

    /**
     * Request permissions from the user by displaying an explanation dialog.
     */
    private void requestPermission(final Activity activity, final int requestCode, final String permissionType, int drawableResId, int titleResId, int messageResId, int requestCodeForSettings) {
        mPermissionDialogHelper.showPermissionExplanationDialog(activity, new PermissionExplanationDialogListener() {

            @Override
            public void onPermissionContinueButtonClicked() {
                // The platform's rationale check returns false both before the first request and
                // after a permanent denial, so only the stored flag can tell those cases apart
                // here; if both are false, the user is sent to settings.
                if (canShowExplanation(activity, permissionType) || getCanAskPermission(permissionType)) {

                    String[] permissions = new String[] {permissionType};
                    // On API 26 and above, a request for either location permission asks for fine
                    // and coarse together; for example, COARSE on API 29 becomes {FINE, COARSE}.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (permissionType.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissionType.equals(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                        permissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    }
                    b.b(activity, permissions, requestCode);
                } else {
                    //Start settings activity to allow the user to manually change the permissions
                    if (requestCodeForSettings != NO_REQUEST_CODE) {
                        startSettingsActivity(activity, requestCodeForSettings);
                    } else {
                        startSettingsActivity(activity);
                    }
                }
            }
        }, drawableResId, titleResId, messageResId, shouldBeCancelableDialog(requestCode));
    }

    private Boolean shouldBeCancelableDialog(int requestCode) {
        // The ternary applies to the whole && expression: flag on with code 0 gives FALSE (not
        // cancelable); flag on with code 5, or flag off, gives TRUE.
        return mIdentityAuthLoginFeatureFlag.isEnabled() && requestCode == 0
                ? Boolean.FALSE
                : Boolean.TRUE;
    }

    public Intent getSettingsActivityIntent(Activity activity) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds the URI "package:<this app's package>" so that settings open on this app's own
        // details page.
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return i;
    }

    public boolean hasCameraPermission(Context context) {
        return a.a(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasContactsPermission(Context context) {
        // Below API 23 contacts access is granted at install time, so no check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return a.a(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both location permissions must be granted; if coarse is missing, fine is not checked.
     */
    public boolean hasLocationPermissions(Context context) {
        boolean hasCoarseLocation = a.a(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!hasCoarseLocation) {
            return false;
        }

        return a.a(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasWriteExternalStoragePermission(Context context) {
        return a.a(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestCameraPermission(Activity activity, int requestCode) {
        requestPermission(activity, requestCode, Manifest.permission.CAMERA, R.drawable.vector_permission_camera_explanation, R.string.sumup_verification_camera_permission_request_title, R.string.sumup_camera_permission_request_text, NO_REQUEST_CODE);
    }

    /**
     * Unlike the two-argument overload, this reuses requestCode as the settings request code, so
     * the settings fallback reports back through onActivityResult with the same code.
     */
    public void requestCameraPermission(Activity activity, int requestCode, int messageResId) {
        requestPermission(activity, requestCode, Manifest.permission.CAMERA, R.drawable.vector_permission_camera_explanation, R.string.sumup_verification_camera_permission_request_title, messageResId, requestCode);
    }

    public void requestCameraPermission(Fragment fragment, int requestCode, int messageResId) {
        // The fragment overload always passes NO_REQUEST_CODE, so its settings fallback never
        // returns a result.
        requestPermission(fragment, requestCode, Manifest.permission.CAMERA, R.drawable.vector_permission_camera_explanation, R.string.sumup_verification_camera_permission_request_title, messageResId, NO_REQUEST_CODE);
    }

    public void requestContactsPermission(Activity activity, int requestCode, int messageResId) {
        requestPermission(activity, requestCode, Manifest.permission.READ_CONTACTS,
                R.drawable.vector_permission_contacts_explanation,
                R.string.sumup_contacts_permission_request_title, messageResId, NO_REQUEST_CODE);
    }

    public void requestContactsPermission(Fragment fragment, int requestCode, int messageResId) {
        requestPermission(fragment, requestCode, Manifest.permission.READ_CONTACTS,
                R.drawable.vector_permission_contacts_explanation,
                R.string.sumup_contacts_permission_request_title, messageResId, NO_REQUEST_CODE);
    }

    /**
     * Asks for coarse location first; fine location is requested only once coarse is already
     * granted, so two calls may be needed to get both.
     */
    public void requestLocationPermissions(final Activity activity, final int requestCode, int requestCodeForSettings) {
        if (a.a(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only this branch forwards requestCodeForSettings; the fine-location branch always
            // falls back to a plain settings launch.
            requestPermission(activity, requestCode, Manifest.permission.ACCESS_COARSE_LOCATION, R.drawable.vector_permission_location_explanation, R.string.sumup_location_permission_request_title, R.string.sumup_location_permission_request_text, requestCodeForSettings);
        } else if (a.a(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(activity, requestCode, Manifest.permission.ACCESS_FINE_LOCATION, R.drawable.vector_permission_location_explanation, R.string.sumup_location_permission_request_title, R.string.sumup_location_permission_request_text, NO_REQUEST_CODE);
        } else {
            // Precondition: callers must check hasLocationPermissions first, because calling this
            // with both granted throws.
            throw new IllegalStateException("Permission already granted, should not have been requested");
        }
    }

    public void requestWriteExternalStoragePermission(Activity activity, int requestCode) {
        requestPermission(activity, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.drawable.vector_permission_storage_explanation, R.string.sumup_label_external_storage, R.string.sumup_external_storage_permission_request_text, NO_REQUEST_CODE);
    }

    /**
     * Store the new value for the permission @Param permission for whether an explanation
     * should be shown before asking for a permission or not
     */
    public void setCanAskPermission(Activity activity, String permission) {
        // Saves the current rationale flag as the "can ask" value; for fine location this is the
        // coarse-location rationale, because canShowExplanation swaps the two.
        boolean canAskPermission = canShowExplanation(activity, permission);
        ReaderModuleCoreState.Instance().get(IdentityPreferencesManager.class)
                .setCanAskPermission(permission, canAskPermission);
    }

    public void startSettingsActivity(Activity activity) {
        Intent intent = getSettingsActivityIntent(activity);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            f.j("Could not start Settings app.", e);
        }
    }

    public void startSettingsActivity(Activity activity, int requestCode) {
        Intent intent = getSettingsActivityIntent(activity);

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            f.j("Could not start Settings app.", e);
        }
    }

    /**
     * The fragment variant requests only the single given permission, with no API 26 location
     * pairing, through fragment.requestPermissions. The fragment must still be attached when
     * continue is pressed, because getActivity() is dereferenced then.
     */
    private void requestPermission(final Fragment fragment, final int requestCode, final String permissionType, int drawableResId, int titleResId, int messageResId, final int requestCodeForSettings) {
        mPermissionDialogHelper.showPermissionExplanationDialog(fragment.getActivity(), new PermissionExplanationDialogListener() {
            @Override
            public void onPermissionContinueButtonClicked() {
                if (canShowExplanation(fragment.getActivity(), permissionType) || getCanAskPermission(permissionType)) {
                    fragment.requestPermissions(new String[]{permissionType}, requestCode);
                } else {
                    //Start settings activity to allow the user to manually change the permissions
                    if (requestCodeForSettings != NO_REQUEST_CODE) {
                        startSettingsActivity(fragment.getActivity(), requestCodeForSettings);
                    } else {
                        startSettingsActivity(fragment.getActivity());
                    }
                }
            }
        }, drawableResId, titleResId, messageResId, shouldBeCancelableDialog(requestCode));
    }
}
