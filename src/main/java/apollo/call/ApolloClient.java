/*
 * Holds the shared configuration for GraphQL calls and builds each call from it. The constructor
 * stores the transport, HTTP call factory, scalar adapters, dispatcher, cache policy, composer,
 * context and logger. It rejects having both interceptors and interceptor factories, and it
 * creates a subscription manager only when the subscription config enables it. newCall reads those
 * fields, assembles an ordered interceptor list that ends with the network step, and copies
 * everything into a builder from which the returned call is made.
 */
package apollo.call;

import androidx.navigation.i_2;

import h6.l;
import h6.m_2;
import h6.o_2;
import h6.s_2;

import json2.h_2;
import json2.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import http.r_2;

import apollo.network.k_2;

public final class ApolloClient {
    /**
     * Created here rather than passed in, and handed to every call builder, so all calls made by
     * one client share this cache.
     */
    public final s6.a_2 responseCache;
    public final r_2 transport;
    public final te.d.a_2 httpCallFactory;
    public final m6.a_2 normalizer;
    public final s_2 scalarAdapters;
    public final Executor dispatcher;
    public final i6.a_2.a_3 defaultCachePolicy;
    public final p6.a_2 requestComposer;
    public final l6.a_2 executionContext;
    public final j6.c_2 logger;
    public final List<r6.d> applicationInterceptors;
    public final List<r6.f_2> applicationInterceptorFactories;
    public final r6.f_2 autoPersistInterceptorFactory;
    /**
     * Only this persisted-query flag comes from the caller; the constructor always sets the three
     * flags after it to false.
     */
    public final boolean enableAutoPersistedQueries;
    public final boolean sendApqExtensions;
    public final boolean sendDocumentWithApqExtensions;
    public final boolean autoPersistQueries;
    /**
     * Null when the subscription config passed to the constructor has subscriptions disabled; it
     * is given to each call builder as is.
     */
    public final t6.e_2 subscriptionManager;

    /**
     * The dispatcher arrives as a ThreadPoolExecutor but is stored as a plain Executor. The
     * normalizer is always the static default m6.a_2.a, never an argument.
     */
    public ApolloClient(r_2 transport, te.d.a_2 httpCallFactory, s_2 scalarAdapters, ThreadPoolExecutor dispatcher,
            i6.a_2.a_3 defaultCachePolicy, u6.b_2 requestComposer, l6.a_2 executionContext, j6.c_2 logger,
            List applicationInterceptors, List applicationInterceptorFactories, boolean enableAutoPersistedQueries,
            t6.a_2 subscriptionConfig) {
        n6.a_2 defaultNormalizer = m6.a_2.a;
        this.responseCache = new s6.a_2();
        this.transport = transport;
        this.httpCallFactory = httpCallFactory;
        this.normalizer = defaultNormalizer;
        this.scalarAdapters = scalarAdapters;
        this.dispatcher = dispatcher;
        this.defaultCachePolicy = defaultCachePolicy;
        this.requestComposer = requestComposer;
        this.executionContext = executionContext;
        this.logger = logger;
        // Either list may be filled, or neither, but not both: one factory plus one interceptor
        // throws, while one factory with an empty interceptor list passes.
        if (!applicationInterceptorFactories.isEmpty() && !applicationInterceptors.isEmpty()) {
            throw new IllegalArgumentException("You can either use applicationInterceptors or applicationInterceptorFactories but not both at the same time.");
        }
        this.applicationInterceptors = applicationInterceptors;
        this.applicationInterceptorFactories = applicationInterceptorFactories;
        this.autoPersistInterceptorFactory = null;
        this.enableAutoPersistedQueries = enableAutoPersistedQueries;
        this.sendApqExtensions = false;
        this.sendDocumentWithApqExtensions = false;
        this.autoPersistQueries = false;
        // subscriptions are only set up when the configuration enables them
        this.subscriptionManager = subscriptionConfig.a
                ? new t6.e_2(subscriptionConfig, dispatcher, new i_2(transport, httpCallFactory, scalarAdapters), logger, new jf.f_2(2))
                : null;
    }

