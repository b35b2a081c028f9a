/*
 * Converts Device values to and from JSON objects with Moshi, one property at a time. The
 * constructor looks up one delegate adapter per value type, and both directions reuse each
 * delegate for every property of that type. Reading accepts keys in any order and matches each one
 * to a fixed name table by index. Values are held in local variables until the object closes, and
 * only then is the Device built, so an absent key is detected after all input is consumed. Writing
 * emits every property under the same names in one fixed order, so fromJson can read that output
 * back onto the same properties.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

/**
 * The Moshi instance is used only by the field initializers below to resolve delegates and is not
 * kept. Adapters for Cpu and AllInOneDevice are therefore fixed at construction and must be
 * resolvable at that point.
 */
class DeviceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Device>() {
    /**
     * Key table for selectName: each name's index is its branch number in fromJson's when, so
     * serial is 0 and allInOne is 26. Reordering, inserting or removing a name without renumbering
     * those branches would send values into the wrong locals. All 27 names must also match the
     * keys toJson writes, or a round trip loses data.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "serial",
            "manufacturer",
            "brand",
            "model",
            "orientation",
            "batteryLevel",
            "batteryStatus",
            "batteryHealth",
            "cpu",
            "displayOn",
            "displayCount",
            "bluetoothEnabled",
            "bluetoothBondedDevicesCount",
            "bluetoothIsCurrentlyDiscovering",
            "wifiEnabled",
            "wifiConnected",
            "simState",
            "mobileDataEnabled",
            "mobileNetworkType",
            "locationEnabled",
            "airplaneModeEnabled",
            "mkasseInstalled",
            "mkasseVersionCode",
            "webViewVersionName",
            "webViewVersionCode",
            "webViewPackageName",
            "allInOne",
        )

    /**
     * Shared by all seven String properties. The trailing name only labels this lookup in Moshi's
     * error messages, which is why it mentions serial alone.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "serial",
        )

    /**
     * Looked up with the primitive int type and reused for all seven Int properties.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "batteryLevel",
        )

    /**
     * Used only for cpu, a required nested value. Its JSON shape is whatever the adapter Moshi
     * resolves for Cpu reads and writes.
     */
    private val cpuAdapter: JsonAdapter<Cpu> =
        moshi.adapter(
            Cpu::class.java,
            emptySet(),
            "cpu",
        )

    /**
     * Shared by all nine Boolean properties and, like the Int and Long delegates, looked up with
     * the primitive type.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "displayOn",
        )

    /**
     * Shared by the two version-code properties. They are Long, so codes above Int.MAX_VALUE
     * (2147483647) still fit.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "mkasseVersionCode",
        )

    /**
     * This is the only delegate whose result is stored without a null check. In fromJson a JSON
     * null leaves allInOne null, and in toJson a null allInOne is handed straight to it.
     */
    private val nullableAllInOneDeviceAdapter: JsonAdapter<AllInOneDevice> =
        moshi.adapter(
            AllInOneDevice::class.java,
            emptySet(),
            "allInOne",
        )

