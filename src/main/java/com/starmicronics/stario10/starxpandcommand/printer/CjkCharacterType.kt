/*
 * The four CJK character types: Japanese, both Chinese scripts, and Korean.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class CjkCharacterType {
    Japanese,
    SimplifiedChinese,
    TraditionalChinese,
    Korean
}
