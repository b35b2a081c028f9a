/*
 * Reports an id derived from the package name, plus the version name and version code read from
 * PackageManager. With verbose set, getId appends the version code, and adds a d suffix on
 * internal builds. A failed package lookup falls back to an empty name or Int.MAX_VALUE, and is
 * logged only on internal builds.
 */
package com.fenvevo.base.common.config

import android.content.Context
import android.content.pm.PackageManager
import javax.inject.Inject
import logging.AppLog

class AppPropertiesProvider @Inject constructor(
    private val context: Context,
    private val configProvider: ConfigProvider
) {
    /**
     * For example, the package "com.kaching.x" with verbose, version code 42 and an internal build
     * gives "com.fenvevo.x (42)d". Only the first "kaching" and every other match are replaced.
     */
    fun getId(verbose: Boolean): String {
        // Every occurrence of the substring is replaced, not only the first, and a name without it
        // stays unchanged.
        var id = context.packageName.replace("kaching", "sumup")
        if (verbose) {
            id += " (${getVersionCode()})"
            if (configProvider.isInternalBuild) {
                id += "d"
            }
        }
        return id
    }

    fun getVersionText(): String = try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        packageInfo.versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        if (configProvider.isInternalBuild) {
            AppLog.e("Could not get versionName from ${context.packageName}")
        }
        ""
    }

    fun getVersionCode() = try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        packageInfo.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        if (configProvider.isInternalBuild) {
            AppLog.e("Could not get versionCode from ${context.packageName}")
        }
        // This fallback makes a verbose getId show "(2147483647)".
        Int.MAX_VALUE
    }
}
