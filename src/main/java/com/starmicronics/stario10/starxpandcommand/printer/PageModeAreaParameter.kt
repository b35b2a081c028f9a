/*
 * A page mode area: x and y origin plus width and height, as doubles.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class PageModeAreaParameter(val x: Double, val y: Double, val width: Double, val height: Double)
