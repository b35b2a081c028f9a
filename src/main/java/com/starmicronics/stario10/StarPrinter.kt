/*
 * Manages one connection to a Star printer and runs every printer operation as a coroutine on a
 * private scope. Each public Async method logs its call, starts an async block, takes the shared
 * Mutex, checks the opened flag, and then hands off to a private helper that works through
 * printerPort or printControl. connect opens a raw port, detects the model, wraps the port in a
 * PrinterPort and then a PrinterControl, and starts monitoring. disconnect stops monitoring and
 * closes the port. The Mutex is also given to MasterMonitor, and a monitor error closes the
 * printer through closeAsync, so that close waits for the lock like any other call.
 */
package com.starmicronics.stario10

import android.content.Context
import android.os.Build
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.autoswitchinterface.AutoSwitchManager
import com.starmicronics.stario10.autoswitchinterface.StarConnectionIdentifier
import com.starmicronics.stario10.command.ConfigArea
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.monitor.MasterMonitor
import com.starmicronics.stario10.monitor.MonitorErrorHandler
import com.starmicronics.stario10.printercontrol.PrinterControl
import com.starmicronics.stario10.printercontrol.PrinterControlFactory
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.printerport.PrinterPortFactory
import com.starmicronics.stario10.printerspec.PrinterFactory
import com.starmicronics.stario10.printerspec.isSupportedModel
import com.starmicronics.stario10.printerspec.supportsAutoSwitchInterface
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.starxpandcommand.StarXpandCommandParser
import com.starmicronics.stario10.util.AddressFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * connectionSettings supplies the interface type, the identifier and the autoSwitchInterface flag
 * used by connect. context is used to open ports, to save and resolve auto-switch identifiers, and
 * to read the application label for spool jobs.
 */
