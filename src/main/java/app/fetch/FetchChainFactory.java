package app.fetch;

/**
 * Abstracts how a FetchInterceptor is obtained, through createChain.
 */
public interface FetchChainFactory {
    FetchInterceptor createChain();
}
