/*
 * Character encodings a display can use, chosen by language or by code page.
 */
package com.starmicronics.stario10.starxpandcommand.display

enum class CharacterEncodingType {
    Japanese,
    SimplifiedChinese,
    TraditionalChinese,
    Korean,
    CodePage
}
