/*
 * Gathers static helpers that keep no state: string concatenation and builder appends, integer
 * guards, a logging call through the zzfy object, integer code converters taking codes from 1, and
 * two parsers that turn exact uppercase names into codes from 1. The converters and plain name
 * lookups throw NullPointerException for unknown codes, while commandNameSafe, resultNameSafe and
 * scopeName return the string "null". The parsers throw NullPointerException for a null name and
 * IllegalArgumentException for an unrecognised one. Calls need no particular order.
 */
package androidx.activity

import androidx.fragment.app.Fragment

import com.google.android.gms.measurement.internal.zzfy
import com.starmicronics.stario10.extension.a_2
import com.starmicronics.stario10.util.n_2
import enums.EnumOrdinals

object MiscHelpers {

    @JvmStatic
    fun  appendByteAndGetItem(
        number: Number,
        builder: StringBuilder,
        c: Char,
        index: Int,
        offset: Int,
        list: List<*>
    ): Any? {
        // For an Int, toByte keeps only the low 8 bits, so 300 becomes 44 before a_2.a sees it.
        // The builder is extended before the list lookup, so it already holds the new text even
        // when index + offset is out of range and the lookup throws IndexOutOfBoundsException.
        builder.append(a_2.a(number.toByte()))
        builder.append(c)

        return list[index + offset]
    }

    /**
     * A negative capacity makes the StringBuilder constructor throw NegativeArraySizeException
     * before any text is added.
     */
    @JvmStatic
    fun  concatChecked(
        capacity: Int,
        prefix: String,
        message: String
    ): String {
        // capacity only presizes the builder and never limits its length; nothing is checked
        // here.
        val s2 = StringBuilder(capacity).append(prefix).append(message).toString()

        return s2
    }

    @JvmStatic
    fun  concatInt(
        prefix: String,
        value: Int
    ): String {
        return StringBuilder(prefix).append(value).toString()
    }

    @JvmStatic
    fun  concatFragment(
        prefix: String,
        fragment: Fragment,
        suffix: String
    ): String {
        // The fragment is inserted through its toString() text.
        return StringBuilder(prefix).append(fragment).append(suffix).toString()
    }

    @JvmStatic
    fun  concatFour(
        first: String,
        second: String,
        third: String,
        fourth: String
    ): String {
        return StringBuilder(first).append(second).append(third).append(fourth).toString()
    }

    @JvmStatic
    fun  appendTwo(
        builder: StringBuilder,
        first: String,
        second: String
    ): String {
        // Both strings go onto the caller's builder, and the returned string includes any text it
        // held before.
        builder.append(first)
        builder.append(second)

        return builder.toString()
    }

    @JvmStatic
    fun  checkNotNull(
        value: Int,
        message: String
    ) {
        // Only 0 fails, with a NullPointerException carrying message; any other int passes,
        // negatives included.
        if (!(value != 0)) {
            throw NullPointerException(message)
        }
    }

    @JvmStatic
    fun  logDebug(
        logger: zzfy,
        message: String
    ) {
        // This uses the same chain as logError and logWarning, with zzd() in the middle.
        logger.zzay().zzd().zza(message)
    }

    @JvmStatic
    fun createDefault(): n_2 {
        // Each call creates a new n_2 and calls f() on it once before returning it.
        val stopwatch = n_2()
        stopwatch.f()

        return stopwatch
    }

    @JvmStatic
    fun `_values`(): IntArray {
        // The ordinals(2) array is copied into a new two-element array; a shorter source makes
        // arraycopy throw IndexOutOfBoundsException.
        val ordinals = EnumOrdinals.ordinals(2)
        val copy = IntArray(2)
        System.arraycopy(ordinals, 0, copy, 0, 2)

        return copy
    }

    @JvmStatic
    fun  throwNull(
        o: Any?
    ) {
        throw NullPointerException()
    }

    @JvmStatic
    fun  toRawCode(
        code: Int
    ): Int {
        // Each accepted code returns code plus one, so 3 gives 4; codes outside 1..6 throw.
        if (code == 1) return 2
        if (code == 2) return 3
        if (code == 3) return 4
        if (code == 4) return 5
        if (code == 5) return 6
        
        if (code == 6) return 7

        throw NullPointerException()
    }

    @JvmStatic
    fun  toLongCode(
        code: Int
    ): Long {
        // Each accepted code returns code minus one as a Long, so 5 gives 4L; other codes throw.
        if (code == 1) return 0L
        if (code == 2) return 1L
        if (code == 3) return 2L
        if (code == 4) return 3L

        if (code == 5) return 4L

        throw NullPointerException()
    }

