/*
 * Holds the descriptive strings attached to a spool job and converts them to and from a flat JSON
 * object with seven string fields. toJson writes every field under a key that matches its property
 * name. fromJson starts from an instance with the title and version defaults and empty strings
 * elsewhere. It then overwrites only the fields whose keys are present with string values.
 */
package com.starmicronics.stario10.spooler

import com.starmicronics.stario10.starxpandcommand.json.JsonParser
import com.starmicronics.stario10.starxpandcommand.json.JsonSerializer
import java.util.LinkedHashMap

class SpoolJobAdditionalInfo(
    var title: String = "StarSpoolJobSettingsAdditionalInfo",
    var version: String = "1.0.0",
    var note: String,
    var app_info: String,
    var host_model: String,
    var host_OS: String,
    var host_IP: String
) {

    /**
     * The anonymous LinkedHashMap keeps insertion order, so the keys are handed to the serializer
     * in the fixed order title, version, note, app_info, host_model, host_OS, host_IP.
     */
    fun toJson(): String {
        return JsonSerializer().toJson(object : LinkedHashMap<String, String>() {
            init {
                put("title", title)
                put("version", version)
                put("note", note)
                put("app_info", app_info)
                put("host_model", host_model)
                put("host_OS", host_OS)
                put("host_IP", host_IP)
            }
        })
    }

    companion object {

        /**
         * Never throws on bad input. Any exception from parsing or assignment is swallowed, and
         * the instance built so far is returned. For example, {"note":"a","version":2} yields note
         * "a" with version still "1.0.0". Unknown keys are ignored.
         */
        fun fromJson(json: String): SpoolJobAdditionalInfo {
            val ret = SpoolJobAdditionalInfo(
                note = "",
                app_info = "",
                host_model = "",
                host_OS = "",
                host_IP = ""
            )
            val parser = JsonParser()
            try {
                val obj = parser.parse(json)
                // A top-level array or scalar skips the loop, so every field keeps its default.
                if (obj is Map<*, *>) {
                    for ((key, value) in obj) {
                        // Numbers, booleans, nested objects and nulls are skipped instead of being
                        // converted to text.
                        if (value !is String) {
                            continue
                        }
                        if (key == "title") {
                            ret.title = value
                        } else if (key == "version") {
                            ret.version = value
                        } else if (key == "note") {
                            ret.note = value
                        } else if (key == "app_info") {
                            ret.app_info = value
                        } else if (key == "host_model") {
                            ret.host_model = value
                        } else if (key == "host_OS") {
                            ret.host_OS = value
                        } else if (key == "host_IP") {
                            ret.host_IP = value
                        }
                    }
                }
            } catch (e: Exception) {
                // do nothing.
            }
            return ret
        }
    }

}
