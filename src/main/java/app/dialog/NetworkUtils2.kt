/*
 * Collects unrelated static helpers in one companion object, plus a few interface callbacks on the
 * instance. The byte-level parts form two chains: parseTlvs walks a buffer by calling parseTlv
 * repeatedly, and parseTlv recurses into constructed values, with each call returning the offset
 * where the next element starts; canonicalizeHost sends text containing a colon through parseIpv6,
 * which hands a trailing dotted quad to decodeIpv4Suffix, and formats 16-byte results with
 * inetAddress2String. setViewVisibility relies on the companion fields viewFlagsField and
 * viewFlagsFetched, which hold a reflective field looked up on the first call and reused by later
 * calls. The other helpers read preferences, build dialogs, pick a cache directory, resolve theme
 * values, look up cookies and render bundles with sensitive strings hidden, and none of them
 * depend on each other. The instance overrides resolve host names through InetAddress and turn
 * several descriptor callbacks into thrown errors or no-ops.
 */
package app.dialog

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.webkit.CookieManager
import androidx.appcompat.app.AlertDialog
import com.google.android.material.R
import com.fenvevo.reader.core.garnetec.model.CardReaderParseErrorException
import org.json.JSONObject
import app.inject.core.AppStore
import app.asn1.tlv.TlvValue
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import java.net.IDN
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale
import java.util.Vector
import java.util.concurrent.Executor
import kotlin.coroutines.suspendCoroutine

/** Assorted utility functions and shared instances. */
class NetworkUtils2 : id.s_2, ud.a_2.c_2, oc.z_2, te.m_2, n9.b_2 {
    // Replaces the visibility bits (0xC) of the view's private flags.
    fun setViewVisibility(
        visibility: Int,
        currentView: View?
    ) {
        // The reflective lookup runs only on the first call. Later calls reuse the cached field,
        // or do nothing at all if the lookup failed.
        if (!viewFlagsFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i(
                    "ViewUtilsBase",
                    "fetchViewFlagsField: "
                )
            }
            // This is set even when the lookup threw, so a missing field is not searched for again
            // on every call; viewFlagsField then stays null and the method becomes a no-op.
            viewFlagsFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val viewFlags = field.getInt(currentView)
                // Clears bits 0xC and ORs in the caller's value. For example, flags 0x1F with
                // visibility 0x4 become (0x1F and 0x...F3) = 0x13, then 0x13 or 0x4 = 0x17. The
                // caller's value is not masked, so it should only carry bits inside 0xC.
                field.setInt(currentView, visibility or (viewFlags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
                // The flags stay unchanged.
            }
        }
    }

    companion object {
        /**
         * This is null until the first setViewVisibility call, and stays null if the field could
         * not be found.
         */
        @JvmField
        var viewFlagsField: Field? = null

        /**
         * Guards the one-time lookup. It is only written by setViewVisibility and is never reset.
         */
        @JvmField
        var viewFlagsFetched = false

        @JvmField
        var storedInteger: Int? = null

        @JvmField
        val INSTANCE: NetworkUtils2 = NetworkUtils2()

        @JvmField
        val INSTANCE_2: NetworkUtils2 = NetworkUtils2()

        @JvmField
        val CMD_GS_I_67 = byteArrayOf(29, 73, 67)

        @JvmField
        val CMD_GS_I_68 = byteArrayOf(29, 73, 68)

        @JvmField
        val CONDITION_FALSE = x6.a_2("CONDITION_FALSE", 2)

        /**
         * The position of each attribute in this array is its index in the TypedArray that
         * obtainStyledAttributes returns, so reordering entries changes which value each index
         * reads.
         */
        @JvmField
        val CARD_VIEW_ATTRS = intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight,
            R.attr.cardBackgroundColor, R.attr.cardCornerRadius,
            R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap,
            R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom,
            R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop)

        @JvmField
        val INSTANCE_3: NetworkUtils2 = NetworkUtils2()

        @JvmField
        val RESUME_TOKEN = x6.a_2("RESUME_TOKEN", 2)

