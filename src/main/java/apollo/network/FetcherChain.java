/*
 * Walks a list of fetchers one step at a time. Each fetch hands the request to the fetcher at
 * index along with a new chain that starts at index + 1, so a fetcher passes the request on by
 * calling fetch on the chain it was given. Calling fetch past the last fetcher throws
 * IllegalStateException.
 */
package apollo.network;

import fetch.FetchChain;
import fetch.Fetcher;
import fetch.Fetcher.FetchCallback;
import fetch.Fetcher.FetchRequest;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Chain of fetchers; each call hands the request to the fetcher at the current index.
 */
public final class FetcherChain implements FetchChain {

    public final ArrayList fetchers;

    public final int index;

    public final void fetch(FetchRequest fetchReq, Executor executor, FetchCallback callback) {
        if (index >= fetchers.size()) {
            throw new IllegalStateException();
        } else {
            final Fetcher fetcher = (Fetcher) fetchers.get(index);
            final FetcherChain nextChain = new FetcherChain(fetchers, index + 1);
            fetcher.fetch(fetchReq, nextChain, executor, callback);
        }
    }

    public FetcherChain(ArrayList fetchers, int index) {
        // An index equal to size is allowed and marks a chain with nothing left; fetch on it then
        // throws.
        if (index > fetchers.size()) {
            throw new IllegalArgumentException();
        }
        // Each step copies the list, so changes to the caller's list after construction do not
        // affect the chain.
        this.fetchers = new ArrayList(fetchers);
        this.index = index;
    }
}
