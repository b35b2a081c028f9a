/*
 * Maps integer codes starting at 1 to names and to two boolean flags, builds a protobuf-tagged
 * FieldDescriptor, and offers small string helpers, all as stateless static functions. The name
 * lookups come in pairs that share a table: the Safe variants and variantName return the string
 * "null" for unknown codes, while the others throw NullPointerException. The instance acts as an
 * OnCompleteListener and writes one fixed line whenever a task it is attached to completes.
 */
package androidx.activity

import com.google.android.gms.measurement.internal.zzfy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import enums.EnumOrdinals
import logging.AppLog

class LocationWorkaround : OnCompleteListener<Any> {

    companion object {
        @JvmStatic fun variantName(i: Int): String {
            // Only 1 to 3 are named; other codes give the "null" string.
            if (i == 1) return "INVARIANT"
            if (i == 2) return "IN"
            if (i == 3) return "OUT"

            return "null"
        }

        @JvmStatic fun connectionTypeNameSafe(i: Int): String {
            // Codes 1 to 6 are named; 0 or 7 yields "null" here, whereas connectionTypeName throws
            // for them.
            if (i == 1) return "TCP"
            if (i == 2) return "BLUETOOTH"
            if (i == 3) return "USB"
            if (i == 4) return "OS_MANAGED"
            if (i == 5) return "ALL_IN_ONE"
            if (i == 6) return "UNKNOWN__"

            return "null"
        }

        @JvmStatic fun statusNameSafe(i: Int): String {
            if (i == 1) return "PROCESSING"
            if (i == 2) return "WAITING"
            if (i == 3) return "COMPLETED"
            if (i == 4) return "UNKNOWN__"

            return "null"
        }

        @JvmStatic fun `_values`(): IntArray {
            // The ordinals(24) array is copied into a new 24-element array, so changes to the
            // result do not reach the source array. A shorter source makes arraycopy throw
            // IndexOutOfBoundsException.
            val ordinals = EnumOrdinals.ordinals(24)
            val copy = IntArray(24)
            System.arraycopy(ordinals, 0, copy, 0, 24)

            return copy
        }

        @JvmStatic fun isSpecialCode(i: Int): Boolean {
            // This is true only for 4 and 6; for example, 5 or 0 returns false.
            return i == 6 || i == 4
        }

        @JvmStatic fun actionName(i: Int): String {
            // Codes 1 to 5 are named, and any other code throws NullPointerException.
            if (i == 1) return "SHOW_ALERT"
            if (i == 2) return "SHOW_TOAST"
            if (i == 3) return "SHOW_PROGRESSBAR"
            if (i == 4) return "SHOW_RATIONALE_PERMISSION_DIALOG"

            if (i == 5) return "SET_PRINTING_PROGRESSBAR_COLOR"

            throw NullPointerException()
        }

        @JvmStatic fun hasAltFlag(i: Int): Boolean {
            // Read together with hasSecondFlag, codes 1 to 4 cover all four combinations: 1 is
            // (false, false), 2 is (true, false), 3 is (false, true) and 4 is (true, true).
            if (i == 1) return false
            if (i == 2) return true
            if (i == 3) return false

            if (i == 4) return true

            throw NullPointerException()
        }

        @JvmStatic fun hasSecondFlag(i: Int): Boolean {
            // Any code outside 1..4 throws instead of returning false.
            if (i == 1) return false
            if (i == 2) return false
            if (i == 3) return true

            if (i == 4) return true

            throw NullPointerException()
        }

        @JvmStatic fun connectionTypeName(i: Int): String {
            if (i == 1) return "TCP"
            if (i == 2) return "BLUETOOTH"
            if (i == 3) return "USB"
            if (i == 4) return "OS_MANAGED"
            if (i == 5) return "ALL_IN_ONE"

            if (i == 6) return "UNKNOWN__"

            throw NullPointerException()
        }

        @JvmStatic fun statusName(i: Int): String {
            if (i == 1) return "PROCESSING"
            if (i == 2) return "WAITING"
            if (i == 3) return "COMPLETED"

            if (i == 4) return "UNKNOWN__"

            throw NullPointerException()
        }

        @JvmStatic
        fun withTag(
            tag: Int,
            builder: FieldDescriptor.Builder
        ): FieldDescriptor {
            // An AtProtobuf annotation carrying the tag is built, attached to the given builder as
            // a property, and then the descriptor is built.
            return builder.withProperty(
                AtProtobuf.builder().tag(
                    tag
                ).build()
            ).build()
        }

        @JvmStatic
        fun concatTwo(
            s: String,
            s1: String
        ): String {
            return s + s1
        }

        @JvmStatic
        fun concatThree(
            s: String,
            s1: String,
            s2: String
        ): String {
            return s + s1 + s2
        }

        @JvmStatic
        fun appendIntAndString(
            builder: StringBuilder,
            i: Int,
            s: String
        ): String {
            // The caller's builder is mutated; for example, builder "n=" with 5 and "px" gives
            // "n=5px", and the builder keeps that text.
            builder.append(i)
            builder.append(s)

            return builder.toString()
        }

        @JvmStatic
        fun appendThree(
            builder: StringBuilder,
            s: String,
            s1: String,
            s2: String
        ): String {
            builder.append(s)
            builder.append(s1)
            builder.append(s2)

            return builder.toString()
        }

        @JvmStatic
        fun newStringBuilder(
            s: String,
            i: Int,
            s1: String
        ): StringBuilder {
            // The builder itself is returned so further appends can follow.
            return StringBuilder(s).append(i).append(s1)
        }

        @JvmStatic
        fun checkArgument(
            i: Int,
            s: String
        ) {
            // Only zero fails; negative and positive values both pass, and s becomes the exception
            // message.
            if (!(i != 0)) {
                throw IllegalArgumentException(s)
            }
        }

        @JvmStatic
        fun logWarning(
            logger: zzfy,
            s: String
        ) {
            // This uses the same chain as logError and logDebug, except for zzk() in the middle.
            logger.zzay().zzk().zza(s)
        }

        @JvmStatic
        fun concatStrings(
            s: String,
            s1: String
        ): String {
            // The result is the same as concatTwo.
            return StringBuilder(s).append(s1).toString()
        }

        @JvmStatic
        fun throwNullWithRange(
            o: Any?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
            throw NullPointerException()
        }
    }

    /**
     * The task is never inspected, so the same line is logged whether it succeeded, failed or was
     * cancelled. The tag call comes before the log call on the logger taken from AppLog.
     */
    override fun onComplete(task: Task<Any>) {
        val logger = AppLog.logger
        logger.tag("SumUpLocationWorkaround")

        logger.log("Request completed.")
    }
}
