/*
 * Converts DeviceProperties to and from a JSON object with four required members: app, device,
 * operatingSystem and user. Each member is delegated to the adapter that Moshi supplies for its
 * type. Reading fills four locals as names arrive and builds the object only after the closing
 * brace. Writing emits all four members in a fixed order.
 */
package at.ready2order.logging.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DevicePropertiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceProperties>() {
  /**
   * selectName returns a name's position in this list, so the order here must match the branches 0
   * to 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app", "device",
      "operatingSystem", "user")

  private val appAdapter: JsonAdapter<App> = moshi.adapter(App::class.java, emptySet(), "app")

  private val deviceAdapter: JsonAdapter<Device> = moshi.adapter(Device::class.java, emptySet(),
      "device")

  private val operatingSystemAdapter: JsonAdapter<OperatingSystem> =
      moshi.adapter(OperatingSystem::class.java, emptySet(), "operatingSystem")

  private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

  override fun fromJson(reader: JsonReader): DeviceProperties? {
    var app: App? = null
    var device: Device? = null
    var operatingSystem: OperatingSystem? = null
    var user: User? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any member throws through unexpectedNull. A repeated member is
        // read again, and its later value wins.
        0 -> app = appAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app", "app", reader)
        1 -> device = deviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
            "device", reader)
        2 -> operatingSystem = operatingSystemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "operatingSystem", "operatingSystem", reader)
        3 -> user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        -1 -> {
          // Unknown names are skipped along with their values, so an extra member such as
          // "extra":1 leaves the result unchanged.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A member absent from the object throws through missingProperty, reporting the first one
    // missing in the order app, device, operatingSystem, user.
    return DeviceProperties(
        app = app ?: throw Util.missingProperty("app", "app", reader),
        device = device ?: throw Util.missingProperty("device", "device", reader),
        operatingSystem = operatingSystem ?: throw Util.missingProperty("operatingSystem",
            "operatingSystem", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceProperties?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app")
    appAdapter.toJson(writer, value_.app)
    writer.name("device")
    deviceAdapter.toJson(writer, value_.device)
    writer.name("operatingSystem")
    operatingSystemAdapter.toJson(writer, value_.operatingSystem)
    writer.name("user")
    userAdapter.toJson(writer, value_.user)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DeviceProperties)"
}
