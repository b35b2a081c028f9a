/*
 * Twenty-one international character sets for the printer: the display enum's fourteen, in the
 * same order, followed by seven more ending with Legal.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class InternationalCharacterType {
    Usa,
    France,
    Germany,
    UK,
    Denmark,
    Sweden,
    Italy,
    Spain,
    Japan,
    Norway,
    Denmark2,
    Spain2,
    LatinAmerica,
    Korea,
    Ireland,
    Slovenia,
    Croatia,
    China,
    Vietnam,
    Arabic,
    Legal
}
