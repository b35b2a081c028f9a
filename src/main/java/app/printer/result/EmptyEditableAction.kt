/*
 * A no-op Editable callback for places that require some action.
 */
package app.printer.result

import android.text.Editable

object EmptyEditableAction : (Editable?) -> Unit {

    override fun invoke(editable: Editable?) = Unit
}
