/*
 * Converts Device objects to and from JSON objects for Moshi, passing each property to a per-type
 * adapter built once in the constructor. fromJson reads the object's keys through options and
 * keeps each value in a local. It also records in mask0 which properties with defaults were
 * present. Device is then built directly when all of them were present, or otherwise through its
 * reflective default-argument constructor, which is cached in constructorRef. toJson writes all
 * nine keys in a fixed order, with the manufacturer under the key vendor.
 */
package at.ready2order.discovery

import at.ready2order.utils.ConnectionUtils.ConnectionType
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class DeviceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Device>() {
    /**
     * Key order here is the index order that selectName returns and that the when branches in
     * fromJson match on, so reordering or inserting a key means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "vendor",
            "printerDiscoveryId",
            "name",
            "model",
            "serialNumber",
            "connectionTargets",
            "serial",
            "connector",
            "address",
        )

    private val manufacturerAdapter: JsonAdapter<Manufacturer> =
        moshi.adapter(Manufacturer::class.java, emptySet(), "manufacturer")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "printerDiscoveryId")

    /**
     * Shared by name and address, both of which reject JSON null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "model")

    /**
     * Shared by serialNumber and serial, both of which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "serialNumber")

    private val nullableListOfConnectionTargetAdapter:
        JsonAdapter<List<ConnectionTarget>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ConnectionTarget::class.java,
            ),
            emptySet(),
            "connectionTargets",
        )

    /**
     * Looked up with the ConnectionTypeRawValue qualifier, so Moshi uses the adapter registered
     * for that annotation rather than the unqualified ConnectionType adapter.
     */
    private val connectionTypeAtConnectionTypeRawValueAdapter:
        JsonAdapter<ConnectionType> =
        moshi.adapter(
            ConnectionType::class.java,
            setOf(ConnectionTypeRawValue()),
            "connector",
        )

    /**
     * The default-argument constructor is found by reflection on the first decode that lacks a
     * defaultable key, then reused; it is volatile so a lookup stored by one thread is visible to
     * others.
     */
    @Volatile
    private var constructorRef: Constructor<Device>? = null

    override fun fromJson(reader: JsonReader): Device {
        var manufacturer: Manufacturer? = null
        var printerDiscoveryId: Int? = null
        var name: String? = null
        // Starts at 0 rather than null so the primitive int slot of the reflective constructor
        // never receives null; when the key is absent, bit 3 stays set and the constructor ignores
        // this value.
        var model: Int? = 0
        var serialNumber: String? = null
        var connectionTargets: List<ConnectionTarget>? = null
        var serial: String? = null
        var connector: ConnectionType? = null
        var address: String? = null
        // Bit i stands for constructor parameter i, from manufacturer at 0 to address at 8. All
        // bits start set, and each branch for a property with a default clears its bit. A set bit
        // tells the default-argument constructor to use the default for that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for a required property fails here with
                    // unexpectedNull, naming the property and its JSON key; an absent key fails
                    // later with missingProperty.
                    manufacturer =
                        manufacturerAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "manufacturer",
                                "vendor",
                                reader,
                            )
                }

                1 -> {
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // kept instead of the constructor default.
                    printerDiscoveryId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    name =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "name",
                                "name",
                                reader,
                            )
                }

                3 -> {
                    model =
                        intAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "model",
                                "model",
                                reader,
                            )
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    serialNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    connectionTargets =
                        nullableListOfConnectionTargetAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    serial = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    connector =
                        connectionTypeAtConnectionTypeRawValueAdapter.fromJson(
                            reader,
                        ) ?: throw unexpectedNull(
                            "connector",
                            "connector",
                            reader,
                        )
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    address =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "address",
                                "address",
                                reader,
                            )
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffe05 leaves set only bits 0 and 2 (manufacturer and name, which have no default)
        // and bits 9 and up, so it matches exactly when all seven defaultable keys appeared.
        // Example: an object with only vendor, name and model gives 0xfffffff7, so decoding takes
        // the reflective branch.
        return if (mask0 == 0xfffffe05.toInt()) {
            @Suppress("UNCHECKED_CAST")
            Device(
                manufacturer =
                    manufacturer ?: throw missingProperty(
                        "manufacturer",
                        "vendor",
                        reader,
                    ),
                printerDiscoveryId = printerDiscoveryId,
                name =
                    name ?: throw missingProperty(
                        "name",
                        "name",
                        reader,
                    ),
                model = model!!,
                serialNumber = serialNumber,
                connectionTargets = connectionTargets,
                serial = serial,
                connector = connector as ConnectionType,
                address = address as String,
            )
        } else {
            // This parameter list mirrors Device's constructor parameters followed by the mask int
            // and the marker, which is the shape Kotlin gives a default-argument constructor, so
            // it must change whenever Device's parameters change.
            val localConstructor =
                this.constructorRef
                    ?: Device::class.java.getDeclaredConstructor(
                        Manufacturer::class.java,
                        kotlin.Int::class.javaObjectType,
                        kotlin.String::class.java,
                        kotlin.Int::class.javaPrimitiveType,
                        kotlin.String::class.java,
                        List::class.java,
                        kotlin.String::class.java,
                        ConnectionType::class.java,
                        kotlin.String::class.java,
                        Int::class.javaPrimitiveType,
                        DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Absent required properties still fail with missingProperty, and the trailing null
            // fills the marker parameter.
            localConstructor.newInstance(
                manufacturer ?: throw missingProperty(
                    "manufacturer",
                    "vendor",
                    reader,
                ),
                printerDiscoveryId,
                name ?: throw missingProperty("name", "name", reader),
                model,
                serialNumber,
                connectionTargets,
                serial,
                connector,
                address,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Device?,
    ) {
        if (value_ == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, nullable ones included, so the output always has the
        // same nine keys in the same order.
        writer.beginObject()
        writer.name("vendor")
        manufacturerAdapter.toJson(writer, value_.manufacturer)
        writer.name("printerDiscoveryId")
        nullableIntAdapter.toJson(writer, value_.printerDiscoveryId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("model")
        intAdapter.toJson(writer, value_.model)
        writer.name("serialNumber")
        nullableStringAdapter.toJson(writer, value_.serialNumber)
        writer.name("connectionTargets")
        nullableListOfConnectionTargetAdapter.toJson(writer, value_.connectionTargets)
        writer.name("serial")
        nullableStringAdapter.toJson(writer, value_.serial)
        writer.name("connector")
        connectionTypeAtConnectionTypeRawValueAdapter.toJson(writer, value_.connector)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Device)"
}