    /**
     * Builds a fresh call for one operation. The interceptor list is rebuilt on every invocation,
     * so interceptors produced by factories are new for each call, while the application
     * interceptor instances are shared by all calls.
     */
    public final s6.f_2 newCall(l operation) {
        y6.a_2 defaultFetcher = y6.a_2.b;
        Collections.emptyList();
        Collections.emptyList();
        j6.a_2<Object> absent = j6.a_2.a;
        r_2 transport = this.transport;
        te.d.a_2 httpCallFactory = this.httpCallFactory;
        s_2 scalarAdapters = this.scalarAdapters;
        m6.a_2 normalizer = this.normalizer;
        Executor dispatcher = this.dispatcher;
        j6.c_2 logger = this.logger;
        List emptyNames = Collections.emptyList();
        ArrayList queriesToRefetch = new ArrayList<>(emptyNames);
        List emptyOperations = Collections.emptyList();
        ArrayList operationsToRefetch = new ArrayList<>(emptyOperations);
        boolean autoPersistQueries = this.autoPersistQueries;
        s6.b_2 idle;
        AtomicReference state = new AtomicReference<>(idle = s6.b_2.IDLE);
        new AtomicReference<>();
        boolean noQueries = queriesToRefetch.isEmpty();
        List<r6.d> interceptors = this.applicationInterceptors;
        List<r6.f_2> interceptorFactories = this.applicationInterceptorFactories;
        r6.f_2 autoPersistFactory = this.autoPersistInterceptorFactory;
        s6.a_2 responseCache = this.responseCache;
        if ((!noQueries || !operationsToRefetch.isEmpty()) && normalizer != null) {
            s6.d.a_2 refetcherBuilder = new s6.d.a_2();
            refetcherBuilder.a = queriesToRefetch;
            refetcherBuilder.b = operationsToRefetch;
            refetcherBuilder.c = transport;
            refetcherBuilder.d = httpCallFactory;
            refetcherBuilder.e = scalarAdapters;
            refetcherBuilder.f = normalizer;
            refetcherBuilder.g = dispatcher;
            refetcherBuilder.h = logger;
            refetcherBuilder.i = interceptors;
            refetcherBuilder.j = interceptorFactories;
            refetcherBuilder.k = autoPersistFactory;
            refetcherBuilder.l = responseCache;
            s6.d refetcher = new s6.d(refetcherBuilder);
            new h_2<>(refetcher);
        }
        boolean isQuery = operation instanceof o_2;
        i6.a_2.a_3 cachePolicy = this.defaultCachePolicy;
        // the cache policy only applies to queries
        i6.a_2.a_3 queryCachePolicy = isQuery ? cachePolicy : null;
        j_2 responseMapper = operation.a();

        // interceptor chain: factories, application interceptors, composer, cache, persisted queries, parsing, network
        ArrayList chain = new ArrayList<>();
        // Factories come first, and a null result is skipped, so a factory can decline to add an
        // interceptor for this call; by the constructor's check, at most one of the factory and
        // interceptor lists is non-empty.
        for (r6.f_2 factory : interceptorFactories) {
            r6.d interceptor = factory.a();
            if (interceptor != null) {
                chain.add(interceptor);
            }
        }
        chain.addAll(interceptors);
        p6.a_2 requestComposer = this.requestComposer;
        // The composer's interceptor, made with the client logger, sits after all application
        // interceptors and before the cache step.
        chain.add(requestComposer.a(logger));
        // It gets the mapper from operation.a(), the same instance later passed to the parsing
        // step, so the cache and parsing steps work from one mapper.
        v6.i_2 cacheInterceptor = new v6.i_2(normalizer, responseMapper, dispatcher, logger, autoPersistQueries);
        chain.add(cacheInterceptor);
        boolean enableAutoPersistedQueries = this.enableAutoPersistedQueries;
        // A persist factory takes precedence over the flag. The constructor always leaves the
        // factory null, so only the flag branch is reached, adding an r6.c_2 built with the client
        // logger and false.
        if (autoPersistFactory != null) {
            r6.d interceptor = autoPersistFactory.a();
            if (interceptor != null) {
                chain.add(interceptor);
            }
        } else if (enableAutoPersistedQueries) {
            boolean queryOperation = operation instanceof o_2;
            chain.add(new r6.c_2(logger, false));
        }
        chain.add(new k_2(normalizer.c(), responseMapper, scalarAdapters, logger));
        // The network interceptor is added last in the list, after parsing, so every other step
        // precedes it.
        v6.l networkInterceptor = new v6.l(transport, httpCallFactory, queryCachePolicy, scalarAdapters, logger);
        chain.add(networkInterceptor);
        if (chain.size() < 0) {
            throw new IllegalArgumentException();
        }
        new ArrayList<>(chain);
        u6.c_2 fetcher = d4.d.k0;
        if (state.get() != idle) {
            throw new IllegalStateException("Already Executed");
        }
        // The builder receives the client's original interceptor and factory lists, not the
        // assembled chain, plus new copies of both refetch lists.
        s6.f_2.b_2 builder = new s6.f_2.b_2<>();
        builder.a = operation;
        builder.b = transport;
        builder.c = httpCallFactory;
        builder.d = cachePolicy;
        builder.e = scalarAdapters;
        builder.f = normalizer;
        builder.h = executionContext;
        builder.i = defaultFetcher;
        builder.g = requestComposer;
        builder.j = dispatcher;
        builder.k = logger;
        builder.l = interceptors;
        builder.m = interceptorFactories;
        builder.n = autoPersistFactory;
        builder.q = responseCache;
        builder.o = new ArrayList<>(operationsToRefetch);
        builder.p = new ArrayList<>(queriesToRefetch);
        builder.r = enableAutoPersistedQueries;
        builder.t = sendApqExtensions;
        builder.u = sendDocumentWithApqExtensions;
        // The absent value from j6.a_2.a is cast to the generic type the builder field expects.
        builder.s = (j6.g_2<m_2.a_2>) (j6.g_2) absent;
        builder.v = autoPersistQueries;
        builder.x = subscriptionManager;
        builder.w = false;
        builder.g = fetcher;
        return new s6.f_2<>(builder);
    }
}