class StarPrinter(
    val connectionSettings: StarConnectionSettings,
    val context: Context,
) {
    /**
     * Presetting information lets detectInformation skip probing when the model and emulation are
     * already known and not estimated. It also lets openConnectedPort reuse a stored
     * connectionIdentifier.
     */
    constructor(
        information: StarPrinterInformation?,
        connectionSettings: StarConnectionSettings,
        context: Context,
    ) : this(connectionSettings, context) {
        this.information = information
    }

    /**
     * Every async block and the monitor's close request run as children of this Job on
     * Dispatchers.Default. A failure inside a block reaches the caller when it awaits the returned
     * Deferred.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Set from outside only through the secondary constructor. After that, only connect replaces
     * it. The catch in connect does not reset it, so a failed open can still keep the model it
     * detected.
     */
    var information: StarPrinterInformation? = null
        private set

    /**
     * These values are in milliseconds. openTimeout is one total budget for the whole connect
     * sequence: each step inside connect gets only what is left of it.
     */
    var openTimeout: Int = 10000
    var getStatusTimeout: Int = 5000
    var printTimeout: Int = 30000
    var starConfigurationTimeout: Int = 90000

    /**
     * Only the last line of a successful connect sets this to true, and only disconnect sets it to
     * false. Both happen while the Mutex is held.
     */
    private var opened: Boolean = false
    /**
     * printerPort wraps the raw port and serves status queries. printControl is built on top of it
     * and serves printing, spooling and configuration.
     */
    private var printerPort: PrinterPort? = null
    private var printControl: PrinterControl? = null

    /**
     * Created lazily and then shared by every Async method and by the monitor, so all their work
     * on the port runs one at a time.
     */
    private var mutex: Mutex? = null

    /**
     * Created only by getMonitor, which runs when a delegate is assigned. If no delegate is ever
     * set, this stays null, and the monitor?. calls in connect and disconnect do nothing.
     */
    private var monitor: MasterMonitor? = null

    /**
     * Assigning any delegate forwards it to the monitor, creating the monitor if needed. A
     * delegate set before openAsync is therefore in place when connect restarts monitoring.
     */
    var printerDelegate: PrinterDelegate? = null
        set(value) {
            field = value

            getMonitor().printerDelegate = value
        }

    var drawerDelegate: DrawerDelegate? = null
        set(value) {
            field = value

            getMonitor().setDrawerDelegate(value)
        }

    var inputDeviceDelegate: InputDeviceDelegate? = null
        set(value) {
            field = value

            getMonitor().inputDeviceDelegate = value
        }

    var displayDelegate: DisplayDelegate? = null
        set(value) {
            field = value

            getMonitor().setDisplayDelegate(value)
        }

    @Synchronized
    private fun getMutex(): Mutex {
        var localMutex = mutex
        if (localMutex == null) {
            localMutex = Mutex()
        }

        mutex = localMutex
        return localMutex
    }

    /**
     * Passes the shared Mutex to a new MasterMonitor so that it uses the same lock as the Async
     * methods.
     */
    private fun getMonitor(): MasterMonitor {
        val m = getMutex()

        var localMonitor = monitor
        if (localMonitor == null) {
            localMonitor = MasterMonitor(m)
        }

        monitor = localMonitor
        return localMonitor
    }

    override fun toString(): String {
        val r = StringBuilder()
        r.append("openTimeout").append(" : ").append(openTimeout)
        r.append(", ")
        r.append("getStatusTimeout").append(" : ").append(getStatusTimeout)
        r.append(", ")
        r.append("printTimeout").append(" : ").append(printTimeout)
        r.append(", ")
        r.append("connectionSettings").append(" : ")
            .append("{").append(connectionSettings).append("}")

        r.append(", ")
        r.append("information").append(" : ")
            .append("{").append(information).append("}")

        return r.toString()
    }

    /**
     * Fails with StarIO10InvalidOperationException if the printer is already open. Otherwise
     * connect runs under the lock with openTimeout as its total budget. Errors surface when the
     * caller awaits the result.
     */
    fun openAsync(): Deferred<Unit> {
        Logger.createEntry(this).info {
            Logger.formatParameters(connectionSettings)
        }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (opened) {
                    val e = StarIO10InvalidOperationException("Already Opened.")

                    Logger.createEntry(this)
                        .log { Logger.formatError(e) }

                    throw e
                }

                connect(openTimeout)
            }
        }
    }

    /**
     * Does nothing when the printer is not open, so calling it twice, or calling it from the
     * monitor's error handler after a user close, is harmless.
     */
    fun closeAsync(): Deferred<Unit> {
        Logger.createEntry(this).info {
            Logger.formatParameters()
        }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (opened) {
                    disconnect()
                }
            }
        }
    }

    /**
     * Like every Async method below, this throws StarIO10InvalidOperationException unless a
     * successful open came first. The check is made under the lock, so it cannot overlap a running
     * open or close.
     */
    fun getStatusAsync(): Deferred<StarPrinterStatus> {
        Logger.createEntry(this).info {
            Logger.formatParameters()
        }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (!opened) {
                    val e = StarIO10InvalidOperationException("Not opened.")

                    Logger.createEntry(this).info { Logger.formatError(e) }

                    throw e
                }

                fetchStatus(getStatusTimeout)
            }
        }
    }

    fun getSpoolJobStatusAsync(jobId: Int): Deferred<StarSpoolJobStatus> {
        Logger.createEntry(this).info {
            Logger.formatParameters(jobId)
        }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (!opened) {
                    val e = StarIO10InvalidOperationException("Not opened.")

                    Logger.createEntry(this).info { Logger.formatError(e) }

                    throw e
                }

                fetchSpoolJobStatus(jobId, getStatusTimeout)
            }
        }
    }

    fun getSpoolJobStatusListAsync(size: Int): Deferred<List<StarSpoolJobStatus>> {
        Logger.createEntry(this).info {
            Logger.formatParameters(size)
        }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (!opened) {
                    val e = StarIO10InvalidOperationException("Not opened.")

                    Logger.createEntry(this).info { Logger.formatError(e) }

                    throw e
                }

                fetchSpoolJobStatusList(size, getStatusTimeout)
            }
        }
    }

    /**
     * The StarXpand command text is turned into bytes using the detected emulation and model. If
     * information is null, both fall back to Unknown.
     */
    fun printAsync(command: String): Deferred<Unit> {
        Logger.createEntry(this).info { Logger.formatParameters(command) }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (!opened) {
                    val e = StarIO10InvalidOperationException("Not opened.")
                    Logger.createEntry(this).info { Logger.formatError(e) }
                    throw e
                }

                sendData(
                    StarXpandCommandParser(
                        information?.emulation ?: StarPrinterEmulation.Unknown,
                        information?.model ?: StarPrinterModel.Unknown
                    ).parse(command).toList(),
                    printTimeout
                )
            }
        }
    }

    /**
     * Same parsing as printAsync, but the bytes are submitted as a spool job, and the Deferred
     * yields the job id returned by printControl.spool.
     */
    fun printAsync(
        command: String,
        starSpoolJobSettings: StarSpoolJobSettings,
    ): Deferred<Int> {
        Logger.createEntry(this).info { Logger.formatParameters(command) }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (!opened) {
                    val e = StarIO10InvalidOperationException("Not opened.")

                    Logger.createEntry(this).info { Logger.formatError(e) }

                    throw e
                }

                spoolJob(
                    StarXpandCommandParser(
                        information?.emulation ?: StarPrinterEmulation.Unknown,
                        information?.model ?: StarPrinterModel.Unknown
                    ).parse(command).toList(),
                    starSpoolJobSettings,
                    printTimeout
                )
            }
        }
    }

    /**
     * The bytes are sent unchanged, without passing through StarXpandCommandParser.
     */
    fun printRawDataAsync(data: List<Byte>): Deferred<Unit> {
        Logger.createEntry(this).info { Logger.formatParameters(data) }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (!opened) {
                    val e = StarIO10InvalidOperationException("Not opened.")

                    Logger.createEntry(this).info { Logger.formatError(e) }

                    throw e
                }

                sendData(data, printTimeout)
            }
        }
    }


    /**
     * starConfiguration is passed to readConfiguration as its password argument and reads the User
     * area. When omitted, it is null.
     */
    fun getStarConfigurationAsync(
        starConfiguration: String? = null,
    ): Deferred<String> {
        Logger.createEntry(this).info { Logger.formatParameters() }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (!opened) {
                    val e = StarIO10InvalidOperationException("Not opened.")

                    Logger.createEntry(this).info { Logger.formatError(e) }

                    throw e
                }

                readConfiguration(ConfigArea.User, starConfiguration, starConfigurationTimeout)
            }
        }
    }

    /**
     * Reads the Factory area and never passes a password.
     */
    fun getDefaultStarConfigurationAsync(): Deferred<String> {
        Logger.createEntry(this).info { Logger.formatParameters() }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (!opened) {
                    val e = StarIO10InvalidOperationException("Not opened.")

                    Logger.createEntry(this).info { Logger.formatError(e) }

                    throw e
                }

                readConfiguration(ConfigArea.Factory, null, starConfigurationTimeout)
            }
        }
    }

    fun setStarConfigurationAsync(
        starConfiguration: String,
    ): Deferred<StarConfigurationSetResult> {
        Logger.createEntry(this).info { Logger.formatParameters() }

        return scope.async {
            val m = getMutex()

            m.withLock {
                if (!opened) {
                    val e = StarIO10InvalidOperationException("Not opened.")

                    Logger.createEntry(this).info { Logger.formatError(e) }

                    throw e
                }

                sendStarConfiguration(starConfiguration, starConfigurationTimeout)
            }
        }
    }

    /**
     * A single Stopwatch covers the whole sequence, and each step receives the timeout minus the
     * elapsed time. For example, with timeout 10000, if opening the port takes 3000 ms,
     * detectInformation gets 7000.
     */
    private fun connect(timeout: Int) {
        val monitor = Stopwatch().also { it.start() }

        // With auto-switch on, the port is first tried on the interfaces known for this printer. A
        // null result, meaning no identifier was found, falls back to opening the configured
        // interface. An exception from openConnectedPort skips that fallback.
        val port = (if (connectionSettings.autoSwitchInterface) {
            openConnectedPort(timeout - monitor.getElapsedMillis().toInt(), context)
        } else {
            null
        })
            ?: PortManager.open(
                connectionSettings.interfaceType,
                connectionSettings.identifier,
                timeout - monitor.getElapsedMillis().toInt(),
                context
            )

        // Everything from here on runs against an open port. Any failure clears and closes that
        // port and drops printerPort, so the next openAsync starts from nothing.
        try {
            val information =
                detectInformation(port, timeout - monitor.getElapsedMillis().toInt(), context)

            Logger.createEntry(this).info { "information - " + information }

            // This check runs even when information came preset and detection was skipped.
            if (!isSupportedModel(information.model)) {
                val e = StarIO10UnsupportedModelException("Not supported model.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            val pp = PrinterPortFactory.create(
                port,
                information.emulation,
                model = information.model
            )
            printerPort = pp

            pp.sendPrintControl(timeout - monitor.getElapsedMillis().toInt())

            // The identifiers read from the printer are saved through AutoSwitchManager. Later
            // opens can then resolve them and reach the printer on another interface.
            if (information.model.supportsAutoSwitchInterface() && connectionSettings.autoSwitchInterface) {
                val si = AutoSwitchManager.identify(
                    pp,
                    timeout - monitor.getElapsedMillis().toInt()
                )

                si.specifiedIdentifier = connectionSettings.identifier

                AutoSwitchManager.save(si, context)

                information.connectionIdentifier = si
            }

            this.information = information

            printControl = PrinterControlFactory.create(
                pp,
                information.model
            )

            this.monitor?.getCancellationToken(pp)

            // The handler only launches closeAsync and returns at once. The close then queues on
            // the Mutex behind any running operation, and any error from it is discarded.
            this.monitor?.errorHandler = object : MonitorErrorHandler {
                override fun onError(e: StarIO10Exception) {
                    scope.launch {
                        try {
                            closeAsync().await()
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }

            this.monitor?.setModel(information.model)
            // Monitoring runs for the whole open period. disconnect stops it, so the two
            // calls must stay paired.
            this.monitor?.restartMonitoring()

            // Reached only when every step above succeeded, so opened implies that printerPort and
            // printControl were built by this connect.
            opened = true
        } catch (e: Exception) {
            port.clearBuffer()
            PortManager.close(port)
            printerPort = null

            throw e
        }
    }

    /**
     * Returns null when no identifier can be found, which tells connect to open the configured
     * interface directly. A stored connectionIdentifier is used only when allIdentifierSet()
     * reports it complete; otherwise the identifier is resolved.
     */
    private fun openConnectedPort(timeout: Int, context: Context): RawPort? {
        val info = information
        val identifier: StarConnectionIdentifier? =
            if (info != null && info.connectionIdentifier.allIdentifierSet()) {
                info.connectionIdentifier
            } else {
                resolveIdentifier(context)
            }

        return if (identifier != null) {
            openPort(
                connectionSettings.interfaceType,
                connectionSettings.identifier,
                identifier, timeout, context
            )
        } else {
            null
        }
    }

    /**
     * First tries resolving the identifier from stored information. Failing that, it builds one
     * from connectionSettings: a Lan identifier goes into macAddress, a Bluetooth one into
     * bluetoothAddress, and a Usb one into usbSerialNumber.
     */
    private fun resolveIdentifier(context: Context): StarConnectionIdentifier? {
        val identifier: StarConnectionIdentifier? = information?.let {
            AutoSwitchManager.resolve(it.connectionIdentifier, context)
        }

        if (identifier != null) {
            return identifier
        }

        val si = StarConnectionIdentifier()

        when (connectionSettings.interfaceType) {
            InterfaceType.Lan -> {
                si.macAddress = connectionSettings.identifier
            }

            InterfaceType.Bluetooth -> {
                si.bluetoothAddress = connectionSettings.identifier
            }

            InterfaceType.Usb -> {
                si.usbSerialNumber = connectionSettings.identifier
            }

            else -> {
                // Interface types other than Lan, Bluetooth and Usb throw IllegalStateException,
                // which leaves connect before any port is opened.
                throw IllegalStateException()
            }
        }
        si.specifiedIdentifier = connectionSettings.identifier
        si.unifyFormat()

        return AutoSwitchManager.resolve(si, context)
    }

    /**
     * Each round first tries the base interface, then USB, Bluetooth and LAN from
     * connectionIdentifier, skipping the base type and any null address. Open errors are
     * swallowed, and the loop ends only through one of the breaks.
     */
    private fun openPort(
        baseInterfaceType: InterfaceType,
        baseIdentifier: String,
        connectionIdentifier: StarConnectionIdentifier,
        timeout: Int,
        context: Context,
    ): RawPort {
        val monitor = Stopwatch().also { it.start() }
        var c: RawPort? = null

        // Try each known interface in turn, with a longer attempt timeout every round, until one opens or time runs out.
        var i = 0
        while (true) {
            // The per-attempt timeout grows each round: 2000, 3000, 4000 and so on. It is cut to
            // the remaining budget when it would overrun. For example, with timeout 10000, elapsed
            // 8500 and t 4000, the attempt gets 1500.
            val t = 2000 + 1000 * i++

            try {
                c = PortManager.open(
                    baseInterfaceType,
                    baseIdentifier,
                    if (monitor.getElapsedMillis() + t >= timeout) {
                        timeout - monitor.getElapsedMillis().toInt()
                    } else {
                        t
                    }, context
                )
            } catch (ignored: Exception) {
            }

            // Checked after every attempt, so a success stops the search at once, and the search
            // also stops as soon as elapsed time passes the budget.
            if (c != null || timeout < monitor.getElapsedMillis()) {
                break
            }

            try {
                val usbSerialNumber = connectionIdentifier.usbSerialNumber
                if ((baseInterfaceType != InterfaceType.Usb) && usbSerialNumber != null) {
                    c = PortManager.open(
                        InterfaceType.Usb,
                        usbSerialNumber,
                        if (monitor.getElapsedMillis() + t >= timeout) {
                            timeout - monitor.getElapsedMillis().toInt()
                        } else {
                            t
                        }, context
                    )
                }
            } catch (ignored: Exception) {
            }

            if ((c != null) || timeout < monitor.getElapsedMillis()) {
                break
            }

            try {
                val bluetoothAddress = connectionIdentifier.bluetoothAddress
                if ((baseInterfaceType != InterfaceType.Bluetooth) && bluetoothAddress != null) {
                    c = PortManager.open(
                        InterfaceType.Bluetooth,
                        bluetoothAddress,
                        if (monitor.getElapsedMillis() + t >= timeout) {
                            timeout - monitor.getElapsedMillis().toInt()
                        } else {
                            t
                        },
                        context
                    )
                }
            } catch (ignored: Exception) {
            }

            if ((c != null) || timeout < monitor.getElapsedMillis()) {
                break
            }

            try {
                val macAddress = connectionIdentifier.macAddress
                if ((baseInterfaceType != InterfaceType.Lan) && macAddress != null) {
                    c = PortManager.open(
                        InterfaceType.Lan,
                        macAddress,
                        if (monitor.getElapsedMillis() + t >= timeout) {
                            timeout - monitor.getElapsedMillis().toInt()
                        } else {
                            t
                        }, context
                    )
                }
            } catch (ignored: Exception) {
            }

            if ((c != null) || timeout < monitor.getElapsedMillis()) {
                break
            }
        }

        // c can only be null here after the budget ran out without any interface opening.
        if (c == null) {
            val e = StarIO10CommunicationException("Open failed.")

            Logger.createEntry(this).info { Logger.formatError(e) }

            throw e
        }

        return c
    }

    /**
     * printerPort and printControl are left in place. The opened check in each Async method is
     * what keeps them from being used after close.
     */
    private fun disconnect() {
        monitor?.stopMonitoring()

        printerPort?.clearBuffer()

        printerPort?.let { PortManager.close(it) }

        opened = false
    }

    /**
     * Returns the existing information object, changed in place, or a new one. The printer is
     * probed only when the model or emulation is Unknown or the model is marked as estimated. For
     * example, preset information with a known model and emulation is returned untouched.
     */
    private fun detectInformation(
        port: RawPort,
        timeout: Int,
        context: Context,
    ): StarPrinterInformation {
        val monitor = Stopwatch().also { it.start() }

        val r = information ?: StarPrinterInformation()

        if (r.model == StarPrinterModel.Unknown ||
            r.emulation == StarPrinterEmulation.Unknown || r.isModelEstimated
        ) {
            val ii = PrinterFactory.detect(port, context)

            // The probe gets only what is left of the timeout passed in by connect.
            ii.setChannel(timeout - monitor.getElapsedMillis().toInt())

            // Detection that cannot settle both the model and the emulation fails here with
            // StarIO10UnsupportedModelException, and the port is then closed by connect's catch.
            if (ii.getModel() == StarPrinterModel.Unknown ||
                ii.emulation == StarPrinterEmulation.Unknown
            ) {
                val e = StarIO10UnsupportedModelException("Not supported model.")
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            r.model = (ii.getModel())

            r.emulation = ii.emulation
        }

        return r
    }

    /**
     * These helpers throw IllegalStateException when printerPort or printControl is missing. The
     * callers run them only after the opened check.
     */
    private fun fetchStatus(timeout: Int): StarPrinterStatus {
        return printerPort?.getStatus(timeout) ?: throw IllegalStateException()
    }

    private fun fetchSpoolJobStatus(
        spoolJobId : Int, timeout: Int
    ): StarSpoolJobStatus {
        return printControl?.getSpoolJobStatus(spoolJobId, timeout) ?: throw IllegalStateException()
    }

    private fun fetchSpoolJobStatusList(size: Int, timeout: Int): List<StarSpoolJobStatus> {
        return printControl?.getSpoolJobs(size, timeout) ?: throw IllegalStateException()
    }

    private fun sendData(data: List<Byte>, timeout: Int) {
        printControl?.printData(data, timeout) ?: throw IllegalStateException()
    }

    private fun spoolJob(
        data: List<Byte>,
        starSpoolJobSettings: StarSpoolJobSettings,
        timeout: Int,
    ): Int {
        val pc = printControl ?: throw IllegalStateException()

        // Uses the app's label resource when it has one, otherwise the package name.
        val applicationName = if (context.applicationInfo.labelRes != 0) {
            context.getString(context.applicationInfo.labelRes)
        } else {
            context.applicationInfo.packageName
        }

        return pc.spool(
            data, starSpoolJobSettings,
            SpoolJobAdditionalInfo(
                printerName = "",
                printerIp = if (connectionSettings.interfaceType == InterfaceType.Lan) {
                    printerPort?.rawPort?.name?.let {
                        AddressFormatter.normalizeAddress(it)
                    }.toString()
                } else {
                    ""
                },
                applicationName = applicationName,
                hostModelName = Build.MODEL,
                hostOS = "Android" + Build.VERSION.RELEASE,
            ),
            timeout
        )
    }

    /**
     * password is whatever the caller supplied for the User area, and always null for the Factory
     * area.
     */
    private fun readConfiguration(area: ConfigArea, password: String?, timeout: Int): String {
        return printControl?.readStarConfig(area, password, timeout) ?: throw IllegalStateException()
    }

    private fun sendStarConfiguration(
        starConfig: String, timeout: Int,
    ): StarConfigurationSetResult {
        return printControl?.setStarConfig(starConfig, timeout) ?: throw IllegalStateException()
    }
}