    @JvmStatic
    fun  resultToString(
        code: Int
    ): String {
        if (code == 1) return "SUCCESS"
        if (code == 2) return "FAILURE"

        if (code == 3) return "UNKNOWN__"

        throw NullPointerException()
    }

    @JvmStatic
    fun  toByteCode(
        code: Int
    ): Byte {
        // Codes 1 to 4 map to themselves and 5 maps to 0, so the byte 0 comes only from code 5.
        if (code == 1) return 1
        if (code == 2) return 2
        if (code == 3) return 3
        if (code == 4) return 4

        if (code == 5) return 0

        throw NullPointerException()
    }

    @JvmStatic
    fun  commandName(
        code: Int
    ): String {
        // This shares commandNameSafe's 18 names, but codes outside 1..18 throw
        // NullPointerException.
        if (code == 1) return "EnterProtectedMode"
        if (code == 2) return "ProcessMessage"
        if (code == 3) return "StopReader"
        if (code == 4) return "WaitForCard"
        if (code == 5) return "GetCardInfo"
        if (code == 6) return "CardStatus"
        if (code == 7) return "DisplayTextInsertCard"
        if (code == 8) return "DisplayTextPleaseWait"
        if (code == 9) return "DeviceInfo"
        if (code == 10) return "Tip"
        if (code == 11) return "PrepareFileLoad"
        if (code == 12) return "LoadFile"
        if (code == 13) return "Echo"
        if (code == 14) return "UpdateFirmware"
        if (code == 15) return "SetComParams"
        if (code == 16) return "InitTransaction"
        if (code == 17) return "LeaveProtectedModeUnencrypted"

        if (code == 18) return "Transfer"

        throw NullPointerException()
    }

    @JvmStatic
    fun  scopeName(
        code: Int
    ): String {
        // Only 1 and 2 are named; other codes give "null".
        if (code == 1) return "SUPERTYPE"
        if (code == 2) return "COMMON"

        return "null"
    }

    @JvmStatic
    fun  commandNameSafe(
        code: Int
    ): String {
        if (code == 1) return "EnterProtectedMode"
        if (code == 2) return "ProcessMessage"
        if (code == 3) return "StopReader"
        if (code == 4) return "WaitForCard"
        if (code == 5) return "GetCardInfo"
        if (code == 6) return "CardStatus"
        if (code == 7) return "DisplayTextInsertCard"
        if (code == 8) return "DisplayTextPleaseWait"
        if (code == 9) return "DeviceInfo"
        if (code == 10) return "Tip"
        if (code == 11) return "PrepareFileLoad"
        if (code == 12) return "LoadFile"
        if (code == 13) return "Echo"
        if (code == 14) return "UpdateFirmware"
        if (code == 15) return "SetComParams"
        if (code == 16) return "InitTransaction"
        if (code == 17) return "LeaveProtectedModeUnencrypted"
        if (code == 18) return "Transfer"

        return "null"
    }

    @JvmStatic
    fun  resultNameSafe(
        code: Int
    ): String {
        // This is the same table as resultToString, with "null" instead of an exception for
        // unknown codes.
        if (code == 1) return "SUCCESS"
        if (code == 2) return "FAILURE"

        if (code == 3) return "UNKNOWN__"

        return "null"
    }

    @JvmStatic
    fun parseLanguage(s: String?): Int {
        if (s == null) {
            throw NullPointerException("Name is null")
        }

        // Matching is exact and case-sensitive, so "en" or " EN" ends in IllegalArgumentException;
        // "EN", "DE" and "IT" give 1, 2 and 3 in that order.
        if (s == "EN") {
            return 1
        }

        if (s == "DE") {
            return 2
        }

        if (s == "IT") {
            return 3
        }

        // The message is the fixed prefix with the rejected input appended.
        throw IllegalArgumentException("No enum constant at.hobex.helper.I18n.Language.".plus(s))
    }

    @JvmStatic
    fun  parseLogLevel(
        s: String?
    ): Int {
        if (s == null) {
            throw NullPointerException("Name is null")
        }

        // The null check above runs first, so null raises NullPointerException rather than
        // IllegalArgumentException; the six names from VERBOSE to ASSERT return 1 to 6 in the
        // order listed.
        if (s == "VERBOSE") return 1

        if (s == "DEBUG") return 2
        if (s == "INFO") return 3
        if (s == "WARN") return 4

        if (s == "ERROR") return 5

        if (s == "ASSERT") return 6

        throw IllegalArgumentException(
                    "No enum constant com.fenvevo.android.logging.LogConfig.Level.".plus(s)
                )
    }
}
