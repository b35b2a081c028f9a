package com.fenvevo.base.common.util.view

import android.text.InputFilter
import android.text.Spanned
import android.text.method.DigitsKeyListener

import java.text.DecimalFormatSymbols
import java.util.regex.Pattern

/**
 * Rejects any edit that would leave the text outside the pattern, e.g. with 2 decimal places
 * "12.34" is kept and "12.345" is refused.
 */
class DecimalDigitsInputFilter(
    decimalPlaces: Int,
) : InputFilter {
    /**
     * Uses the default locale's separator, so only one of '.' or ',' can pass the pattern.
     */
    private val separator: Char by lazy {
        DecimalFormatSymbols.getInstance().decimalSeparator
    }
    /**
     * Accepts up to 15 integer digits plus an optional fraction, or a lone separator, so typing
     * can begin with the separator.
     */
    private val decimalsPattern: Pattern by lazy {
        // the separator is wrapped in [] so it is matched literally
        Pattern.compile("[0-9]{0,15}(([$separator][0-9]{0,$decimalPlaces})?)|([$separator])?")
    }

    /**
     * Lets both '.' and ',' through the keyboard; the locale check happens in filter.
     */
    val digitsKeyListener: DigitsKeyListener by lazy {
        DigitsKeyListener.getInstance("0123456789.,")
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // Builds the text as it would look after the edit and tests the whole of it, not just
        // the typed characters.
        dest?.let {
            val newString = StringBuilder(it).replace(dstart, dend, source?.subSequence(start, end)?.toString().orEmpty())
            return if (decimalsPattern.matcher(newString).matches()) {
                // null keeps the edit as typed; "" drops the inserted text.
                null
            } else {
                ""
            }
        }
        // With no destination there is nothing to check, so the edit is accepted.
        return null
    }
}
