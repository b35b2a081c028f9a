package at.ready2order.printing

import app.dialog.readApiToken
import app.inject.core.AppStore

import at.ready2order.utils.ApolloClientProvider

import g6.c_2

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrintingApolloClientProvider @Inject
    constructor(
        private val prefsRepo: AppStore,
        private val apolloClientProvider: at.ready2order.utils.ApolloClientProvider,
    ) {
        fun getApolloClient(): c_2 {
            val apiToken = prefsRepo.readApiToken()
            // A missing token throws IllegalArgumentException rather than building a client
            // without one.
            require(apiToken != null) { "API token missing" }
            return apolloClientProvider.getApolloClient(apiToken)
        }
    }
