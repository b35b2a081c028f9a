package at.ready2order.discovery.json

import at.ready2order.discovery.ConnectionTypeAdapter
import at.ready2order.discovery.Device
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import device.parsing.DeviceListSerializer
import javax.inject.Inject

/**
 * Serializes a device list to a json array using a moshi list adapter
 */
class MoshiDeviceJsonParser @Inject constructor(
) : DeviceListSerializer {

    private val deviceAdapter by lazy {

        val adapterType = Types.newParameterizedType(List::class.java, Device::class.java)
        /**
         * Lazily builds the moshi instance and its adapter for the device list
         */
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(ConnectionTypeAdapter())
            .build()
            .adapter<Any>(adapterType)
    }

    override fun serialize(devices: List<Device>): String {
        return (deviceAdapter.toJson(devices))
    }
}
