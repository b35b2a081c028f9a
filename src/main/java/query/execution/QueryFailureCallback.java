/*
 * Per-request callback that decrements a counter once for each failure or response it receives. On
 * failure it also logs the query through the executor's logger, if one is set.
 */
package query.execution;

import com.apollographql.apollo.exception.ApolloException;

import calls.ApolloCall;
import graphql.ApolloResponse;
import logging.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public final class QueryFailureCallback extends ApolloCall.Callback {
    public final QueryExecutor executor;
    /**
     * This class only decrements the counter and never checks it for zero, so any reaction to
     * completion is left to whoever owns it.
     */
    public final AtomicInteger pendingCount;
    public final Request request;

    public QueryFailureCallback(QueryExecutor executorList, AtomicInteger pendingCount, Request request) {
        this.executor = executorList;
        this.pendingCount = pendingCount;
        this.request = request;
    }

    @Override
    public final void onFailure(final ApolloException error) {
        // Handle the request failure
        Logger logger = executor.logger;
        // The logger is optional, because Builder leaves it null unless it is set.
        if (logger != null) {
            logger.log("Failed to fetch query: %s", error, request.query);
        }

        // Decrement the count of pending queries
        pendingCount.decrementAndGet();
    }

    @Override
    public final void onResponse(final ApolloResponse apolloResponse) {
        // Decrement the count of pending queries
        pendingCount.decrementAndGet();
    }
}
