/*
 * Lists the two subscription channels, email and SMS.
 */
package com.fenvevo.merchant.reader.models

enum class SubscriptionType(type: String) {
    EMAIL("EMAIL"),
    SMS("SMS"),
}