        /**
         * Reads the configured printer device id from preferences.
         *
         * @return the printer device id or null if non configured.
         */
        @JvmStatic
        fun readPrintDeviceId(store: AppStore): Int? {
            // The default passed here is 0, so a missing preference and a stored 0 both come back
            // as null.
            val value: Number = store.get(0, "prefPrintDeviceID")
            return (if (value == 0) null else value) as Int?
        }

        /**
         * Reads the configured API token from preferences.
         *
         * @param store the app preferences.
         * @return the api token or null if non configured.
         */
        @JvmStatic
        fun readApiToken(store: AppStore): String? {
            // A missing token and an empty string are both reported as null, because the default
            // passed here is "".
            val value: CharSequence = store.get("", "prefPrintAPIToken")
            return (if (value.isEmpty()) null else value) as String?
        }

        @JvmStatic
        fun parseTlv(dstId: Vector<TlvValue>, srcId: ByteArray?, startIndex: Int): Int {
            // Parses one BER-TLV element at startIndex, appends it to dstId and returns the offset
            // just past its value. For example, with bytes 6F 03 84 01 AA at offset 0 it reads tag
            // 6F, length 3, treats the value as constructed, parses 84 01 AA as a child with value
            // AA, and returns 5.
            if (srcId == null) {
                throw IllegalArgumentException("null")
            }

            // A tag is one byte unless its low five bits are all set.
            var lengthOffset = 1
            try {
                // In a multi-byte tag, each following byte with bit 0x80 set continues the tag.
                // For example, 9F 02 stops at 02, giving lengthOffset 2, and BF 81 05 gives
                // lengthOffset 3.
                val hasNextTag = srcId[startIndex].toInt().and(0x1F) == 0x1F
                if (hasNextTag) {
                    var i = 1
                    while ((srcId[startIndex + i].toInt().and(0x80)) != 0) {
                        i++
                    }
                    lengthOffset = i + 1
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                // A tag that runs past the end of the buffer is reported as a parse error rather
                // than an index error.
                throw CardReaderParseErrorException(e.message)
            }

            // value holds the raw tag bytes. It is later stored as the element's tag and used to
            // check the constructed bit.
            val value = srcId.copyOfRange(startIndex, startIndex + lengthOffset)
            val lengthIndex = startIndex + value.size
            // Without bit 0x80 the length is a single byte; with it, the low nibble counts the
            // extra length bytes that follow. For example, 82 01 00 gives miniOffset 3. The copy
            // stops one byte before the end of the buffer.
            val lengthValue = if (lengthIndex < srcId.size - 1) {
                val array2 = srcId.copyOfRange(lengthIndex, srcId.size - 1)
                val miniOffset = if (array2[0].toInt().and(0x80) == 0) {
                    1
                } else {
                    array2[0].toInt().and(0x0f) + 1
                }
                array2.copyOfRange(0, miniOffset)
            } else {
                // When the length byte is the last byte in the buffer, it alone is taken as a
                // short-form length.
                byteArrayOf(srcId[lengthIndex])
            }

            val dataLength = if (lengthValue.size == 1) {
                // In short form the signed byte is used directly, so only 0 to 127 are meaningful
                // here.
                lengthValue[0].toInt()
            } else {
                var l = 0
                var i = 0
                // The long-form length is built big-endian from the counted bytes. For example,
                // with 82 01 00, the first pass gives 1 and the second gives 1 shl 8 plus 0 = 256.
                while (i < (lengthValue[0].toInt().and(0x0f))) {
                    l = l shl 8
                    i++
                    l += if (lengthValue[i] < 0) {
                        // (b and 0x7F) + 128 is the unsigned value of a negative byte; for
                        // example, 0x81 gives 1 + 128 = 129.
                        lengthValue[i].toInt().and(0x7F) + 128
                    } else {
                        lengthValue[i].toInt()
                    }
                }
                l
            }

            // This rejects lengths that exceed the bytes left after the tag and the length bytes.
            if (dataLength > srcId.size - lengthIndex - lengthValue.size) {
                throw CardReaderParseErrorException("Length value too high")
            }

            // Recomputes the width of the length field from its first byte, using the same rule as
            // miniOffset, to find where the value starts.
            var lengthBytes = if (srcId[lengthIndex].toInt().and(0x80) == 0) {
                1
            } else {
                srcId[lengthIndex].toInt().and(0x0f) + 1
            }

            val dataIndex = lengthIndex + lengthBytes
            // A zero-length element has null data instead of an empty array.
            val data = if (dataLength > 0) {
                srcId.copyOfRange(dataIndex, dataIndex + dataLength)
            } else {
                null
            }

            // Bit 0x20 of the first tag byte marks a constructed element, whose value is itself a
            // sequence of TLV elements.
            val isConstructed: Boolean = value[0].toInt().and(0x20) == 32

            // Children are parsed from the value bytes, with each recursive call returning the
            // next offset. A constructed element with no data gets a null child vector.
            val valueVector = if (isConstructed) {
                var v: Vector<TlvValue>? = null
                if (data != null) {
                    v = Vector<TlvValue>()
                    var j = 0
                    while (j < data.size) {
                        j = parseTlv(v, data, j)
                    }
                }

                TlvValue(value, v)
            } else {
                TlvValue(value, data)
            }

            dstId.add(valueVector)

            // Callers use this offset as the start of the next sibling element.
            return dataIndex + dataLength
        }

        @JvmStatic
        fun Activity.showAlertDialog(
            title: Int = 0,
            message: Int = 0,
            positiveButtonText: Int = 0,
            positiveButtonCallback: (DialogInterface) -> Unit = {},
            negativeButtonText: Int = 0,
            negativeButtonCallback: (DialogInterface) -> Unit = {},
            isCancelable: Boolean = true
        ): AlertDialog {
            // A resource id of 0 means that part of the dialog is left out. Each button lambda
            // passes only the dialog to its callback and drops the button index.
            with(AlertDialog.Builder(this)) {
                if (title != 0) {
                    setTitle(title)
                }
                if (message != 0) {
                    setMessage(message)
                }
                if (positiveButtonText != 0) {
                    setPositiveButton(positiveButtonText) { dialog, _ -> positiveButtonCallback(dialog) }
                }
                if (negativeButtonText != 0) {
                    setNegativeButton(negativeButtonText) { dialog, _ -> negativeButtonCallback(dialog) }
                }
                setCancelable(isCancelable)
                // show() creates and displays the dialog, and the returned dialog can be dismissed
                // later by the caller.
                return show()
            }
        }

        @JvmStatic
        fun <T> removeMatching(set: MutableSet<T>, predicate: (T) -> Boolean) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the set during a for-each would raise.
            val it = set.iterator()
            while (it.hasNext()) {
                if (predicate(it.next())) {
                    it.remove()
                }
            }
        }

