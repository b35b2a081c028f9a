/*
 * Dagger module that supplies one FayeClient per component, built with its no-argument
 * constructor.
 */
package at.ready2order.inject.modules

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import app.pushservice.FayeClient

@Module
class PushServiceModule {

    /**
     * Provides the push service client
     */
    @Provides
    @Singleton
    fun provideOkFayeClient(
    ): FayeClient {
        return FayeClient()
    }
}
