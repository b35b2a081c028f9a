/*
 * Defines a cancellable call that exposes its request, with a callback that has one method for
 * failures and one for typed responses.
 */
package apollo.call;

import com.apollographql.apollo.exception.ApolloException;

import h6.m_2;
import h6.p_2;

public interface ApolloCall<T> {
    void cancel();

    m_2 getRequest();

    abstract static class Callback<T> {
        public abstract void onFailure(ApolloException e);

        public abstract void onResponse(p_2<T> response);
    }
}
