package app.pushservice;

import at.ready2order.pushservice.FayeSocketService;

import inject.InstanceProvider;

/**
 * Each get() builds a new service and asks both providers again. Whether the client and listener
 * are shared depends on those providers.
 */
public final class FayeSocketServiceProvider implements InstanceProvider {
    public final InstanceProvider<FayeClient> clientProvider;
    public final InstanceProvider<FayeClient2.FayeListener> listenerProvider;

    public FayeSocketServiceProvider(InstanceProvider<FayeClient> clientProvider, InstanceProvider<FayeClient2.FayeListener> listenerProvider) {
        this.clientProvider = clientProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public final Object get() {
        return new FayeSocketService(this.clientProvider.get(), this.listenerProvider.get());
    }
}
