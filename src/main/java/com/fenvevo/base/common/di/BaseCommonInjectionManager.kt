package com.fenvevo.base.common.di

/**
 * Holds the graph the base-common layer injects from.
 */
object BaseCommonInjectionManager {
    /**
     * Volatile, so a graph set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var baseCommonComponent: BaseCommonComponent? = null

    @JvmStatic
    fun setBaseCommonComponent(component: BaseCommonComponent) {
        // A later call replaces the graph set before.
        baseCommonComponent = component
    }
}
