/*
 * Base for parsers that yield a title and a subtitle; each getter throws IllegalStateException
 * until its value is set.
 */
package com.starmicronics.stario10.commandparser

internal abstract class TextFieldParser: CommandParser {
    private var titleValue: String? = null
    var title: String
        get() = this.titleValue ?: throw IllegalStateException("Parse is not succeeded.")
        set(value) {
            this.titleValue = value
        }

    private var subtitleValue: String? = null
    var subtitle: String
        get() = this.subtitleValue ?: throw IllegalStateException("Parse is not succeeded.")
        set(value) {
            this.subtitleValue = value
        }
}
