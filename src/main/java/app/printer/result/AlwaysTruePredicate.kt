/*
 * A view predicate that accepts every view, ignoring its argument.
 */
package app.printer.result

import android.view.View

object AlwaysTruePredicate : (View) -> Boolean {

    override fun invoke(view: View): Boolean = true
}
