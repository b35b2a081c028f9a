/*
 * Turns a Builder's settings into one Request per query, and all requests share the same
 * transport, credentials, store, cache mapper, parsers, field types, listener and executor. The
 * executor also keeps the builder's logger, fragment interceptors and fetch listener for later
 * use. Requests are built eagerly in the constructor, so later changes to the builder do not reach
 * them.
 */
package query.execution;

import graphql.Interceptor;
import graphql.QueryDefinition;
import graphql.SessionHolder;
import logging.Logger;
import cache.CacheMapper;
import schema.FieldType;
import schema.ResponseParser;
import http.ServerUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import printer.bixolon.Logger2;
import callbacks.DefaultCallbackFactory;
import parsers.DefaultParsers;
import http.HttpSession;

public final class QueryExecutor {

    public final Logger logger;
    public final List<Interceptor> interceptors;
    public final FetchListener fetchListener;

    /**
     * Raw ArrayList of Request; it is sized up front to the query count and holds the requests in
     * query order.
     */
    public final ArrayList requests;
    public final AtomicBoolean started = new AtomicBoolean(false);

    public QueryExecutor(Builder builder) {
        this.logger = builder.logger;
        // With the builder's default empty query list, this list stays empty and the loop below
        // does nothing.
        this.requests = new ArrayList<Request>(builder.queries.size());

        // one request per query, all sharing the builder's settings
        for (QueryDefinition query : builder.queries) {
            Request.Builder requestBuilder = new Request.Builder<>();
            requestBuilder.query = query;
            // The builder's transport becomes the request's serverUrl, and the builder's
            // callbackFactory becomes its credentials.
            requestBuilder.serverUrl = builder.transport;
            requestBuilder.credentials = builder.callbackFactory;
            requestBuilder.store = builder.store;
            requestBuilder.cacheMapper = builder.cacheMapper;
            // These three defaults are fixed shared instances, not taken from the builder.
            requestBuilder.callbackFactory = DefaultCallbackFactory.INSTANCE;
            requestBuilder.defaultLogger = Logger2.DEFAULT;
            requestBuilder.defaultParsers = DefaultParsers.INSTANCE;
            requestBuilder.logger = builder.logger;
            requestBuilder.parsers = builder.parsers;
            requestBuilder.fieldTypes = builder.fieldTypes;
            requestBuilder.rootField = builder.rootField;
            requestBuilder.listener = builder.listener;
            requestBuilder.executor = builder.executor;
            requests.add(new Request(requestBuilder));
        }

        // Stored by reference, not copied, so changes to the builder's list after construction
        // show up here.
        this.interceptors = builder.fragmentInterceptors;
        this.fetchListener = builder.listener;
    }

    public static final class Builder {
        public ServerUrl transport;
        public HttpSession.Credentials callbackFactory;
        public SessionHolder store;
        /**
         * Defaults to an immutable empty list, so adding to it throws
         * UnsupportedOperationException; assign a new list instead. Every other field except
         * fragmentInterceptors stays null unless set.
         */
        public List<QueryDefinition> queries = Collections.emptyList();
        public List<Interceptor> fragmentInterceptors = Collections.emptyList();
        public CacheMapper cacheMapper;
        public Logger logger;
        public List<ResponseParser> parsers;
        public List<FieldType> fieldTypes;
        public FieldType rootField;
        public FetchListener listener;
        public Executor executor;
    }
}
