/*
 * Passes an HTTP call's outcome to responseCallback only while interceptorState.h is unset and
 * interceptorState.g still holds this httpCall. Failures are logged and sent on as
 * ApolloNetworkException, and responses are wrapped in r6.d.d_2.
 */
package apollo.network

import com.apollographql.apollo.exception.ApolloNetworkException
import java.io.IOException
import te.b0_2

class HttpCallCallback(
    val interceptorState: l,
    val httpCall: te.d,
    val operation: r6.d.c_2,
    val responseCallback: r6.d.a_2,
) : te.e_2 {

    override fun a(
        call: xe.e_2,
        e: IOException,
    ) {
        if (interceptorState.h) return
        // Clearing g atomically means only the first completion for this call reaches
        // responseCallback. If g now holds another call, the result is dropped.
        val removed = interceptorState.g.compareAndSet(httpCall, null)
        if (removed) {
            val message = "Failed to execute http call for operation '${operation.b.name().name()}'"
            interceptorState.e.b(message, e)
            responseCallback.a(ApolloNetworkException(message, e))
        }
    }

    override fun b(
        call: xe.e_2,
        response: b0_2,
    ) {
        if (interceptorState.h) return
        val removed = interceptorState.g.compareAndSet(httpCall, null)
        if (removed) {
            responseCallback.c(
                r6.d.d_2(
                    response,
                    null,
                    null
                )
            )
            responseCallback.d()
        }
    }
}
