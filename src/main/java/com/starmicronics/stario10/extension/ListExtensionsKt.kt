/*
 * Removes the elements from fromIndex up to but not including toIndex by clearing a subList view
 * of the list.
 */
package com.starmicronics.stario10.extension

internal fun <T> MutableList<T>.removeRange(fromIndex: Int, toIndex: Int) =
    subList(fromIndex, toIndex).clear()
