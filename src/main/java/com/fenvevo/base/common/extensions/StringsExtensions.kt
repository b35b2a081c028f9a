package com.fenvevo.base.common.extensions

import com.squareup.moshi.Moshi

import java.io.IOException
import java.security.MessageDigest
import java.util.regex.Pattern

import logging.AppLog

/**
 * Returns this string digested in SHA 256.
 */
fun String.getSHA256Digest(): String =
    MessageDigest.getInstance("SHA-256")
        .digest(toByteArray())
        .fold("", { str, it -> str + "%02x".format(it) })

/**
 * Returns `true` when the receiver string is a `HTTPS` or `HTTP` a URL.
 */
fun String.isHttpUrl(): Boolean {
    val pattern = "^http[s]*://"
    val check = Pattern.compile(pattern).matcher(this)
    return check.find()
}

/**
 * Returns `true` when the receiver string starts with `mailto` protocol.
 */
fun String.isMailtoUrl(): Boolean {
    return startsWith("mailto:")
}

/**
 * Returns `true` when the receiver string starts with `sms` protocol.
 */
fun String.isSmsUrl(): Boolean {
    return startsWith("sms:")
}

/**
 * Parse receiver string into JSON.
 */
inline fun <reified T> String?.parseJson(moshi: Moshi): T? {
    return try {
        // Non-IO failures, such as a type Moshi has no adapter for, are not caught here.
        moshi.newBuilder().build().adapter(T::class.java).fromJson(this)
    } catch (e: IOException) {
        // Only IOException, including malformed JSON, is logged, and the caller then gets null.
        AppLog.e(e.message ?: "")
        null
    }
}

/**
 * Replaces any occurrences of non-breaking space inside the string with a normal whitespace.
 */
fun String.replaceNonBreakingSpaceForSpaceString(): String {
    return replace("\u00A0", " ")
}
