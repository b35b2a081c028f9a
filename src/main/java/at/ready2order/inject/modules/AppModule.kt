/*
 * Dagger module that binds application-wide singletons: the application context, the Application
 * itself, and a LoginService built from the app store and the event tracker. The providers live in
 * a JvmStatic companion so that Dagger can call them statically on this abstract module.
 */
package at.ready2order.inject.modules

import android.app.Application
import android.content.Context
import at.ready2order.pos.features.eventtracker.FirebaseEventTracker
import at.ready2order.ready2orderpos.Ready2OrderApplication
import app.login.LoginService
import app.inject.core.AppStore
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class AppModule {


    companion object {
        @Provides
        @Singleton
        @JvmStatic
        fun provideContext(app: Ready2OrderApplication): Context {
            // Hands out the application-level context, not the Application instance itself.
            return (app.applicationContext)
        }

        @Provides
        @Singleton
        @JvmStatic
        fun provideLoginServiceImpl(
            prefsRepo: AppStore,
            firebaseEventTracker: FirebaseEventTracker
        ): LoginService {
            // Singleton scope means every injection point shares this one LoginService.
            return LoginService(prefsRepo, firebaseEventTracker)
        }

        @Singleton
        @Provides
        @JvmStatic
        fun provideApp(app: Ready2OrderApplication): Application {
            return app
        }
    }

}
