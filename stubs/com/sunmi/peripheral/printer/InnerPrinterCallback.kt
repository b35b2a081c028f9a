// Stand-in for the Sunmi printer library's InnerPrinterCallback (com.sunmi.peripheral.printer): the service
// connection that hands the bound printer service on; only the members the app calls.
package com.sunmi.peripheral.printer

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

abstract class InnerPrinterCallback : ServiceConnection {
    abstract fun onConnected(service: SunmiPrinterService)

    abstract fun onDisconnected()

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = SunmiPrinterService.Stub.asInterface(binder)
        if (service != null) onConnected(service) else onDisconnected()
    }

    override fun onServiceDisconnected(name: ComponentName?) = onDisconnected()
}
