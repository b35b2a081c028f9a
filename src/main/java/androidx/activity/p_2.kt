/*
 * Top-level helpers in three groups: applying a view state code to an Android View, short
 * arithmetic and string-building shortcuts, and when-tables that map 1-based int codes to names or
 * numbers. Several tables come in pairs over the same codes. In each pair, one function throws
 * NullPointerException for an unmatched value and its twin returns the literal string "null": s
 * and x, r and v, e and z. A turns the names that s returns back into codes, and t names the four
 * states that a applies. No function here stores state.
 */
@file:JvmName("p_2")

package androidx.activity

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh
import com.ralvelor.nfclib.Interface.CustomModules
import enums.EnumOrdinals
import logging.AppLog
import kotlin.jvm.internal.h_2
import java.util.Vector
import org.xml.sax.Attributes

// Applies a view state: 1 removes the view from its parent, 2..4 set VISIBLE, GONE, INVISIBLE.
fun a(state: Int, view: View) {
    // Values outside 0..4 fall through and change nothing, while 0 is rejected with
    // NullPointerException.
    when (state) {
        0 -> throw NullPointerException()
        1 -> {
            // A view with no parent, or whose parent is not a ViewGroup, is left where it is.
            val parent = view.parent
            (parent as? ViewGroup)?.let { container ->
                if (FragmentManager.isLoggingEnabled(2))
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view $view from container $container")
                container.removeView(view)
            }
        }
        2 -> {
            if (FragmentManager.isLoggingEnabled(2))
                Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE")
            view.visibility = View.VISIBLE
        }
        3 -> {
            if (FragmentManager.isLoggingEnabled(2))
                Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
            view.visibility = View.GONE
        }
        4 -> {
            if (FragmentManager.isLoggingEnabled(2))
                Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to INVISIBLE")
            view.visibility = View.INVISIBLE
        }
    }
}

fun f(
    initialValue: Float,
    initialMin: Float,
    initialRange: Float,
    targetRange: Float
): Float {
    // Subtracts the minimum, scales by initialRange and then offsets by targetRange, e.g. (5 - 2)
    // * 3 + 1 = 10.
    return (initialValue - initialMin) * initialRange + targetRange
}

fun h(statement: zzbl, size: Int, args: List<Any>, index: Int): Any? {
    zzh.zzh(statement.name, size, args)
    // This line is reached only if the zzh.zzh call returns normally, and an index outside args
    // throws IndexOutOfBoundsException.
    return args[index]
}

fun g(a: String, b: Int, c: Int): Int {
    // Int arithmetic wraps silently on overflow, e.g. ("a", 1, 2) gives (97 + 1) * 2 = 196.
    return (a.hashCode() + b) * c
}

fun i(capacity: Int, value: String?, prefix: Int): String {
    // capacity only presizes the buffer, and a null value is appended as the text "null", so i(8,
    // null, 7) gives "null7".
    return StringBuilder(capacity).append(value).append(prefix).toString()
}

fun j(a: String, b: String?, c: String?): String {
    // String concatenation turns a null b or c into the text "null".
    return a + b + c
}

fun k(builder: StringBuilder, prefix: String?, char: Char): String {
    // Writes into the caller's builder, so its earlier content stays in front and repeated calls
    // accumulate.
    builder.append(prefix)
    builder.append(char)
    return builder.toString()
}

/**
 * Like k, except that the text produced for data follows prefix in the caller's builder.
 */
fun l(builder: StringBuilder, prefix: String?, data: ByteArray?): String {
    builder.append(prefix)
    builder.append(CustomModules.getUtility().byteToHexString(data))
    return builder.toString()
}

fun n(a: String, b: String?, c: String?, d: String?, e: String?): StringBuilder {
    // Returns the builder rather than a String, so callers can keep appending.
    return StringBuilder(a).append(b).append(c).append(d).append(e)
}

fun m(value: String?): StringBuilder {
    return StringBuilder().append(value)
}

fun o(logger: AppLog.Logger2, message: String?, prefix: String): StringBuilder {
    // The message is logged first, and the returned builder holds only prefix.
    logger.log(message)
    return StringBuilder(prefix)
}

fun _values(): IntArray {
    return EnumOrdinals.create(14)
}

fun `_values$1`(): IntArray {
    val source = EnumOrdinals.create(3)
    // The result is a fresh array, so callers may change it without affecting source, and
    // System.arraycopy throws if source is shorter than three.
    val copy = IntArray(3)
    System.arraycopy(source, 0, copy, 0, 3)
    return copy
}

// Appends the values of two attributes to the vector.
fun q(attrs: Attributes, key1: String?, destination: Vector<String>, key2: String?) {
    // SAX getValue returns null for an absent name and Vector accepts null, so missing attributes
    // add null entries, with key1's entry always before key2's.
    destination.add(attrs.getValue(key1))
    destination.add(attrs.getValue(key2))
}

