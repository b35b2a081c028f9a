/*
 * Builds a default Moshi instance on first use and creates the AppConfig JSON adapter from it.
 * Nothing is built until appConfigAdapter.value is first read.
 */
package at.ready2order.pushservice

import at.ready2order.pushservice.model.AppConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import javax.inject.Inject

private object ParserFactory : () -> Moshi {
    override operator fun invoke(): Moshi {
        val builder = Moshi.Builder()
        return builder.build()
    }
}

class PushServiceParser @Inject constructor() {


    private val parserFactory: Lazy<Moshi> = lazy(ParserFactory)

    /**
     * Synchronized mode ensures that concurrent first reads create only one adapter.
     */
    val appConfigAdapter: Lazy<JsonAdapter<AppConfig>> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        parserFactory.value.adapter(
            AppConfig::class.java
        )
    }
}
