package com.starmicronics.stario10.starxpandcommand.buzzer

/**
 * Buzzer settings builder. Each setter returns this same instance so calls chain, and properties
 * change only through those setters.
 */
class DriveParameter {
    // Channel
    var channel: Channel = Channel.No1
        private set

    // Number of repeats
    var repeat = 1
        private set

    // Beep time
    var onTime = 200
        private set

    // Silent time
    var offTime = 200
        private set

    /**
     * Sets the channel.
     *
     * @param channel channel
     * @return [DriveParameter]
     */
    fun setChannel(channel: Channel): DriveParameter {
        this.channel = channel
        return this
    }

    /**
     * Sets the number of repeats.
     *
     * @param repeat number of repeats (Default: 1)
     * @return [DriveParameter]
     */
    fun setRepeat(repeat: Int): DriveParameter {
        // Stored as given with no range check, so zero or negative counts pass through.
        this.repeat = repeat
        return this
    }

    /**
     * Sets the beep time.
     *
     * @param onTime beep time (Default: 200)
     * @return [DriveParameter]
     */
    fun setOnTime(onTime: Int): DriveParameter {
        this.onTime = onTime
        return this
    }

    /**
     * Sets the silent time.
     *
     * @param offTime silent time (Default: 200)
     * @return [DriveParameter]
     */
    fun setOffTime(offTime: Int): DriveParameter {
        this.offTime = offTime
        return this
    }
}
