package app.printer.core

import android.content.Context

/**
 * A driver: opens the printer named by [config], runs [block] on it and closes it again.
 */
interface PrintPipeline<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S> {

    /**
     * D is the driver's own type, which ties config and printer to it.
     */
    suspend fun execute(context: Context, config: C, block: suspend (Printer2<D, C, I, S>) -> Any): Any
}
