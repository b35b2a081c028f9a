/*
 * Switches label printing on or off with one enable flag.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class LabelParameter(val enable: Boolean)