    /**
     * Builds a Device from the JSON object at the reader's position. Unknown keys are ignored. If
     * a key repeats, its last value wins, because each branch simply reassigns its local. A
     * required property that is null or absent makes this throw instead of returning.
     */
    override fun fromJson(reader: JsonReader): Device {
        // Consumes the opening brace. The matching endObject must run before the Device is built,
        // so that the reader ends just past this object.
        reader.beginObject()
        // Every slot starts as null to mean "not seen yet". A non-null Kotlin type cannot
        // represent that state, which is why even the Int, Long and Boolean slots are nullable
        // here and are checked after the loop.
        var serial: String? = null
        var manufacturer: String? = null
        var brand: String? = null
        var model: String? = null
        var orientation: String? = null
        var batteryLevel: Int? = null
        var batteryStatus: Int? = null
        var batteryHealth: Int? = null
        var cpu: Cpu? = null
        var displayOn: Boolean? = null
        var displayCount: Int? = null
        var bluetoothEnabled: Boolean? = null
        var bluetoothBondedDevicesCount: Int? = null
        var bluetoothIsCurrentlyDiscovering: Boolean? = null
        var wifiEnabled: Boolean? = null
        var wifiConnected: Boolean? = null
        var simState: Int? = null
        var mobileDataEnabled: Boolean? = null
        var mobileNetworkType: Int? = null
        var locationEnabled: Boolean? = null
        var airplaneModeEnabled: Boolean? = null
        var mkasseInstalled: Boolean? = null
        var mkasseVersionCode: Long? = null
        var webViewVersionName: String? = null
        var webViewVersionCode: Long? = null
        var webViewPackageName: String? = null
        var allInOne: AllInOneDevice? = null
        // Example: for {"serial":"A1","extra":5,...} the first pass matches index 0 and stores
        // "A1". The second pass gets -1 for extra and skips both that name and the 5.
        while (reader.hasNext()) {
            // When the key matches a table entry, selectName consumes it and returns its index.
            // When nothing matches, it returns -1 and leaves the name unread.
            when (reader.selectName(options)) {
                -1 -> {
                    // The name must be skipped before its value; otherwise the next hasNext or
                    // selectName would meet the value where a key is expected.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present but whose delegate returns null, such as "serial": null,
                // fails right here through unexpectedNull, which names the property and the
                // reader's path. An absent key instead fails later through missingProperty.
                0 ->
                    serial =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("serial", "serial", reader)
                1 ->
                    manufacturer =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("manufacturer", "manufacturer", reader)
                2 ->
                    brand =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("brand", "brand", reader)
                3 ->
                    model =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("model", "model", reader)
                4 ->
                    orientation =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull("orientation", "orientation", reader)
                5 ->
                    batteryLevel =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("batteryLevel", "batteryLevel", reader)
                6 ->
                    batteryStatus =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("batteryStatus", "batteryStatus", reader)
                7 ->
                    batteryHealth =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("batteryHealth", "batteryHealth", reader)
                // A null cpu is rejected just like a null scalar. Only allInOne may be null.
                8 ->
                    cpu =
                        cpuAdapter.fromJson(reader)
                            ?: throw unexpectedNull("cpu", "cpu", reader)
                9 ->
                    displayOn =
                        booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull("displayOn", "displayOn", reader)
                10 ->
                    displayCount =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("displayCount", "displayCount", reader)
                11 ->
                    bluetoothEnabled =
                        booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull("bluetoothEnabled", "bluetoothEnabled", reader)
                12 ->
                    bluetoothBondedDevicesCount =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "bluetoothBondedDevicesCount",
                                "bluetoothBondedDevicesCount",
                                reader,
                            )
                13 ->
                    bluetoothIsCurrentlyDiscovering =
                        booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "bluetoothIsCurrentlyDiscovering",
                                "bluetoothIsCurrentlyDiscovering",
                                reader,
                            )
                14 ->
                    wifiEnabled =
                        booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull("wifiEnabled", "wifiEnabled", reader)
                15 ->
                    wifiConnected =
                        booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull("wifiConnected", "wifiConnected", reader)
                16 ->
                    simState =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("simState", "simState", reader)
                17 ->
                    mobileDataEnabled =
                        booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull("mobileDataEnabled", "mobileDataEnabled", reader)
                18 ->
                    mobileNetworkType =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull("mobileNetworkType", "mobileNetworkType", reader)
                19 ->
                    locationEnabled =
                        booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull("locationEnabled", "locationEnabled", reader)
                20 ->
                    airplaneModeEnabled =
                        booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "airplaneModeEnabled",
                                "airplaneModeEnabled",
                                reader,
                            )
                21 ->
                    mkasseInstalled =
                        booleanAdapter.fromJson(reader)
                            ?: throw unexpectedNull("mkasseInstalled", "mkasseInstalled", reader)
                22 ->
                    mkasseVersionCode =
                        longAdapter.fromJson(reader)
                            ?: throw unexpectedNull("mkasseVersionCode", "mkasseVersionCode", reader)
                23 ->
                    webViewVersionName =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "webViewVersionName",
                                "webViewVersionName",
                                reader,
                            )
                24 ->
                    webViewVersionCode =
                        longAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "webViewVersionCode",
                                "webViewVersionCode",
                                reader,
                            )
                25 ->
                    webViewPackageName =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "webViewPackageName",
                                "webViewPackageName",
                                reader,
                            )
                // There is no elvis here, so a JSON null and an absent key both leave allInOne
                // null, and neither is an error.
                26 -> allInOne = nullableAllInOneDeviceAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace. Absence can only be judged after this point, because a key
        // may appear anywhere inside the object.
        reader.endObject()
        // Any required local still null here was never present in the JSON, so missingProperty
        // fails with that property's name. Arguments are evaluated in the order written, so the
        // first absent one is reported: an object lacking both brand and cpu reports brand.
        return Device(
            serial = serial ?: throw missingProperty("serial", "serial", reader),
            manufacturer = manufacturer ?: throw missingProperty("manufacturer", "manufacturer", reader),
            brand = brand ?: throw missingProperty("brand", "brand", reader),
            model = model ?: throw missingProperty("model", "model", reader),
            orientation = orientation ?: throw missingProperty("orientation", "orientation", reader),
            batteryLevel = batteryLevel ?: throw missingProperty("batteryLevel", "batteryLevel", reader),
            batteryStatus = batteryStatus ?: throw missingProperty("batteryStatus", "batteryStatus", reader),
            batteryHealth = batteryHealth ?: throw missingProperty("batteryHealth", "batteryHealth", reader),
            cpu = cpu ?: throw missingProperty("cpu", "cpu", reader),
            displayOn = displayOn ?: throw missingProperty("displayOn", "displayOn", reader),
            displayCount = displayCount ?: throw missingProperty("displayCount", "displayCount", reader),
            bluetoothEnabled =
                bluetoothEnabled
                    ?: throw missingProperty("bluetoothEnabled", "bluetoothEnabled", reader),
            bluetoothBondedDevicesCount =
                bluetoothBondedDevicesCount
                    ?: throw missingProperty(
                        "bluetoothBondedDevicesCount",
                        "bluetoothBondedDevicesCount",
                        reader,
                    ),
            bluetoothIsCurrentlyDiscovering =
                bluetoothIsCurrentlyDiscovering
                    ?: throw missingProperty(
                        "bluetoothIsCurrentlyDiscovering",
                        "bluetoothIsCurrentlyDiscovering",
                        reader,
                    ),
            wifiEnabled = wifiEnabled ?: throw missingProperty("wifiEnabled", "wifiEnabled", reader),
            wifiConnected = wifiConnected ?: throw missingProperty("wifiConnected", "wifiConnected", reader),
            simState = simState ?: throw missingProperty("simState", "simState", reader),
            mobileDataEnabled =
                mobileDataEnabled
                    ?: throw missingProperty("mobileDataEnabled", "mobileDataEnabled", reader),
            mobileNetworkType =
                mobileNetworkType
                    ?: throw missingProperty("mobileNetworkType", "mobileNetworkType", reader),
            locationEnabled = locationEnabled ?: throw missingProperty("locationEnabled", "locationEnabled", reader),
            airplaneModeEnabled =
                airplaneModeEnabled
                    ?: throw missingProperty(
                        "airplaneModeEnabled",
                        "airplaneModeEnabled",
                        reader,
                    ),
            mkasseInstalled =
                mkasseInstalled
                    ?: throw missingProperty("mkasseInstalled", "mkasseInstalled", reader),
            mkasseVersionCode =
                mkasseVersionCode
                    ?: throw missingProperty("mkasseVersionCode", "mkasseVersionCode", reader),
            webViewVersionName =
                webViewVersionName
                    ?: throw missingProperty("webViewVersionName", "webViewVersionName", reader),
            webViewVersionCode =
                webViewVersionCode
                    ?: throw missingProperty("webViewVersionCode", "webViewVersionCode", reader),
            webViewPackageName =
                webViewPackageName
                    ?: throw missingProperty("webViewPackageName", "webViewPackageName", reader),
            allInOne = allInOne,
        )
    }

    /**
     * Writes value_ as one JSON object with all 27 keys in declaration order. These key strings
     * must stay identical to the options table for fromJson to read the result back.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: Device?,
    ) {
        // Null is rejected before anything is written, so the writer is left untouched. A nullable
        // Device elsewhere needs this adapter wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name call is followed at once by its value. JsonWriter requires this pairing, and a
        // second name without a value in between would make the writer throw.
        writer.beginObject()
        writer.name("serial")
        stringAdapter.toJson(writer, value_.serial)
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("brand")
        stringAdapter.toJson(writer, value_.brand)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("orientation")
        stringAdapter.toJson(writer, value_.orientation)
        writer.name("batteryLevel")
        intAdapter.toJson(writer, value_.batteryLevel)
        writer.name("batteryStatus")
        intAdapter.toJson(writer, value_.batteryStatus)
        writer.name("batteryHealth")
        intAdapter.toJson(writer, value_.batteryHealth)
        writer.name("cpu")
        cpuAdapter.toJson(writer, value_.cpu)
        writer.name("displayOn")
        booleanAdapter.toJson(writer, value_.displayOn)
        writer.name("displayCount")
        intAdapter.toJson(writer, value_.displayCount)
        writer.name("bluetoothEnabled")
        booleanAdapter.toJson(writer, value_.bluetoothEnabled)
        writer.name("bluetoothBondedDevicesCount")
        intAdapter.toJson(writer, value_.bluetoothBondedDevicesCount)
        writer.name("bluetoothIsCurrentlyDiscovering")
        booleanAdapter.toJson(writer, value_.bluetoothIsCurrentlyDiscovering)
        writer.name("wifiEnabled")
        booleanAdapter.toJson(writer, value_.wifiEnabled)
        writer.name("wifiConnected")
        booleanAdapter.toJson(writer, value_.wifiConnected)
        writer.name("simState")
        intAdapter.toJson(writer, value_.simState)
        writer.name("mobileDataEnabled")
        booleanAdapter.toJson(writer, value_.mobileDataEnabled)
        writer.name("mobileNetworkType")
        intAdapter.toJson(writer, value_.mobileNetworkType)
        writer.name("locationEnabled")
        booleanAdapter.toJson(writer, value_.locationEnabled)
        writer.name("airplaneModeEnabled")
        booleanAdapter.toJson(writer, value_.airplaneModeEnabled)
        writer.name("mkasseInstalled")
        booleanAdapter.toJson(writer, value_.mkasseInstalled)
        writer.name("mkasseVersionCode")
        longAdapter.toJson(writer, value_.mkasseVersionCode)
        writer.name("webViewVersionName")
        stringAdapter.toJson(writer, value_.webViewVersionName)
        writer.name("webViewVersionCode")
        longAdapter.toJson(writer, value_.webViewVersionCode)
        writer.name("webViewPackageName")
        stringAdapter.toJson(writer, value_.webViewPackageName)
        writer.name("allInOne")
        // A null allInOne reaches the delegate as null. The writer's serializeNulls setting then
        // decides whether "allInOne": null is written or the key is dropped.
        nullableAllInOneDeviceAdapter.toJson(writer, value_.allInOne)
        writer.endObject()
    }

    /**
     * The capacity of 28 fits the result exactly: 21 characters for "GeneratedJsonAdapter(", 6 for
     * "Device" and 1 for ")".
     */
    override fun toString(): String = StringBuilder(28).run { append("GeneratedJsonAdapter(").append("Device").append(')') }.toString()
}
