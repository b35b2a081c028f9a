/*
 * Renames parameter keys from dotted names to the snake_case names listed in its dictionary,
 * leaving any key it does not know unchanged.
 */
package com.fenvevo.base.analytics.observability.exporters

import javax.inject.Inject

class PythiaExporterLogMapper @Inject constructor() {

    /**
     * Keys are the dotted names found in incoming parameters; values are the names written out.
     * Several keys cover device, mobile network and logger attributes.
     */
    private val newToOldKeysDictionary = mapOf(
        // Device
        "sumup.app.version" to "app_version",
        "sumup.app.id" to "app_identifier",
        "sumup.app.build_version" to "build_version",
        "service.name" to "service_name",
        "os.type" to "platform_name",
        "device.id" to "device_uuid",
        "device.model.identifier" to "device_model",
        "os.version" to "system_version",
        "device.manufacturer" to "device_manufacturer",
        "device.supported_abis" to "device_supported_abi",
        "sumup.device.kind" to "sumup_device_kind",

        // Mobile Network
        "net.host.carrier.mcc" to "mobile_country_code",
        "net.host.carrier.mnc" to "mobile_network_code",
        "net.host.carrier.name" to "network_operator_name",

        // Logger
        "sumup.server.environment" to "server_environment",
        "sumup.merchant.code" to "merchant_code",
        "sumup.merchant.mcc" to "sumup_merchant_mcc",
        "sumup.merchant.country" to "merchant_country_code",
        "firebase.remote_config_last_fetch_time" to "remote_config_last_fetch_time",
        "locale.id" to "locale_id",
    )

    fun mapParams(params: Map<String, String>): Map<String, String> {
        val newParams = mutableMapOf<String, String>()
        // Two input keys can land on the same output key. For example, with {"locale.id":"en_GB",
        // "locale_id":"x"}, both become locale_id, and whichever comes later in iteration wins.
        params.forEach { (key, value) ->
            newParams[newToOldKeysDictionary[key] ?: key] = value
        }
        // A new map is built and returned, so the input map is never modified.
        return newParams
    }
}
