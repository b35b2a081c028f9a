/*
 * Accumulates melody speaker commands as nested ordered maps. The parameters map holds a category
 * tag and a contents list, and each action method appends one map to that list, naming the method
 * and its parameters, then returns the builder so calls can be chained. Entries stay in the order
 * the actions were called.
 */
package com.starmicronics.stario10.starxpandcommand

import android.util.Base64
import com.starmicronics.stario10.starxpandcommand.melodyspeaker.DriveOneTimeSoundParameter
import com.starmicronics.stario10.starxpandcommand.melodyspeaker.DriveRegisteredSoundParameter

class MelodySpeakerBuilder {
    internal val parameters: LinkedHashMap<String, Any> = linkedMapOf(
        "category" to "MelodySpeaker",
        "contents" to mutableListOf<LinkedHashMap<String, Any>>()
    )

    fun actionDriveOneTimeSound(parameter: DriveOneTimeSoundParameter): MelodySpeakerBuilder {
        // NO_WRAP keeps the Base64 text of the sound bytes on one line with no trailing newline,
        // so it can be embedded as a single string value.
        val melodySpeakerDrive = linkedMapOf(
            "method" to "Action.Drive.OneTimeSound",
            "parameter" to linkedMapOf(
                "source" to Base64.encodeToString(parameter.getSource(), Base64.NO_WRAP),
                "volume" to parameter.volume
            )
        )

        // The contents value is typed as Any in the map, so it has to be cast back to a mutable
        // list before appending. The cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        (parameters["contents"] as MutableList<Any>).add(melodySpeakerDrive)
        return this
    }

    fun actionDriveRegisteredSound(parameter: DriveRegisteredSoundParameter): MelodySpeakerBuilder {
        val melodySpeakerDrive = linkedMapOf(
            "method" to "Action.Drive.RegisteredSound",
            "parameter" to linkedMapOf(
                "area" to StarXpandCommandParameterConverter.convert(parameter.area),
                "number" to parameter.number,
                "volume" to parameter.volume
            )
        )

        @Suppress("UNCHECKED_CAST")
        (parameters["contents"] as MutableList<Any>).add(melodySpeakerDrive)
        return this
    }
}
