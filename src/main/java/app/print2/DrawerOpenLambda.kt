/*
 * A stateless document step whose only action is to ask the scope to open the drawer.
 */
package app.print2

import app.printer.dsl.DocumentScope

/**
 * Opens the cash drawer.
 */
internal object DrawerOpenLambda : (DocumentScope) -> Unit {
    override fun invoke(scope: DocumentScope) {
        scope.openDrawer()
    }
}
