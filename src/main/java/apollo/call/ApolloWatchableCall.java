/*
 * Marker subtype of ApolloCall for watchable calls; adds no members of its own.
 */
package apollo.call;

public interface ApolloWatchableCall<T> extends ApolloCall<T> {
}
