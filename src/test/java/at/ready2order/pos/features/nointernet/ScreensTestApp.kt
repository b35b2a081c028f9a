package at.ready2order.pos.features.nointernet

import android.app.Application
import app.env.EnvConfigHolder
import app.inject.core.AppStore
import at.ready2order.pos.features.browser.BrowserActivity
import at.ready2order.pos.features.browser.SlimJavaScriptInterfaceImpl
import at.ready2order.pos.features.nointernet.transition.TransitionCoordinatorStatic
import at.ready2order.utils.env.EnvConfig
import com.sun.net.httpserver.HttpServer
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.robolectric.shadows.ShadowLog
import strings.StringResProvider
import timber.log.Timber

/**
 * Application for the screen tests: injects the no-internet and browser screens with the same
 * objects app/di builds for them, without the rest of the app's graph.
 */
class ScreensTestApp : Application(), HasAndroidInjector {
    override fun onCreate() {
        super.onCreate()
        ShadowLog.stream = System.out
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
    }

    override fun androidInjector() = AndroidInjector<Any> { instance ->
        when (instance) {
            is NoInternetActivity -> {
                instance.presenter = NoInternetPresenter(
                    instance, store(), devCodeKey(), InternetConnectionObserver(instance)
                )
                instance.transitionCoordinator = TransitionCoordinatorStatic()
            }
            is BrowserActivity -> instance.jsInterface = SlimJavaScriptInterfaceImpl(instance)
        }
    }

    companion object {
        /** A store that answers every lookup with its default. */
        fun store(): AppStore = Proxy.newProxyInstance(
            AppStore::class.java.classLoader, arrayOf(AppStore::class.java)
        ) { _, method, args -> if (method.name == "get") args[0] else null } as AppStore

        fun devCodeKey() = object : StringResProvider {
            override fun getDevCodeKey() = "dev_code"
        }

        fun freePort(): Int = ServerSocket(0).use { it.localPort }

        /** Points the active environment at the backend on [port] (the dev code's hostname form). */
        fun useBackendOn(port: Int) {
            EnvConfigHolder.currentEnv = EnvConfig.resolveEnv("hostname:localhost:$port")
        }

        /** A small backend on 127.0.0.1:[port]; [handle] answers each path. */
        fun backend(port: Int, handle: (path: String, cookie: String?) -> Pair<String, ByteArray>): HttpServer =
            HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
                createContext("/") { exchange ->
                    val (type, body) = handle(exchange.requestURI.path, exchange.requestHeaders.getFirst("Cookie"))
                    exchange.responseHeaders.add("Content-Type", type)
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
    }
}
