/*
 * Width and height scale factors for magnified output, kept exactly as given.
 */
package com.starmicronics.stario10.starxpandcommand

class MagnificationParameter(val width: Int, val height: Int)