        @JvmStatic
        fun parseTlvs(startIndex: Int, bytes: ByteArray?): Vector<TlvValue> {
            // A startIndex equal to the size passes this check; the loop below then never runs and
            // the result is empty.
            if (bytes == null || bytes.size == 0 || startIndex > bytes.size) {
                throw CardReaderParseErrorException("no input!")
            }
            val bytesToRead = bytes.size - startIndex
            if (startIndex + bytesToRead > bytes.size) {
                throw CardReaderParseErrorException("no input!")
            }
            val v: Vector<TlvValue> = Vector<TlvValue>()
            var i = startIndex
            // The loop runs from startIndex to the end of the buffer.
            while (i < bytes.size) {
                // Each parseTlv call appends one top-level element and returns where the next one
                // begins.
                i = parseTlv(v, bytes, i)
            }
            return v
        }

        @JvmStatic
        fun String.canonicalizeHost(): String? {
            // Any colon sends the input down the IPv6 path. Plain host names and dotted IPv4 text
            // never contain one.
            if (contains(":")) {
                // If the input contains a :, it’s an IPv6 address.
                val inetAddress: InetAddress = when {
                    // If the input starts with [ and ends with ], required by IPv6.
                    startsWith("[") && endsWith("]") -> {
                        // The bounds skip the surrounding brackets instead of copying a substring.
                        parseIpv6(1, length - 1, this)
                    }
                    else -> {
                        parseIpv6(0, length, this)
                    }
                } ?: return null
                val address = inetAddress.address
                // A 16-byte result is formatted with the longest run of zero groups collapsed.
                if (address.size == 16) {
                    // The address is an IPv6 address.
                    return inetAddress2String(address)
                }
                if (address.size == 4) {
                    // The address is an IPv4-mapped IPv6 address.
                    return inetAddress.hostAddress
                }
                throw AssertionError("Invalid IPv6 address: '$this'")
            }

            // If the input doesn’t contain :, it’s an IPv4 address or hostname.
            try {
                // IDN.toASCII turns Unicode labels into their ASCII form. Lowercasing with
                // Locale.US keeps the case mapping the same regardless of the device locale.
                val host = IDN.toASCII(this).toLowerCase(Locale.US)
                if (host.isEmpty()) return null

                // Confirm that the IDN ToASCII result doesn't contain any illegal characters.
                return when {
                    containsInvalidHostnameAsciiCodes(host) -> null
                    else -> host
                }
            } catch (e: IllegalArgumentException) {
                // IDN.toASCII rejected the input.
                return null
            }
        }

