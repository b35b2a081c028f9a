/*
 * Builds the logging dependency graph while it is being constructed. It passes in the application,
 * the device collector, a fixed server URL and the remote log settings, and gets back its set of
 * Timber trees.
 */
package at.ready2order.logging

import android.app.Application
import timber.log.Timber
import app.deviceinfo.DevicePropertiesCollector
import settings.RemoteLogSettings
import javax.inject.Inject
import okhttp3.HttpUrl.Companion.toHttpUrl

class Logger constructor(
	app: Application,
	collector: DevicePropertiesCollector,
	remoteLogSettings: RemoteLogSettings
) {

	@Inject
	lateinit var trees: Set<@JvmSuppressWildcards Timber.Tree>

	init {
		// toHttpUrl throws IllegalArgumentException if this string is not a valid URL.
		val serverUrl = "https://app-logging.example/android".toHttpUrl()

		DaggerLogComponent.factory().create(
			app,
			collector,
			serverUrl,
			remoteLogSettings
		).inject(this)
	}
}
