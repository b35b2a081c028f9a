/*
 * Character encodings: the four CJK types of CjkCharacterType, plus CodePage.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class CharacterEncodingType {
    Japanese,
    SimplifiedChinese,
    TraditionalChinese,
    Korean,
    CodePage
}
