package com.fenvevo.merchant.reader.helpers

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import javax.inject.Inject

/**
 * Turns Bluetooth off and on again, which recovers a stuck Bluetooth stack.
 */
class BluetoothStateChangeHelper @Inject constructor() {

    fun interface Callback {
        fun onComplete()
    }

    /**
     * Switches the adapter off and back on; [callback] runs once it is on again (at once when the
     * device has no adapter).
     */
    @SuppressLint("MissingPermission")
    fun toggleBluetooth(bluetoothHelper: BluetoothHelper, callback: Callback) {
        // With no adapter, no receiver is registered and the callback runs synchronously.
        val adapter = bluetoothHelper.adapter ?: return callback.onComplete()
        // The receiver is registered and unregistered on the application context, so both calls
        // use the same context even if the calling screen has gone.
        val context = bluetoothHelper.context.applicationContext
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    // The off state was reached, so the adapter is turned back on. If enable() is
                    // refused, no STATE_ON follows, so the helper finishes here.
                    BluetoothAdapter.STATE_OFF -> if (!adapter.enable()) {
                        context.unregisterReceiver(this)
                        callback.onComplete()
                    }
                    BluetoothAdapter.STATE_ON -> {
                        context.unregisterReceiver(this)
                        callback.onComplete()
                    }
                }
            }
        }
        // The receiver is registered before the state change is requested, so the broadcast cannot
        // arrive before it is listening.
        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        // If the adapter starts off, only enable() is called, and the callback then runs on
        // STATE_ON.
        val started = if (adapter.isEnabled) adapter.disable() else adapter.enable()
        // A refused request sends no broadcast, so the receiver is removed and the callback runs
        // at once.
        if (!started) {
            context.unregisterReceiver(receiver)
            callback.onComplete()
        }
    }
}
