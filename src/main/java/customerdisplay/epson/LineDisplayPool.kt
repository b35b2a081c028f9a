package customerdisplay.epson

import com.epson.epos2.linedisplay.LineDisplay

/**
 * LineDisplay handles that disconnected cleanly and can be used again; a new one is made when none
 * is free.
 */
object LineDisplayPool {
    private val available = ArrayDeque<LineDisplay>()

    /**
     * Synchronized so that two callers never take the same handle. Any new handle is a DM_D30.
     */
    @Synchronized
    fun getAvailableLineDisplay(): LineDisplay =
        available.removeFirstOrNull() ?: LineDisplay(LineDisplay.DM_D30, null)

    @Synchronized
    fun addAvailableLineDisplay(lineDisplay: LineDisplay) {
        available.addLast(lineDisplay)
    }
}
