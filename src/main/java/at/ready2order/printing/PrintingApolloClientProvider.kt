/*
 * Builds a GraphQL client for printing calls, authenticated with the print API token stored in app
 * preferences.
 */
package at.ready2order.printing

import app.inject.core.AppStore

import at.ready2order.utils.ApolloClientProvider

import com.apollographql.apollo.ApolloClient

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrintingApolloClientProvider @Inject
    constructor(
        private val prefsRepo: AppStore,
        private val apolloClientProvider: ApolloClientProvider,
    ) {
        fun getApolloClient(): ApolloClient {
            // An empty token counts as none.
            val apiToken = (prefsRepo.get("", "prefPrintAPIToken") as String?)?.ifEmpty { null }
            // A missing or empty token makes this throw IllegalArgumentException.
            require(apiToken != null) { "API token missing" }
            return apolloClientProvider.getApolloClient(apiToken)
        }
    }
