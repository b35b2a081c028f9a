/*
 * Turns small positive integer codes into names, numeric codes or fixed status strings, and adds
 * tiny string-building and logging helpers, all as static companion functions that Java can call
 * through @JvmStatic. Every lookup takes codes starting at 1 and tests them one at a time. Unknown
 * codes either return the four-letter string "null" or throw NullPointerException, and several
 * pairs (printModeName and modeName, transactionTypeName and transactionName, errorCodeName and
 * shortErrorName) share one table and differ only in that choice. No function keeps state, so
 * calls can come in any order. Instances hold no fields, and their only method is the
 * HttpLog.Logger override.
 */
package androidx.activity

import androidx.recyclerview.widget.RecyclerView

import com.bixolon.commonlib.log.LogService
import com.google.android.gms.measurement.internal.zzfy
import com.ralvelor.nfclib.Interface.CustomModules
import config.ConfigStore
import enums.EnumOrdinals
import netlog.HttpLog
import okhttp3.logging.HttpLoggingInterceptor

import java.util.Hashtable

class CodeNames : HttpLog.Logger {

    companion object {

        @JvmStatic
        fun  errorTypeName(
            code: Int
        ): String {
            // Codes are matched one at a time from 1 upward, so 5 returns "Timeout", while 0,
            // negatives or 10 fall through to the fallback.
            if (code == 1) return "Unknown"
            if (code == 2) return "Param"
            if (code == 3) return "Open"
            if (code == 4) return "Connect"
            if (code == 5) return "Timeout"
            if (code == 6) return "Memory"
            if (code == 7) return "Illegal"
            if (code == 8) return "Processing"
            if (code == 9) return "Failure"

            // The fallback is the literal text "null", not a Kotlin null, so a caller that checks
            // the result against null never sees a match.
            return "null"
        }

        @JvmStatic
        fun  jsonTokenName(
            code: Int
        ): String {
            // The eleven codes 1 through 11 each return one fixed token label, and 12 or above
            // returns "null".
            if (code == 1) return "BEGIN_ARRAY"
            if (code == 2) return "END_ARRAY"
            if (code == 3) return "BEGIN_OBJECT"
            if (code == 4) return "END_OBJECT"
            if (code == 5) return "NAME"
            if (code == 6) return "STRING"
            if (code == 7) return "NUMBER"
            if (code == 8) return "LONG"
            
            if (code == 9) return "BOOLEAN"

            if (code == 10) return "NULL"

            if (code == 11) return "END_DOCUMENT"

            return "null"
        }

        @JvmStatic
        fun  typeFlexibilityName(
            code: Int
        ): String {
            // Only 1, 2 and 3 have names; any other code, including 0, reaches the "null"
            // fallback.
            if (code == 1) return "INFLEXIBLE"
            if (code == 2) return "FLEXIBLE_UPPER_BOUND"
            if (code == 3) return "FLEXIBLE_LOWER_BOUND"

            return "null"
        }

        @JvmStatic
        fun  tableName(
            code: Int
        ): String {
            if (code == 1) return "P2"
            if (code == 2) return "T2"
            if (code == 3) return "T2s"

            return "null"
        }

        @JvmStatic
        fun  alignmentName(
            code: Int
        ): String {
            // Code 1 already maps to "UNKNOWN", so a caller can tell an explicit code 1 apart from
            // an out-of-range code, which gets "null".
            if (code == 1) return "UNKNOWN"
            if (code == 2) return "HORIZONTAL_DIMENSION"
            if (code == 3) return "VERTICAL_DIMENSION"
            if (code == 4) return "LEFT"
            if (code == 5) return "RIGHT"
            if (code == 6) return "TOP"
            if (code == 7) return "BOTTOM"

            if (code == 8) return "BASELINE"

            return "null"
        }

        @JvmStatic
        fun  errorCodeName(
            code: Int
        ): String {
            // This table matches shortErrorName below, but an out-of-range code returns "null"
            // here where shortErrorName throws.
            if (code == 1) return "OK"
            if (code == 2) return "BAD_PARAM"
            if (code == 3) return "NO_CONFIG"
            if (code == 4) return "COMMAND_ABORTED"
            if (code == 5) return "TIMEOUT"
            if (code == 6) return "NO_SPACE_LCD"
            if (code == 7) return "BAD_COMMAND"

            if (code == 8) return "GENERIC_ERROR"

            return "null"
        }

        @JvmStatic
        fun  printModeName(
            code: Int
        ): String {
            // This is the same table as modeName, but here any code beyond 3 answers "null"
            // instead of throwing.
            if (code == 1) return "MONO"
            if (code == 2) return "GREYSCALE"

            if (code == 3) return "UNKNOWN__"

            return "null"
        }

        @JvmStatic
        fun  transactionTypeName(
            code: Int
        ): String {
            // This is the same table as transactionName, with "null" rather than an exception for
            // unknown codes.
            if (code == 1) return "PAYMENT"
            if (code == 2) return "CANCEL"
            if (code == 3) return "REFUND"

            if (code == 4) return "UNKNOWN__"

            return "null"
        }

        @JvmStatic
        fun `_values`(): IntArray {
            // The array from EnumOrdinals.ordinals(9) is passed back as received, while
            // `_values$2` copies its array into a new one.
            return EnumOrdinals.ordinals(9)
        }

        @JvmStatic
        fun `_values$1`(): IntArray {
            return EnumOrdinals.ordinals(12)
        }

        @JvmStatic
        fun `_values$2`(): IntArray {
            // The array from ordinals(4) is copied into a fresh IntArray of length 4, so writes to
            // the result do not reach the source array; a source shorter than 4 makes arraycopy
            // throw IndexOutOfBoundsException.
            val ordinals = EnumOrdinals.ordinals(4)
            val copy = IntArray(4)
            System.arraycopy(ordinals, 0, copy, 0, 4)

            return copy
        }

        @JvmStatic
        fun `_values$3`(): IntArray {
            return EnumOrdinals.ordinals(8)
        }

        @JvmStatic
        fun  toResponseCode(
            code: Int
        ): Int {
            // Codes 1 to 4 give -1, 201, 203 and 217, and any other code, 0 included, ends in
            // NullPointerException rather than a default value.
            if (code == 1) return -1
            if (code == 2) return 201
            if (code == 3) return 203

            if (code == 4) return 217

            throw NullPointerException()
        }

        @JvmStatic
        fun  toStatusCode(
            code: Int
        ): String {
            // Each result is a four-character string that keeps its leading zeros, so 1 gives
            // "0001" rather than "1". Codes 6 and 7 both give "0013", so a status string cannot be
            // mapped back to a single code.
            if (code == 1) return "0001"
            if (code == 2) return "0005"
            if (code == 3) return "0907"
            if (code == 4) return "0009"
            if (code == 5) return "0011"
            if (code == 6) return "0013"
            if (code == 7) return "0013"
            if (code == 8) return "0015"
            if (code == 9) return "0027"
            if (code == 10) return "0029"
            if (code == 11) return "9043"
            if (code == 12) return "0017"
            if (code == 13) return "5747"
            if (code == 14) return "0002"
            if (code == 15) return "7976"
            if (code == 16) return "0034"
            if (code == 17) return "2667"
            if (code == 18) return "2668"
            if (code == 19) return "4544"

            if (code == 20) return "0033"

            throw NullPointerException()
        }

        @JvmStatic
        fun  toFrameByte(
            code: Int
        ): Int {
            // Codes 2 to 8 return code minus 1 (4 gives 3), 1 gives -1 and 9 gives 255; codes
            // outside 1..9 throw NullPointerException.
            if (code == 1) return -1
            if (code == 2) return 1
            if (code == 3) return 2
            if (code == 4) return 3
            if (code == 5) return 4
            if (code == 6) return 5
            if (code == 7) return 6
            if (code == 8) return 7

            if (code == 9) return 255

            throw NullPointerException()
        }

        @JvmStatic
        fun  toSwCode(
            code: Int
        ): Int {
            // Codes 2 to 10 also return code minus 1 (7 gives 6), with 1 giving -1 and the last
            // two codes, 11 and 12, giving 505 and 507.
            if (code == 1) return -1
            if (code == 2) return 1
            if (code == 3) return 2
            if (code == 4) return 3
            if (code == 5) return 4
            if (code == 6) return 5
            if (code == 7) return 6
            if (code == 8) return 7
            if (code == 9) return 8
            if (code == 10) return 9
            if (code == 11) return 505

            if (code == 12) return 507

            throw NullPointerException()
        }

        @JvmStatic
        fun  toNfcType(
            code: Int
        ): Int {
            // The run breaks at 3, which returns 11. Codes 4 to 8 return code minus 2 (6 gives 4),
            // 1 gives -1 and 9 gives 255.
            if (code == 1) return -1
            if (code == 2) return 1
            if (code == 3) return 11
            if (code == 4) return 2
            if (code == 5) return 3
            if (code == 6) return 4
            if (code == 7) return 5
            if (code == 8) return 6

            if (code == 9) return 255

            throw NullPointerException()
        }

        @JvmStatic
        fun  modeName(
            code: Int
        ): String {
            // This shares printModeName's three names, but any other code raises
            // NullPointerException.
            if (code == 1) return "MONO"
            if (code == 2) return "GREYSCALE"

            if (code == 3) return "UNKNOWN__"

            throw NullPointerException()
        }

        @JvmStatic
        fun  transactionName(
            code: Int
        ): String {
            // This shares transactionTypeName's four names, but codes outside 1..4 throw instead
            // of returning "null".
            if (code == 1) return "PAYMENT"
            if (code == 2) return "CANCEL"
            if (code == 3) return "REFUND"

            if (code == 4) return "UNKNOWN__"

            throw NullPointerException()
        }

        @JvmStatic
        fun hashCombine(
            i: Int,
            i1: Int,
            i2: Int
        ): Int {
            // For an Int, hashCode() is the value itself, so this computes (i + i1) * i2; for
            // example (3 + 4) * 5 = 35. Both steps wrap silently on Int overflow.
            return (i.hashCode() + i1) * i2
        }

        @JvmStatic
        fun scaleAndOffset(
            i: Int,
            i1: Int,
            i2: Int,
            i3: Int
        ): Int {
            // Multiplying before the integer division keeps precision: 7 * 3 / 2 + 1 is 21 / 2 + 1
            // = 11, where dividing first would give 10. An i2 of 0 throws ArithmeticException, and
            // i * i1 can overflow before the division.
            return i * i1 / i2 + i3
        }

        @JvmStatic
        fun  cachePolicyName(
            code: Int
        ): String {
            // Codes 1 to 4 are the only ones named; anything else throws rather than returning
            // "null".
            if (code == 1) return "CACHE_ONLY"
            if (code == 2) return "NETWORK_ONLY"
            if (code == 3) return "CACHE_FIRST"

            if (code == 4) return "NETWORK_FIRST"

            throw NullPointerException()
        }

        @JvmStatic
        fun  modelName(
            code: Int
        ): String {
            if (code == 1) return "MODEL_UNKNOWN"

            if (code == 2) return "MODEL_SUMUP"

            throw NullPointerException()
        }

        @JvmStatic
        fun  shortErrorName(
            code: Int
        ): String {
            // This is the same eight-name table as errorCodeName, but codes outside 1..8 throw
            // here.
            if (code == 1) return "OK"
            if (code == 2) return "BAD_PARAM"
            if (code == 3) return "NO_CONFIG"
            if (code == 4) return "COMMAND_ABORTED"
            if (code == 5) return "TIMEOUT"
            if (code == 6) return "NO_SPACE_LCD"
            if (code == 7) return "BAD_COMMAND"

            if (code == 8) return "GENERIC_ERROR"

            throw NullPointerException()
        }

        @JvmStatic
        fun  coverStatusName(
            code: Int
        ): String {
            // Codes 1 to 4 name the states, and any other code gives the "null" string.
            if (code == 1) return "Unknown"
            if (code == 2) return "CoverOpen"
            if (code == 3) return "PaperEmpty"

            if (code == 4) return "Offline"

            return "null"
        }

        @JvmStatic
        fun  concatWithInt(
            s: String,
            i: Int,
            s1: String
        ): String {
            // The int's decimal form goes between the two strings, so ("id=", 42, ";") gives
            // "id=42;".
            return StringBuilder(s).append(i).append(s1).toString()
        }

        @JvmStatic
        fun  appendIntAndChar(
            builder: StringBuilder,
            i: Int,
            c: Char
        ): String {
            // The caller's builder is changed in place, and the returned string holds its earlier
            // content plus the new int and char; for example, builder "x" with 3 and ':' yields
            // "x3:".
            builder.append(i)
            builder.append(c)

            return builder.toString()
        }

        @JvmStatic
        fun  appendDumpedBytes(
            builder: StringBuilder,
            s: String,
            bs: ByteArray
        ): String {
            builder.append(s)
            // The label s is written before the dump of bs, and both stay in the builder after
            // return, so reusing it carries this text along.
            builder.append(CustomModules.getUtility().dumpBytes(bs))

            return builder.toString()
        }

        @JvmStatic
        fun  newBuilderPair(
            s: String,
            s1: String
        ): StringBuilder {
            // The builder is returned rather than a String so callers can keep appending.
            return StringBuilder().append(s).append(s1)
        }

        @JvmStatic
        fun  newBuilderTriple(
            s: String,
            s1: String,
            s2: String
        ): StringBuilder {
            return StringBuilder(s).append(s1).append(s2)
        }

        @JvmStatic
        fun  throwNullClass(
            i: Int,
            i1: Int,
            c: Class<*>
        ) {
            throw NullPointerException()
        }

        @JvmStatic
        fun putByCode(code: Int, table: Hashtable<Int, String>, value: String) {
            // Any existing entry under the same code is overwritten by the new value.
            table.put(code, value)
        }

        @JvmStatic
        fun  logError(
            logger: zzfy,
            s: String
        ) {
            // The text goes through zzay().zzj(); logWarning and logDebug in this package use the
            // same chain but call zzk() and zzd() in the middle.
            logger.zzay().zzj().zza(s)
        }

        @JvmStatic
        fun getBooleanChecked(
            source: ConfigStore.Reader,
            code: Int,
            message: String
        ): Boolean {
            val value = source.readFlag(code)

            return value
        }

        @JvmStatic
        fun  appendExceptionLabel(
            view: RecyclerView,
            builder: StringBuilder
        ): String {
            builder.append(view.exceptionLabel())

            return builder.toString()
        }

        @JvmStatic
        fun  logException(
            e: Exception,
            builder: StringBuilder,
            code: Int,
            tag: String
        ) {
            // e.toString() supplies the exception's class name and message, appended after
            // whatever the builder already holds, and the whole text then goes to LogService.LogE
            // with code and tag.
            builder.append(e.toString())

            LogService.LogE(code, tag, builder.toString())
        }

        @JvmStatic
        fun  appendFour(
            builder: StringBuilder,
            s: String,
            s1: String,
            s2: String,
            s3: String
        ) {
            // Nothing is returned, so the caller reads the result from its own builder.
            builder.append(s)
            builder.append(s1)
            builder.append(s2)
            builder.append(s3)
        }

    }

    /**
     * This override passes every log call to OkHttp's default logger.
     */
    override fun log(s: String) {
        HttpLoggingInterceptor.Logger.DEFAULT.log(s)
    }
}
