package com.starmicronics.stario10.starxpandcommand.drawer

/**
 * Drawer settings builder. Setters return this instance for chaining and store values without
 * range checks.
 */
class OpenParameter {
    // Channel
    var channel: Channel = Channel.No1
        private set

    // On time
    var onTime = 200
        private set

    /**
     * Sets the channel.
     *
     * @param channel channel
     * @return [OpenParameter]
     */
    fun setChannel(channel: Channel): OpenParameter {
        this.channel = channel
        return this
    }

    /**
     * Sets the on time.
     *
     * @param onTime on time (Default: 200)
     * @return [OpenParameter]
     */
    fun setOnTime(onTime: Int): OpenParameter {
        this.onTime = onTime
        return this
    }
}
