/*
 * Gathers descriptive values about the phone, its OS and the host app. Most string getters return
 * "" when reading the value throws, and the version code returns -1 when the package lookup fails.
 * The device id is instead read from the IdentityModel held by ReaderModuleCoreState, with no
 * fallback.
 */
package com.fenvevo.merchant.reader.device.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import java.util.Locale;
import java.util.UUID;

/** Provides information about the mobile device and the app */
public final class MobileDeviceInfo {
    /**
     * Returns the app's package name, or "" if the context throws while giving it.
     */
    public final String getBundleIdentifier(Context context) {
        String result;
        try {
            String packageName = context.getPackageName();
            result = packageName;
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    public final String getDeviceModel() {
        String result;
        try {
            String model = Build.MODEL;
            result = model;
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    /**
     * Reads the device UUID from the IdentityModel registered in ReaderModuleCoreState and returns
     * its string form; there is no catch here, so any failure on the way to the UUID propagates to
     * the caller.
     */
    public final String getDeviceId() {
        Object identityModel = ReaderModuleCoreState.Instance().get(IdentityModel.class);
        UUID deviceUUID = ((IdentityModel) identityModel).getDeviceUUID();
        String uuid = deviceUUID.toString();
        return uuid;
    }

    public final String getDeviceManufacturer() {
        String result;
        try {
            String manufacturer = Build.MANUFACTURER;
            result = manufacturer;
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    public final String getSystemName() {
        return "Android";
    }

    public final String getSystemVersion() {
        try {
            String release = Build.VERSION.RELEASE;
            return release;
        } catch (Exception e) {
            return "";
        }
    }

    public final String getLanguage() {
        String result;
        try {
            String language = Locale.getDefault().getLanguage();
            result = language;
        } catch (Exception e) {
            return "";
        }
        return result;
    }

    /**
     * Only NameNotFoundException is caught; it yields "", matching the other string getters.
     */
    public final String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * -1 signals a failed package lookup so callers can tell it apart from a real version code.
     */
    public final int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
