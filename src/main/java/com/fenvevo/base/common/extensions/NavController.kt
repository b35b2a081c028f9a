package com.fenvevo.base.common.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates with [direction] only when the current destination has its action.
 */
fun NavController.navigateSafe(direction: NavDirections) {
    // Returns silently when there is no current destination or it lacks this action, avoiding the
    // exception navigate would throw, e.g. after a double tap.
    currentDestination?.getAction(direction.actionId) ?: return
    navigate(direction)
}
