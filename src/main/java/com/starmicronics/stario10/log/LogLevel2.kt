/*
 * Lists the log levels; info is the only one.
 */
package com.starmicronics.stario10.log

internal enum class LogLevel2 {
    info,
}
