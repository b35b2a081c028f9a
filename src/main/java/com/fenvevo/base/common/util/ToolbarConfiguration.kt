package com.fenvevo.base.common.util

import androidx.appcompat.widget.Toolbar

/**
 * Bundles the [Toolbar] that should be used by the connected screen and a boolean property that
 * states if the navigation of this toolbar is handled by the activity.
 *
 * @property toolbar
 *   The toolbar which should be used by the connected screen.
 * @property managesOwnNavigation
 *   Specifies if this screen manages its own navigation of the toolbar.
 */
data class ToolbarConfiguration(
    val toolbar: Toolbar,
    val managesOwnNavigation: Boolean,
)
