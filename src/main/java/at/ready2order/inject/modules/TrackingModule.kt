/*
 * Dagger module that exposes the FirebaseAnalytics singleton, obtained from the Application bound
 * by AppModule's provideApp.
 */
package at.ready2order.inject.modules

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class TrackingModule {


    @Provides
    @Singleton
    fun provideFirebaseAnalytics(app: Application): FirebaseAnalytics = FirebaseAnalytics.getInstance(app)
}
