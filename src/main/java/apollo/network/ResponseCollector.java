/*
 * Given a transaction, asks it to resolve tags for the source's records, filtered by the request's
 * tag filter, and returns whatever it yields.
 */
package apollo.network;

import fetch.Fetcher.FetchRequest;
import app.tagfilter.TagSetResolver;
import json.JsonRecords;
import store.Transaction;

import java.util.Collection;

/**
 * Hands the source records and the request's tag filter to a transaction.
 */
public final class ResponseCollector {

    public final JsonRecords source;

    public final FetchRequest request;

    public final Object collect(Transaction transaction) {
        // A transaction that is not a TagSetResolver fails here with ClassCastException.
        return ((TagSetResolver) transaction).resolveTags((Collection) source.records(), request.tagFilter);
    }

    public ResponseCollector(JsonRecords jsonRecords, FetchRequest request) {
        this.source = jsonRecords;
        this.request = request;
    }
}
