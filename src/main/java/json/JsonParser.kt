/*
 * The terminal JSON contract: terminal jobs and credentials are parsed from text, while payments
 * and day closings are serialized into it.
 */
package json

import at.ready2order.ready2pay.models.TerminalCloseDay
import at.ready2order.ready2pay.models.TerminalCredentials
import at.ready2order.ready2pay.models.TerminalJob
import at.ready2order.ready2pay.models.TerminalPayment

/**
 * Reads and writes the payment terminal's JSON documents.
 */
interface JsonParser {
    fun parseTerminalJob(json: String): TerminalJob
    fun serializePayment(payment: TerminalPayment): String
    fun serializeCloseDay(day: TerminalCloseDay): String
    fun parseTerminalCredentials(json: String): TerminalCredentials
}