fun A(name: String?): Int {
    // Matching is exact and case-sensitive, e.g. A("REFUND") is 2, which s(2) turns back into
    // "REFUND".
    return when (name) {
        "AUTHORIZATION" -> 1
        "REFUND" -> 2
        "CANCEL" -> 3
        "UNKNOWN" -> 4
        null -> throw NullPointerException("Name is null")
        else -> throw IllegalArgumentException("No enum constant at.ready2order.tecs.data.TecsTransactionType.$name")
    }
}

fun e(value: Int): String {
    return when (value) {
        1 -> "CANCEL"
        2 -> "REFUND"
        3 -> "UNKNOWN__"
        else -> throw NullPointerException()
    }
}

// Throws a NullPointerException naming the value when it is 0.
fun p(value: Int, message: String?) {
    // Only 0 counts as missing, so any other value returns with no effect, and the exception goes
    // to h_2.j before it is thrown.
    if (value == 0) {
        val exception = NullPointerException(n_2.h(message, " must not be null"))
        h_2.j(h_2::class.java.name, exception)
        throw exception
    }
}

fun y(value: Int): String {
    // Unmatched codes, including 0, give the string "null" rather than a null reference, as do w,
    // u, t, v, x and z.
    return when (value) {
        1 -> "TIMEOUT_ERROR"
        2 -> "CARD_READER_UNAVAILABLE"
        3 -> "PRINTER_NOT_AVAILABLE"
        4 -> "PRINTER_COMMUNICATION_ERROR"
        5 -> "PRINTER_FAILED_TO_PRINT"
        6 -> "CARD_READER_ERROR"
        7 -> "SOLO_PRINTER_FEATURE_DISABLED"
        else -> "null"
    }
}

fun s(value: Int): String {
    // Uses the same table as x, but an unmatched code throws here.
    return when (value) {
        1 -> "AUTHORIZATION"
        2 -> "REFUND"
        3 -> "CANCEL"
        4 -> "UNKNOWN"
        else -> throw NullPointerException()
    }
}

fun w(value: Int): String {
    return when (value) {
        1 -> "Unknown"
        2 -> "Failure"
        3 -> "FailureInProcess"
        4 -> "FailurePaperPresent"
        5 -> "FailureInUse"
        else -> "null"
    }
}

fun r(value: Int): String {
    return when (value) {
        1 -> "EPSON"
        2 -> "SUNMI"
        3 -> "UNSUPPORTED"
        else -> throw NullPointerException()
    }
}

fun u(value: Int): String {
    return when (value) {
        1 -> "Unknown"
        2 -> "PowerOn"
        3 -> "PowerOff"
        4 -> "CoverOpen"
        5 -> "CoverClosed"
        6 -> "PaperEmpty"
        7 -> "PaperNearEmpty"
        8 -> "PaperOk"
        9 -> "ConnectionFailed"
        10 -> "PrinterIdle"
        11 -> "PrinterOffline"
        12 -> "PrinterOnline"
        13 -> "PrinterBatteryNormal"
        14 -> "PrinterBatteryLow"
        else -> "null"
    }
}

fun t(value: Int): String {
    // The codes line up with a: 1 is removal and 2..4 are the visibility changes.
    return when (value) {
        1 -> "REMOVED"
        2 -> "VISIBLE"
        3 -> "GONE"
        4 -> "INVISIBLE"
        else -> "null"
    }
}

fun v(value: Int): String {
    return when (value) {
        1 -> "EPSON"
        2 -> "SUNMI"
        3 -> "UNSUPPORTED"
        else -> "null"
    }
}

fun x(value: Int): String {
    return when (value) {
        1 -> "AUTHORIZATION"
        2 -> "REFUND"
        3 -> "CANCEL"
        4 -> "UNKNOWN"
        else -> "null"
    }
}

fun d(value: Int): Int {
    // For example, d(1) is Int.MIN_VALUE and d(5) is -100.
    return when (value) {
        1 -> Int.MIN_VALUE
        2 -> -1
        3 -> -2
        4 -> -3
        5 -> -100
        else -> throw NullPointerException()
    }
}

fun c(value: Int): String {
    // The results skip "3" and "6", so c(3) is "4" and c(6) is "8".
    return when (value) {
        1 -> "1"
        2 -> "2"
        3 -> "4"
        4 -> "5"
        5 -> "7"
        6 -> "8"
        else -> throw NullPointerException()
    }
}

fun z(value: Int): String {
    return when (value) {
        1 -> "CANCEL"
        2 -> "REFUND"
        3 -> "UNKNOWN__"
        else -> "null"
    }
}

// Maps 1..14 to fixed codes; any other value throws.
fun b(value: Int): Int {
    return when (value) {
        // The table does not grow steadily: b(2) is 2001 but b(4) is 11, and b(9) is 1000.
        1 -> -1
        2 -> 2001
        3 -> 2004
        4 -> 11
        5 -> 12
        6 -> 24
        7 -> 25
        8 -> 26
        9 -> 1000
        10 -> 1001
        11 -> 53
        12 -> 54
        13 -> 55
        14 -> 56
        else -> throw NullPointerException()
    }
}
