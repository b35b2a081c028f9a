/*
 * Factory that builds a new FayeSocketService on every get(), taking a client and a listener from
 * their own providers at that moment. Whether those two objects are shared between services
 * depends on the providers.
 */
package app.pushservice;

import at.ready2order.pushservice.FayeSocketService;

import javax.inject.Provider;

public final class FayeSocketServiceProvider implements Provider {
    public final Provider<FayeClient> clientProvider;
    public final Provider<FayeClient2.FayeListener> listenerProvider;

    public FayeSocketServiceProvider(Provider<FayeClient> clientProvider, Provider<FayeClient2.FayeListener> listenerProvider) {
        this.clientProvider = clientProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public final Object get() {
        return new FayeSocketService(this.clientProvider.get(), this.listenerProvider.get());
    }
}