        private fun containsInvalidHostnameAsciiCodes(host: String): Boolean {
            for (c in host) {
                // Rejects control characters, DEL and anything outside ASCII.
                if (c <= '\u001f' || c >= '\u007f') {
                    return true
                }
                // Rejects characters that have their own meaning in URLs or host syntax.
                if (" #%/:?@[\\]".indexOf(c) != -1) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun parseIpv6(
            pos: Int,
            limit: Int,
            input: String
        ): InetAddress? {
            // b is the next byte to write, compress is the byte offset where "::" was seen, and
            // groupOffset is where the last group's text begins, so an IPv4 suffix can be reread
            // from there.
            val address = ByteArray(16)
            var b = 0
            var compress = -1
            var groupOffset = -1
            var i = pos
            loop@ while (i < limit) {
                // Sixteen bytes are already filled, so any further group makes the address too
                // long.
                if (b == address.size) return null // Too many groups.

                // Read a delimiter.
                if (i + 2 <= limit && input.startsWith("::", i)) {
                    // Compression "::" delimiter, which is anywhere in the input, including its prefix.
                    if (compress != -1) return null // Multiple "::" delimiters.
                    i += 2
                    // "::" reserves one zero group before compress is recorded. For example, in
                    // "::1", b and compress become 2, and "1" is written at bytes 2 and 3 before
                    // being moved to the end.
                    b += 2
                    compress = b
                    // A trailing "::" ends parsing, and the padding below fills the rest with
                    // zeros.
                    if (i == limit) break
                } else if (b != 0) {
                    when {
                        // Group separator ":" delimiter.
                        input.startsWith(":", i) -> {
                            i++
                        }
                        // Prefixed IPv4 "." delimiter, version of "1.2.3.4" for use inside "::ffff:".
                        input.startsWith(".", i) -> {
                            // The digits before the '.' were already read as a hex group and
                            // written at b-2. The text is reread from groupOffset as decimal, and
                            // four bytes are written starting at b-2.
                            if (!decodeIpv4Suffix(
                                    input,
                                    groupOffset,
                                    limit,
                                    address,
                                    b - 2
                                )
                            ) {
                                return null // Invalid IPv4.
                            }
                            b += 2 // We rewrote 2 groups.
                            // A dotted quad has to be the final part of the address.
                            break@loop
                        }
                        else -> return null // Invalid delimiter.
                    }
                }

                // Read a group, one to four hex digits.
                var value = 0
                groupOffset = i
                while (i < limit) {
                    val hexDigit = ue.b_2.s(input[i])
                    // A -1 from the digit lookup ends the group at the first non-hex character.
                    if (hexDigit == -1) break
                    value = (value shl 4) + hexDigit
                    i++
                }
                val groupLength = i - groupOffset
                // At most four digits are allowed, which keeps the value within 16 bits before it
                // is split into two bytes.
                if (groupLength == 0 || groupLength > 4) return null // Group is the wrong size.

                // We've successfully read a group. Assign its bytes to the IPv6 address. This is safe
                // because address is 16 bytes and b is incremented by at most 2.
                address[b++] = (value ushr 8 and 0xff).toByte()
                address[b++] = (value and 0xff).toByte()
            }

            // All done. If compression happened, we need to move bytes to the right place in the
            // address. Here's a sample:
            //
            //      input: "1111:2222:3333::7777:8888"
            //     before: { 11, 11, 22, 22, 33, 33, 00, 00, 77, 77, 88, 88, 00, 00, 00, 00 }
            //   compress: 8
            //          b: 12
            //      after: { 11, 11, 22, 22, 33, 33, 00, 00, 00, 00, 00, 00, 77, 77, 88, 88 }
            if (b != address.size) {
                // Without "::", fewer than eight groups cannot be padded and are rejected.
                if (compress == -1) return null // Address didn't have compression or enough groups.
                System.arraycopy(address, compress, address, address.size - (b - compress), b - compress)
                address.fill(0, compress, compress + (address.size - b))
            }
            // Passing raw bytes to getByAddress builds the address without any name lookup.
            return InetAddress.getByAddress(address)
        }

        private fun decodeIpv4Suffix(
            input: String,
            pos: Int,
            limit: Int,
            address: ByteArray,
            addressOffset: Int
        ): Boolean {
            // Writes four octets starting at addressOffset, so a suffix that begins at byte 12
            // fills bytes 12 to 15.
            var b = addressOffset
            var i = pos
            while (i < limit) {
                if (b == address.size) return false // Too many groups.

                // Every octet except the first must be preceded by a '.'.
                if (b != addressOffset) {
                    if (input[i] != '.') return false // Wrong delimiter.
                    i++
                }

                // Read 1 or more decimal digits for a value in 0..255.
                var value = 0
                var groupOffset = i
                while (i < limit) {
                    val c = input[i]
                    if (c < '0' || c > '9') break
                    // A digit after a leading 0 is rejected, so "01" fails while a single "0" is
                    // accepted.
                    if (value == 0 && groupOffset != i) return false // Reject unnecessary leading '0's.
                    value = value * 10 + c.toInt() - '0'.toInt()
                    if (value > 255) return false // Value is out of range.
                    i++
                }
                val groupLength = i - groupOffset
                if (groupLength == 0) return false // No digits.

                // We've successfully read a byte.
                address[b++] = value.toByte()
            }
            // Exactly four octets are required; "1.2.3" stops with only three.
            if (b != addressOffset + 4) return false // Too few groups. We wanted exactly four.
            return true // Success.
        }

        @JvmStatic
        fun newNullModule(): yd.u1_2 {
            return yd.u1_2(null)
        }

        @JvmStatic
        fun wrapExecutor(executor: Executor): yd.y0_2 {
            if (executor is yd.n0) {
                val wrapped = executor
            }
            return yd.y0_2(executor)
        }

        @JvmStatic
        fun buildJsonPath(
            stackSize: Int,
            stack: IntArray,
            pathNames: Array<String?>,
            pathIndices: IntArray
        ): String {
            // Builds a path such as "$.items[2]". For example, stackSize 2, stack [3, 1], names
            // ["items", null] and indices [0, 2] give "$.items[2]". Scope codes 1 and 2 add an
            // index, 3 to 5 add a name, and any other code adds nothing. A null name adds just the
            // dot.
            return buildString {
                append('$')
                for (i in 0 until stackSize) {
                    when (stack[i]) {
                        1, 2 -> {
                            append('[')
                            append(pathIndices[i])
                            append(']')
                        }
                        3, 4, 5 -> {
                            append('.')
                            pathNames[i]?.let { append(it) }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun checkDaggerMember(e: dagger.android.a_2?, s: String, c: Class<*>) {
            // Only a null e triggers the check. The template must contain exactly one "%s", which
            // is replaced with the class's canonical name. Otherwise require throws
            // IllegalArgumentException instead of the NullPointerException.
            if (e == null) {
                require("%s" in s) { "errorMessageTemplate has no format specifiers" }
                require(s.indexOf("%s") == s.lastIndexOf("%s")) {
                    "errorMessageTemplate has more than one format specifier"
                }
                throw NullPointerException(s.replace("%s", c.canonicalName))
            }
        }

        @JvmStatic
        fun checkParallelism(parallelism: Int) {
            // Zero and negative values throw IllegalArgumentException; 1 is the smallest accepted
            // level.
            require(parallelism >= 1) {
                ("Expected positive parallelism level, but " + "got $parallelism")
            }
        }

        @JvmStatic
        fun checkComponentNotNull(obj: Any?) {
            if (obj == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable component method")
            }
        }

        @JvmStatic
        fun checkProvidesNotNull(obj: Any?) {
            if (obj == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        @JvmStatic
        fun checkState(b: Boolean, str: String, vararg objArr: Any?) {
            if (!b) {
                // The message is formatted only when the check fails, so a passing check does no
                // formatting.
                throw IllegalStateException(String.format(str, *objArr))
            }
        }

        @JvmStatic
        suspend fun awaitResult(e: xe.e_2): Any? {
            // The calling coroutine stays suspended until the continuation handed to e.E, inside
            // its wrapper, is resumed.
            return suspendCoroutine<Any?> { continuation ->
                e.E(x5.a_2(continuation))
            }
        }

        private fun inetAddress2String(array: ByteArray): String {
            // Go through the address looking for the longest run of 0s. Each group is 2-bytes.
            var longestRunOffset = -1
            var longestRunLength = 0
            run {
                var i = 0
                while (i < array.size) {
                    var currentRunOffset = i
                    // The i < 16 guard stops the run scan at the end of the address.
                    while (i < 16 && array[i].toInt() == 0 && array[i + 1].toInt() == 0) {
                        i += 2
                    }
                    val currentRunLength = i - currentRunOffset

                    // Compress only groups of two 0 groups or more.
                    if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                        longestRunOffset = currentRunOffset
                        longestRunLength = currentRunLength
                    }
                    // Steps past the non-zero group that ended the run, which was not a zero group
                    // and so cannot start a new run.
                    i += 2
                }
            }

            // Emit each 2-byte group in hex, separated by ':'. Elide the longest run of 0s.
            val result = hf.d()
            var i = 0
            while (i < array.size) {
                when (i) {
                    // The collapsed run adds one ':' here, and the group after it adds its own ':'
                    // separator, which together form "::". For example, 2001:db8:0:0:0:0:0:1
                    // becomes 2001:db8::1, and all zeros followed by 1 becomes ::1.
                    longestRunOffset -> {
                        result.v0(':'.code)
                        i += longestRunLength
                        when (i) {
                            // A run reaching the end gets a second ':' because no group follows,
                            // so an address ending in zeros prints with a trailing "::".
                            16 -> result.v0(':'.code)
                        }
                        continue
                    }
                    else -> when (i) {
                        0 -> {}
                        else -> result.v0(':'.code)
                    }
                }
                // Joins two bytes into an unsigned 16-bit group. For example, 0x20 and 0x01 give
                // 0x2001.
                val group = (array[i].toInt() and 0xff) shl 8 or (array[i + 1].toInt() and 0xff)
                result.x0(group.toLong())
                i += 2
            }
            return result.L()
        }

        @JvmStatic
        fun getDiskCacheDir(context: Context, allowExternalStorage: Boolean): File? {
            var state: String
            // If the storage state cannot be read, an empty state is used, which skips the
            // external branch.
            state = try {
                Environment.getExternalStorageState()
            } catch (ignored: NullPointerException) {
                ""
            } catch (ignored: IncompatibleClassChangeError) {
                ""
            }
            var appCacheDir: File? = null
            // External storage is used only when the caller allows it, the volume is mounted and
            // the write permission is granted.
            if (allowExternalStorage && "mounted" == state && context.checkCallingOrSelfPermission(
                    permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val sdcardCacheDir = File(
                    File(Environment.getExternalStorageDirectory(), "Android"), "data"
                )
                // The resulting path is <external storage>/Android/data/<package>/cache.
                appCacheDir = File(File(sdcardCacheDir, context.packageName), "cache")
                if (!appCacheDir.exists()) {
                    if (appCacheDir.mkdirs()) {
                        try {
                            // The .nomedia file marks the directory for media scanners to skip. If
                            // creating it fails, the directory is still used.
                            File(appCacheDir, ".nomedia").createNewFile()
                        } catch (e: IOException) {
                            d4.d.B(Log.INFO, "Can't create \".nomedia\" file in application external cache directory", null)
                        }
                    } else {
                        d4.d.B(Log.WARN, "Unable to create external cache directory", null)
                        // If the directory cannot be created, the method falls back to the
                        // internal cache directory below.
                        appCacheDir = null
                    }
                }
            }
            if (appCacheDir == null) {
                appCacheDir = context.cacheDir
            }
            // The hard-coded path under /data/data is used only when the context reports no cache
            // directory.
            if (appCacheDir == null) {
                val cacheDirPath = "/data/data/" + context.packageName + "/cache/"
                d4.d.B(Log.WARN, "Can't define system cache directory! '%s' will be used.", null, cacheDirPath)
                appCacheDir = File(cacheDirPath)
            }
            return appCacheDir
        }

        @JvmStatic
        fun resolveDimensionAttr(context: Context, res: Int): Float {
            val styledAttributes = context.obtainStyledAttributes(intArrayOf(res))
            try {
                // The result is -1 when the attribute is missing from the theme. The finally block
                // recycles the TypedArray even if reading throws.
                return styledAttributes.getDimension(0, -1.0f)
            } finally {
                styledAttributes.recycle()
            }
        }

        @JvmStatic
        fun resolveThemeAttr(context: Context, attrRes: Int): Int {
            val typedValue = TypedValue()
            // With resolveRefs true, a reference to another resource is followed to its final
            // value before data is read.
            context.theme.resolveAttribute(attrRes, typedValue, true)
            return typedValue.data
        }

        @JvmStatic
        fun pxToSp(resources: Resources, px: Float): Float {
            val scaledDensity = resources.displayMetrics.scaledDensity
            // A zero scaledDensity is treated as 1 to avoid dividing by zero. For example, 42 px
            // at 2.0 gives 21 sp.
            return px / (if (scaledDensity == 0.0f) 1.0f else scaledDensity)
        }

        @JvmStatic
        fun Context.getDimensionInt(dimenRes: Int): Int {
            // toInt truncates toward zero, so 10.7 px becomes 10.
            return resources.getDimension(dimenRes).toInt()
        }

        @JvmStatic
        fun getDrawableOrThrow(context: Context, drawableRes: Int): Drawable {
            val drawable = e.a_2.a(context, drawableRes)
            // A resource that does not resolve throws IllegalStateException instead of returning
            // null.
            check(drawable != null) { "Unable to resolve drawable" }
            return drawable
        }

        @JvmStatic
        fun isPrintableText(source: hf.d): Boolean {
            return try {
                val prefix = hf.d()
                // Only the first 64 bytes are copied, so the source buffer itself is not consumed.
                val byteCount = if (source.b < 64) source.b else 64L
                source.k(prefix, 0L, byteCount)
                // At most 16 code points are checked. Tab, newline and carriage return pass
                // because they count as whitespace.
                for (i in 0 until 16) {
                    if (prefix.Z()) {
                        break
                    }
                    val codePoint = prefix.c0()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                true
            } catch (e: EOFException) {
                false // Truncated UTF-8 sequence.
            }
        }

        @JvmStatic
        fun getCookieValue(url: String, cookieName: String): String {
            // getCookie returns null when the URL has no cookies, and orEmpty turns that into an
            // empty string.
            val cookie = CookieManager.getInstance().getCookie(url).orEmpty()
            // Each pair is split at its first '=' only. For example, "a=1; b=x=y" maps "a" to "1"
            // and "b" to "x=y". associate keeps the last value for a repeated name.
            return cookie.split(";")
                .asSequence()
                .map { it.split("=", limit = 2) }
                .associate { parts ->
                    if (parts.size >= 2) {
                        // Everything after the first '=' is kept as the value.
                        Pair(parts[0].trim(), parts[1].trim())
                    } else {
                        of.a_2.a.n("CookieUtils")
                        of.a_2.a.d("Invalid cookie format of String: " + parts.joinToString())
                        // A pair without '=' is logged and added as a null key, which cannot match
                        // any cookieName.
                        Pair(null, null)
                    }
                }[cookieName] ?: "".also {
                // A missing name, including when there are no cookies at all, is logged and
                // returns an empty string instead of null.
                of.a_2.a.n("CookieUtils")
                of.a_2.a.b("No cookie with key $cookieName found.")
            }
        }

        @JvmStatic
        fun optStringOrNull(jsonObject: JSONObject, name: String) =
            if (jsonObject.isNull(name)) null else jsonObject.getString(name)

        @JvmStatic
        fun bundleToRedactedString(bundle: Bundle): String =
            bundle.keySet()
                .map { key ->
                    val entry = bundle.get(key)
                    // Nested bundles are rendered recursively. Only String values are checked
                    // against the word list; other types are printed with toString even under a
                    // matching key.
                    val value = when (entry) {
                        is Bundle -> bundleToRedactedString(entry)
                        is String -> {
                            when {
                                // Matching ignores case and looks for the word anywhere in the
                                // key, so "userEmail" and "API_TOKEN" are both hidden.
                                listOf("secret",
                                    "credentials",
                                    "password",
                                    "pwd",
                                    "key",
                                    "passwort",
                                    "pass",
                                    "email",
                                    "e-mail",
                                    "customeremail",
                                    "mail",
                                    "userid",
                                    "username",
                                    "customer",
                                    "token")
                                    .any { forbiddenKey -> key.contains(forbiddenKey, true) } -> "<hidden>"
                                else -> entry
                            }
                        }
                        null -> "null"
                        else -> entry.toString()
                    }
                    // Keys keep the order of keySet. Each entry prints as key=value, giving output
                    // such as [count=5, userEmail=<hidden>].
                    Pair(key, value)
                }
                .toMap()
                .entries
                .joinToString(prefix = "[", postfix = "]")
    }

    override fun a(hostname: String): List<InetAddress> {
        try {
            // A NullPointerException from the platform lookup is rethrown as UnknownHostException
            // with the original as its cause, so callers only need to handle the lookup failure
            // type.
            return InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").initCause(e)
        }
    }

    override fun d(descriptor: wb.b_2) {
        // Always throws; there is no fallback visibility.
        throw IllegalStateException("Cannot infer visibility for $descriptor")
    }

    override fun e(node: Any?): Iterable<*> {
        return (node as wb.z0_2).e().map { it.a() }
    }

    override fun f(descriptor: zb.b_2, unresolved: ArrayList<*>) {
        // error() throws IllegalStateException listing the descriptor name and the unresolved
        // classes.
        error("Incomplete hierarchy for class ${descriptor.name}, unresolved classes $unresolved")
    }

    /**
     * Does nothing for any descriptor.
     */
    override fun b(descriptor: wb.e_2) {
    }

    /**
     * Does nothing for any descriptor.
     */
    override fun c(classDescriptor: wb.e_2) {
    }

    fun createIntersectionError(types: LinkedHashSet<*>): md.e0_2 {
        // Always throws, so the declared return type is never actually produced.
        throw AssertionError("There should be no intersection type in existing descriptors, but found: " + types.joinToString())
    }
}
