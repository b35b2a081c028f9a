/*
 * Tells whether a configuration change was applied or only accepted.
 */
package com.starmicronics.stario10

enum class StarConfigurationSetResult {
    Applied,
    Accepted
}
