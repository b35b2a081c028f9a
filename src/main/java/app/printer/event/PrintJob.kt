package app.printer.event

import app.printer.core.PrinterSelector
import app.printer.dsl.Document
import java.io.Serializable

/**
 * A job for one printer: the documents to print, in order, and tags the submitter reads back
 * when the result arrives.
 */
data class PrintJob(
    val id: String,
    val printer: PrinterSelector,
    val documents: List<Document>,
    val tags: Map<String, Serializable> = emptyMap(),
)
