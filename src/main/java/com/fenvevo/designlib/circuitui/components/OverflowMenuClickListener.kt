/*
 * Adapts a no-argument lambda to View.OnClickListener, ignoring the clicked view.
 */
package com.fenvevo.designlib.circuitui.components

import android.view.View

class OverflowMenuClickListener(val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = action()
}
