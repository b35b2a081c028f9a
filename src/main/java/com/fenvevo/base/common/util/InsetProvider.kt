package com.fenvevo.base.common.util

/**
 * Marks the activity or fragment that hands insets to the screens inside it.
 */
interface InsetProvider
