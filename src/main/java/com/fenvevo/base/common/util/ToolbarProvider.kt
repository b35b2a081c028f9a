package com.fenvevo.base.common.util

/**
 * Implemented by the activity or fragment that holds the toolbar of the screens inside it.
 */
interface ToolbarProvider {
    /**
     * Returns null when the provider has no toolbar setup to offer.
     */
    fun getToolbarConfiguration(): ToolbarConfiguration?
}
