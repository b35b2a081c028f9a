/*
 * A display position given as whole-number x and y values.
 */
package com.starmicronics.stario10.starxpandcommand.display

class PositionParameter(val x: Int, val y: Int)
