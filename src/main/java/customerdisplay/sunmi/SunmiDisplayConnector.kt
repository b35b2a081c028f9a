/*
 * Drives a Sunmi customer display by binding to and starting SunmiDisplayService once overlay
 * permission is granted, then hands web views to that service. The service reference arrives later
 * through the ServiceConnection, so attachWebView may have to bind first and wait. stopDisplay
 * unbinds and sends a stop action.
 */
package customerdisplay.sunmi

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder

import androidx.appcompat.app.AppCompatActivity

import at.ready2order.customerdisplay.sunmi.SunmiDisplayService

import at.ready2order.customerdisplay.utils.OverlayPermissionRequestHandlerImpl

import display.DisplayManager

class SunmiDisplayConnector(val activity:AppCompatActivity, val gate:OverlayPermissionRequestHandlerImpl) : DisplayManager {
    var    service:SunmiDisplayService?=null
    var    bound=false

    val connection = object:ServiceConnection {
        override fun onServiceConnected(componentName:ComponentName, iBinder:IBinder) {
            val binder = iBinder as SunmiDisplayService.LocalBinder

            // service stays null until this callback runs, which is why attachWebView may have to
            // delay.
            service=binder.service
        }

        override fun onServiceDisconnected(componentName:ComponentName) {
        }
    }


    /**
     * Without permission nothing is started here; attachWebView binds later once the gate reports
     * the permission as granted.
     */
    init {
        if (gate.isGranted()) {
            bindAndStart()
        } else {
            gate.request()
        }
    }

    override fun attachWebView(transport:android.webkit.WebView.`WebViewTransport`) {
        // With no service yet and permission granted, this binds now and forwards after 2500 ms;
        // otherwise it forwards at once. If service is still null at that point, nothing is
        // attached.
        Handler(activity.mainLooper).postDelayed({ service?.attachWebView(transport) }, if (service == null && gate.isGranted()) {
            bindAndStart()

            2500L
        } else {
            0L
        })
    }

    fun bindAndStart() {
        val andReturn:Context=activity

        try {
            val action:Intent=Intent(andReturn, SunmiDisplayService::class.java).setAction("ACTION_START_FOREGROUND_SERVICE")

            andReturn.bindService(action, connection, Context.BIND_AUTO_CREATE)
            // Set once bindService returns without throwing, which tells stopDisplay to unbind.
            // Any exception from binding or starting is swallowed.
            bound=true

            andReturn.startService(action)
        }
        catch (_:Exception) {
        }
    }

    override fun stopDisplay() {
        val andReturn:Context=activity

        if (bound) andReturn.unbindService(connection)
        bound=false
        andReturn.startService(Intent(andReturn, SunmiDisplayService::class.java).setAction("ACTION_STOP_FOREGROUND_SERVICE"))
    }
}
