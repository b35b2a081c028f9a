/*
 * Builds a new list of records, each rebuilt through its builder with the mutationId taken from
 * the request. Input order is kept. This code does not change the input records themselves.
 */
package apollo.network;

import fetch.Fetcher.FetchRequest;
import store.Record;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Copies records, tagging each copy with the request's mutation id.
 */
public final class OperationMapper {

    public final FetchRequest request;

    public final Object mapAll(Object objectCollection) {
        // Unchecked cast: any element that is not a Record fails with ClassCastException only when
        // the loop reaches it.
        final Collection<Record> recordCollection = (Collection<Record>) objectCollection;
        ArrayList<Record> records = new ArrayList<>(recordCollection.size());
        for (Record record : recordCollection) {
            final Record.RecordBuilder builder = record.toBuilder();
            // Every record gets the same id, so a later rollback by that id can find all of them.
            builder.mutationId = request.mutationId;
            final Record mappedRecord = builder.build();
            records.add(mappedRecord);
        }
        return records;
    }

    public OperationMapper(FetchRequest fetcherRequest) {
        this.request = fetcherRequest;
    }
}
