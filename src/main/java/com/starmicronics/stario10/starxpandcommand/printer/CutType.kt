/*
 * Enumerates four cut kinds: Full and Partial, plus Direct variants of each.
 */
package com.starmicronics.stario10.starxpandcommand.printer

/**
 * カットの種類
 */
enum class CutType {
    Full, // 完全に切断
    Partial, // 部分的に切断
    FullDirect,
    PartialDirect
}
