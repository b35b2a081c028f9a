/*
 * Tells a drawer opened by a printer command apart from one opened by hand.
 */
package com.starmicronics.stario10

enum class DrawerOpenedMethod {
    ByCommand,
    ByHand
}
