/*
 * Turns terminal job and credential JSON into model objects and writes payments and close-day
 * results back out as JSON. One Moshi instance, which holds the custom PaymentProvider and
 * TransactionType adapters, serves every conversion. That instance and each per-type adapter are
 * built lazily on first use and then reused. Any failure while parsing, including a null result,
 * is rethrown as a domain exception that keeps the original throwable as its cause.
 */
package at.ready2order.ready2pay.json.moshi

import at.ready2order.ready2pay.errors.CredentialsInitializationsException
import at.ready2order.ready2pay.errors.TerminalJobParsingException
import at.ready2order.ready2pay.models.TerminalCloseDay
import at.ready2order.ready2pay.models.TerminalCredentials
import at.ready2order.ready2pay.models.TerminalJob
import at.ready2order.ready2pay.models.TerminalPayment

import json.JsonParser

import javax.inject.Inject

import com.squareup.moshi.Moshi

internal class MoshiTerminalJsonParser @Inject constructor() : JsonParser {

    private object MoshiFactory : () -> Moshi {
        override fun invoke() = Moshi.Builder()
            .add(TransactionTypeAdapter())
            .add(TerminalTypeAdapter())
            .build()
    }

    private val moshi by lazy(MoshiFactory)
    private val terminalJobAdapter by lazy { moshi.adapter(TerminalJob::class.java) }
    private val terminalCredentialsAdapter by lazy { moshi.adapter(TerminalCredentials::class.java) }
    private val paymentAdapter by lazy { moshi.adapter(TerminalPayment::class.java) }
    private val closeDayAdapter by lazy { moshi.adapter(TerminalCloseDay::class.java) }

    @Throws(TerminalJobParsingException::class)
    override fun parseTerminalJob(json: String): TerminalJob {
        // fromJson returns null for the JSON literal null; the !! turns that into an exception, so
        // runCatching reports it as a TerminalJobParsingException as well.
        return runCatching { terminalJobAdapter.fromJson(json)!! }
            .getOrElse { throw TerminalJobParsingException(cause = it) }
    }

    override fun serializePayment(payment: TerminalPayment): String {
        return paymentAdapter.toJson(payment)
    }

    override fun serializeCloseDay(day: TerminalCloseDay): String {
        return closeDayAdapter.toJson(day)
    }

    override fun parseTerminalCredentials(json: String): TerminalCredentials =
        runCatching { terminalCredentialsAdapter.fromJson(json)!! }.getOrElse {
            throw CredentialsInitializationsException(
                cause = it
            )
        }

}
