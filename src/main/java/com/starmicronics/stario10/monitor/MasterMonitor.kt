/*
 * Runs a polling loop over one printer port and routes the results to up to four monitors: printer
 * status, drawer, input device and display. Setting a delegate or the model rebuilds monitors
 * through MonitorFactory, and collectMonitors gathers the non-null ones each cycle. A cycle holds
 * the shared mutex, reads status if any monitor wants it, writes all monitors' bytes at once, then
 * reads until each monitor reports completion or the time budget runs out. A StarIO10Exception
 * goes to every delegate and to errorHandler, and then cancel() is called.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.DisplayDelegate
import com.starmicronics.stario10.DrawerDelegate
import com.starmicronics.stario10.InputDeviceDelegate
import com.starmicronics.stario10.PrinterDelegate
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.util.CancelableOperation
import com.starmicronics.stario10.util.CancellationToken2
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

internal class MasterMonitor(private val mutex: Mutex) : CancelableOperation() {
    /**
     * execute throws IllegalStateException if this is still null when it starts.
     */
    var printerPort: PrinterPort? = null

    var displayDelegate: DisplayDelegate? = null
        set(value) {
            field = value

            displayMonitor = MonitorFactory.createDisplayMonitor(displayDelegate, model)
        }

    var drawerDelegate: DrawerDelegate? = null
        set(value) {
            field = value

            drawerMonitor = MonitorFactory.createDrawerMonitor(drawerDelegate, model)
        }

    var inputDeviceDelegate: InputDeviceDelegate? = null
        set(value) {
            field = value

            inputDeviceMonitor = MonitorFactory.createInputDeviceMonitor(inputDeviceDelegate, model)
        }

    var printerDelegate: PrinterDelegate? = null
        set(value) {
            field = value

            printerMonitor = MonitorFactory.createPrinterMonitor(printerDelegate, model)
        }

    /**
     * Rebuilds all four monitors from the current delegates, since the factory's display and
     * input-device checks depend on the model. The new monitors start without state, so the new
     * printer monitor reports the current status again.
     */
    var model: StarPrinterModel = StarPrinterModel.Unknown
        set(value) {
            field = value

            printerMonitor = MonitorFactory.createPrinterMonitor(
                printerDelegate, value
            )

            drawerMonitor = MonitorFactory.createDrawerMonitor(
                drawerDelegate, model
            )

            inputDeviceMonitor = MonitorFactory.createInputDeviceMonitor(
                inputDeviceDelegate, model
            )

            displayMonitor = MonitorFactory.createDisplayMonitor(
                displayDelegate, model
            )
        }

    var errorHandler: MonitorErrorHandler? = null

    private var printerMonitor : MonitorTarget? = null
    private var drawerMonitor : MonitorTarget? = null
    private var inputDeviceMonitor : MonitorTarget? = null
    private var displayMonitor : MonitorTarget? = null

    private fun notifyDisplayError(exception: StarIO10Exception) {
        displayDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        displayDelegate?.onCommunicationError(exception)
    }

    private fun notifyDrawerError(exception: StarIO10Exception) {
        drawerDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        drawerDelegate?.onCommunicationError(exception)
    }

    private fun notifyInputDeviceError(exception: StarIO10Exception) {
        inputDeviceDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        inputDeviceDelegate?.onCommunicationError(exception)
    }

    private fun notifyPrinterError(exception: StarIO10Exception) {
        printerDelegate?.let {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        printerDelegate?.onCommunicationError(exception)
    }

    /**
     * This order sets both the order of bytes in the combined write and the order in which
     * monitors receive status and responses.
     */
    private fun collectMonitors(): List<MonitorTarget> {
        return listOf(
            printerMonitor,
            drawerMonitor,
            inputDeviceMonitor,
            displayMonitor
        ).mapNotNull { it }
    }

    override fun prepare() {
        // does nothing
    }

    override suspend fun execute(cancellationToken: CancellationToken2) {
        val printerPort = printerPort ?: throw IllegalStateException()
        // One 10000 ms budget per cycle: the status read, the write and the read loop each get
        // only what remains of it.
        val ioTimeoutMillis = 10000
        while (!cancellationToken.isCanceled()) {
            // The Mutex comes from the constructor, so other code locking the same instance stays
            // off the port for a whole cycle. The finally block releases it even when
            // processResponses throws.
            mutex.lock()
            try {
                processResponses(printerPort, ioTimeoutMillis)
            } finally {
                mutex.unlock()
            }

            // The pause runs after unlocking, which leaves a gap between polls in which other
            // holders of the mutex can use the port.
            delay(500)
        }
    }

    fun restartMonitoring() {
        start()
    }

    fun stopMonitoring() {
        cancel()
    }

    private fun processResponses(port: PrinterPort, ioTimeoutMillis: Int) {
        val stopwatch = Stopwatch().also { it.start() }

        val monitors = collectMonitors()
        if (monitors.isEmpty()) {
            return
        }

        val buffer = mutableListOf<Byte>()
        var statusRequired = false

        for (monitor in monitors) {
            // Status is read once if any monitor asks for it, and all buffers go out as one write.
            // For example, buffers of 3 and 2 bytes make one 5-byte write.
            statusRequired = statusRequired or monitor.isStatusRequired()
            buffer.addAll(monitor.buffer)
        }

        try {
            port.flush()

            if (statusRequired) {
                // Passes the remaining budget, e.g. 9990 ms when 10 ms have elapsed since the
                // stopwatch started.
                val status = port.getStatus(ioTimeoutMillis - stopwatch.getElapsedMillis().toInt())

                for (monitor in monitors) {
                    if (!isActive || isStarted) {
                        return
                    }

                    monitor.onStatus(status)
                }
            }

            if (buffer.isNotEmpty()) {
                port.write(buffer, ioTimeoutMillis - stopwatch.getElapsedMillis().toInt())

                val remainingMonitors = monitors.toMutableList()
                val response = mutableListOf<Byte>()

                // Each read is appended to response, so every remaining monitor sees all bytes
                // received so far in this cycle. A monitor that returns true drops out, and the
                // loop ends when none remain or the elapsed time passes 10000 ms.
                do {
                    response.addAll(port.readAvailable(1024))

                    // Shallow copy
                    for (monitor in remainingMonitors.toTypedArray()) {
                        if (!isActive || isStarted) {
                            return
                        }

                        val isCompleted = monitor.onResponse(response)

                        if (isCompleted) {
                            remainingMonitors.remove(monitor)
                        }
                    }
                } while (remainingMonitors.isNotEmpty() && ioTimeoutMillis >= stopwatch.getElapsedMillis())
            }
        } catch (exception: StarIO10Exception) {
            // Every delegate that is set gets the exception, even if its own monitor was never
            // built. errorHandler runs after the delegates, and cancel() comes last.
            notifyPrinterError(exception)
            notifyDrawerError(exception)
            notifyInputDeviceError(exception)
            notifyDisplayError(exception)

            errorHandler?.onError(exception)

            cancel()
        }
    }
}
