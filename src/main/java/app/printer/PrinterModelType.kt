package app.printer

import java.io.Serializable

/**
 * A printer model of one manufacturer's driver; each driver has its own enum of models.
 */
interface PrinterModelType<T : Enum<T>> : Serializable
