package com.fenvevo.base.common.util

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * Returns the [com.fenvevo.base.common.util.ToolbarProvider] or null. First, it checks if the current
 * activity is the toolbar provider, then, if the fragment is the toolbar provider, if not it checks
 * if one of its parents is the toolbar provider.
 */
fun Fragment.findToolbarProvider(): ToolbarProvider? {
    // Checks the activity first, then this fragment, then its parents.
    return if (requireActivity() is ToolbarProvider) {
        requireActivity() as ToolbarProvider
    } else if (this is ToolbarProvider) {
        this
    } else {
        parentFragment?.findToolbarProvider()
    }
}

fun <T : Toolbar> Fragment.findToolbar(): T? {
    // Unchecked cast; a different toolbar subtype yields null at this call.
    return findToolbarProvider()?.getToolbarConfiguration()?.toolbar as? T
}
