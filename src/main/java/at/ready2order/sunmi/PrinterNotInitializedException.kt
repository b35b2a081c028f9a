/*
 * Unchecked exception without a message or cause, identified by its type alone.
 */
package at.ready2order.sunmi

class PrinterNotInitializedException : RuntimeException()
