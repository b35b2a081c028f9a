/*
 * Holds a cancel flag that cancel sets at once and cancelAfter sets later from a java.util.Timer
 * thread; reset rearms it.
 */
package com.starmicronics.stario10.util

import java.util.Timer
import java.util.TimerTask

internal class CancellationToken2 {
    private var timer = Timer()
    private var isCanceled = false

    fun cancelAfter(delayMs: Long) {
        timer.schedule(object : TimerTask() {
            override fun run() {
                markCanceled()
            }
        }, delayMs)
    }

    fun reset() {
        // A canceled Timer cannot schedule again, so a fresh one replaces it; this also drops any
        // pending cancelAfter task.
        timer.cancel()
        timer = Timer()
        isCanceled = false
    }

    fun cancel(){
        markCanceled()
    }

    fun isCanceled(): Boolean
    {
        return isCanceled
    }

    private fun markCanceled() {
        isCanceled = true
    }
}
