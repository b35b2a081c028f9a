/*
 * IOException subtype thrown when reading a printer response fails.
 */
package at.ready2order.driver.epson

import java.io.IOException

class ResponseException(msg: String) : IOException(msg) {
}
