/*
 * Adapts a collector of plain values to a stream of wrapped states. Only the b_2 case reaches
 * downstream, and it arrives unwrapped. The k_2 and i_2 cases rethrow the throwable they carry,
 * and b0_2 raises IllegalStateException.
 */
package app.datastore2

import kotlinx.coroutines.flow.FlowCollector
import app.datastore2.a0_2
import app.datastore2.b0_2
import app.datastore2.b_2
import app.datastore2.i_2
import app.datastore2.k_2

internal class MappingCollector(
    val downstream: FlowCollector<Any?>,
) : FlowCollector<a0_2<Any?>> {

    override suspend fun emit(value: a0_2<Any?>) {
        when (value) {
            is k_2 -> throw value.a
            is i_2 -> throw value.a

            is b_2 -> {
                downstream.emit(value.a)
            }

            is b0_2 -> throw IllegalStateException(
                "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
            )
        }
    }
}
