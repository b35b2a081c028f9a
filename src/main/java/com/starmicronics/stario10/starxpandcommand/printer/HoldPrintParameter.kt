/*
 * Switches hold print on or off with one enable flag.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class HoldPrintParameter(val enable: Boolean)
