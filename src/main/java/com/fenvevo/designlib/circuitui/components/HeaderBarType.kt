package com.fenvevo.designlib.circuitui.components

/**
 * Which way a [SumUpHeaderBar] leaves its screen: back (navigational) or close (closable).
 */
enum class HeaderBarType {
    Navigational,
    Closable,
}
