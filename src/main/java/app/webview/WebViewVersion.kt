/*
 * Reports the installed WebView's Chromium version and builds the app's user agent.
 * getChromiumVersion takes the WebView package's version name, or a version parsed from the user
 * agent, and appends that package's version code, for example "70.0.3538.64 (111)". The package is
 * found through a public API from Android O on, and through reflection on older releases.
 */
package app.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import logging.AppLog
import androidx.core.content.pm.PackageInfoCompat
import java.util.regex.Pattern

object WebViewVersion {
    fun parseChromiumVersion(userAgent: String): String? {
        // matches() needs the whole string to fit. The lazy group stops at the first whitespace
        // after "Chrome/", so "... Chrome/83.0.4103.106 Mobile Safari/537.36" yields
        // "83.0.4103.106". Input with no whitespace after the version yields null.
        val versionPattern = """.*Chrome\/(.+?)\s.*"""
        val compiledVersionPattern = Pattern.compile(versionPattern)
        val versionPatternMatcher = compiledVersionPattern.matcher(userAgent)

        val version = if (versionPatternMatcher.matches())
            versionPatternMatcher.group(1)
        else
            null

        return version
    }

    @SuppressLint("PrivateApi")
    fun getWebViewPackageInfo(): PackageInfo? {
        val webViewProviderPackage = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                WebView.getCurrentWebViewPackage()
            }
            else -> {
                // Calls a static method by reflection; as? gives null if the result is not a
                // PackageInfo, and lookup failures from forName or getMethod propagate.
                val getLoadedPackageInfoMethod =
                        Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo")
                getLoadedPackageInfoMethod.invoke(null) as? PackageInfo
            }
        }
        return webViewProviderPackage
    }

    fun buildUserAgent(context: Context): String {
        val defaultUserAgent = WebSettings.getDefaultUserAgent(context)
        // Appends a fixed app token and the device model after the WebView's default user agent.
        return "$defaultUserAgent ready2orderAndroid/4.3.0::5000/${Build.MODEL}"
    }

    /**
     * This is the WebView package's version code, looked up again on each read; it is 0 when no
     * package info is found.
     */
    val appVersionCode: Long
        get() = getWebViewPackageInfo()?.let { PackageInfoCompat.getLongVersionCode(it) } ?: 0L

    fun getChromiumVersion(userAgent: String): String {
        val version = StringBuilder()

        // The versionName of the WebView package is used as the Chromium version
        val packageInfo = getWebViewPackageInfo()
        val chromiumVersion =
                // Huawei WebView package
                if (packageInfo?.packageName == "com.huawei.webview") {
                    // Try to parse the version from the user agent
                    val parsedVersion = parseChromiumVersion(userAgent)
                    when {
                        parsedVersion != null -> {
                            AppLog.info("Returning chromium version parsed from user agent ($parsedVersion)")
                            parsedVersion
                        }
                        // Reached only when parsing the user agent failed; for example, a code of
                        // 111 or more returns "70.0.3538.64".
                        appVersionCode >= 111 -> {
                            // Fall back to a hardcoded Chromium version
                            val fallback = "70.0.3538.64"
                            AppLog.info("Returning hardcoded chromium version based on app version code ($appVersionCode)")
                            fallback
                        }
                        else -> {
                            AppLog.warning("Failed to get chromium version based on user agent or app version code.")
                            // packageInfo cannot be null here, because the package name comparison
                            // above matched.
                            packageInfo!!.versionName
                        }
                    }
                } else {
                    // Other packages prefer the version name and fall back to parsing the user
                    // agent only when no package info exists.
                    if (packageInfo != null) packageInfo.versionName else parseChromiumVersion(userAgent)
                }

        // Produces "<version> (<version code>)".
        return version
                .append(chromiumVersion)
                .append(" (")
                .append(appVersionCode)
                .append(")")
                .toString()
    }
}
