/*
 * Handles work items that connect the push socket to its host or disconnect it. A connect first
 * needs an AppConfig, which is taken from a process-wide cache or fetched over HTTP and parsed
 * with PushServiceParser. The socket then connects to the configured host and subscribes to a
 * channel chosen from AppStore flags. If loading or parsing the config fails, it connects to a
 * fixed fallback host instead. onCreate injects the dependencies before any intent is handled, and
 * work is queued through PushServiceStarter.
 */
package at.ready2order.pushservice

import android.content.Context
import android.content.Intent
import app.http.OkHttpClientProvider
import app.inject.core.AppStore
import app.jobs.JobIntentService
import logging.AppLog
import app.pushservice.FayeClient2
import dagger.internal.Preconditions
import at.ready2order.pushservice.model.AppConfig
import dagger.android.HasAndroidInjector
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

class PushService : JobIntentService() {

    @Inject
    lateinit var prefsRepo: AppStore

    @Inject
    lateinit var pushServiceParser: PushServiceParser

    @Inject
    lateinit var socketService: FayeClient2

    private val httpClient: OkHttpClient = OkHttpClientProvider.getClient()

    /**
     * This starter only ever queues a connect action, and it always includes the config endpoint.
     */
    object PushServiceStarter {
        fun connect(context: Context, appConfigEndpoint: String) {
            val log = AppLog.logger
            log.tag("PushService").info("Connect requested")
            val intent = Intent(context, PushService::class.java)
                .putExtra(ARG_ACTION, ACTION_CONNECT)
                .putExtra(ARG_APP_CONFIG_ENDPOINT, appConfigEndpoint)
            JobIntentService.enqueueWork(context, intent)
        }
    }

    override fun onHandleIntent(intent: Intent) {
        val log = AppLog.logger

        val action = intent.getStringExtra(ARG_ACTION)

        val appConfigEndpoint = intent.getStringExtra(ARG_APP_CONFIG_ENDPOINT)
        // The check runs before the action is read, so a disconnect intent without an endpoint
        // extra is also dropped.
        if (appConfigEndpoint == null) {
            log.tag("PushService").warn("Trying to start action \"%s\" but config url is null", action)
            return
        } else {
            log.tag("PushService").debug("Starting with action $action and app conf url: $appConfigEndpoint")
        }

        if (ACTION_CONNECT == action) {
            runCatching {
                // A cached config skips the network entirely, so only the first connect in a
                // process fetches one. Any exception thrown while fetching or parsing goes to
                // onFailure.
                appConfig ?: fetchAppConfig(appConfigEndpoint)
            }.onSuccess {
                AppLog.logger.tag("PushService").verbose("Using app config ($it), connecting to ${it.info.faye.hostWithWebsocketProtocol}.")
                appConfig = it
                // This call sits outside the runCatching, so an exception from URI parsing or the
                // socket here leaves onHandleIntent instead of falling back.
                connectFaye(it.info.faye.hostWithWebsocketProtocol)
            }.onFailure {
                AppLog.logger.tag("PushService").error("Failed to load app config, falling back to $URL_VALUE.", it)
                connectFaye(URL_VALUE)
            }
        } else if (ACTION_DISCONNECT == action) {
            socketService.disconnect()
        } else {
            log.tag("PushService").warn("No action argument specified.")
        }
        log.tag("PushService").debug("Finished task.")
    }

    /**
     * The socket connects before the subscription is set. The isEnabled flag wins over isReady. If
     * neither flag is set, the socket stays connected but has no channel.
     */
    private fun connectFaye(hostWithProtocol: String) {
        socketService.connect(URI(hostWithProtocol))
        if (prefsRepo.isEnabled) {
            socketService.subscribe("/device/" + prefsRepo.version)
        } else if (prefsRepo.isReady){
            socketService.subscribe("/listen4PrintJob/" + prefsRepo.token)
        } else{
            AppLog.logger.tag("PushService").warn("PushService is called without experiences")
        }
    }

    @Throws(IOException::class)
    private fun fetchAppConfig(endpoint: String): AppConfig {
        AppLog.logger.tag("PushService").debug("Fetching AppConfig from $endpoint.")
        // A max-age of seven days lets a cached response up to that age be reused, where the
        // client has a cache.
        val request = Request.Builder()
            .cacheControl(
                CacheControl.Builder()
                    .maxAge(7, TimeUnit.DAYS)
                    .build()
            )
            .url(endpoint)
            .build()
        // The use block closes the response on every path, including the throws below.
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                AppLog.logger.tag("PushService").warn("Failed to load AppConfig endpoint \"%s\" (status code: %d)", endpoint, response.code)
                throw IOException("Failed to load AppConfig endpoint.")
            }
            val responseBody = response.body

            // A missing body and a JSON body that decodes to null both end up as null, and both
            // become the IOException below.
            val parsedAppConfig = responseBody?.source()?.let { source ->
                pushServiceParser.appConfigAdapter.value.fromJson(source)
            }
            AppLog.logger.tag("PushService").debug("Fetched and parsed AppConfig: %s", parsedAppConfig)
            if (parsedAppConfig == null) {
                throw IOException("Failed to parse AppConfig response.")
            } else {
                return parsedAppConfig
            }
        }
    }

    override fun onCreate() {
        val application = application
        // Injection has to finish before super.onCreate so the lateinit fields are set before any
        // intent arrives. An application without an injector fails the service at creation.
        if (application is HasAndroidInjector) {
            val androidInjector = application.androidInjector()
            Preconditions.checkNotNull(androidInjector, "%s.androidInjector() returned null", application.javaClass)
            androidInjector.inject(this)
        } else {
            throw RuntimeException(String.format("%s does not implement %s", application.javaClass.canonicalName, HasAndroidInjector::class.java.canonicalName))
        }
        super.onCreate()
    }


    companion object {

        private const val URL_VALUE = "wss://apn.example/faye/"

        private const val ACTION_CONNECT: String = "PushService.action.connect"
        private const val ACTION_DISCONNECT: String = "PushService.action.disconnect"

        private const val ARG_ACTION: String = "PushService.action"
        private const val ARG_APP_CONFIG_ENDPOINT: String = "PushService.appConfigEndpoint"

        /**
         * This is stored in the companion, so every service instance in the process shares it and
         * it is only set after a successful load.
         */
        private var appConfig: AppConfig? = null
    }
}
