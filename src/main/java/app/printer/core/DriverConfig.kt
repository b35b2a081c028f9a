package app.printer.core

/**
 * What a driver needs to reach one printer; the type arguments tie it to its pipeline.
 */
interface DriverConfig<D : PrintPipeline<D, C, I, S>, C : DriverConfig<D, C, I, S>, I, S>
