package at.ready2order.pos.features.nointernet

/**
 * Module of the no-internet screen's subcomponent; the transition coordinator it binds is built by
 * app.inject.features.ServiceProviderFactory.
 */
class NoInternetModule
