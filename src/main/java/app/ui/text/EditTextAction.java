/*
 * Runnable that pairs an EditText with an action code so a text-field call can be posted and run
 * later; run sends code 0 to the extension helper's a and every other code to the text field
 * component's a.
 */
package app.ui.text;

import android.widget.EditText;

import com.fenvevo.base.common.extensions.EditTextExtensionsKt;
import com.fenvevo.designlib.circuitui.components.SumUpTextField;

public final class EditTextAction implements Runnable {

	// Selects which of the two deferred EditText actions runs.
	public final int action;
	public final EditText editText;

	public EditTextAction(EditText editText, int i) {
		this.action = i;
		this.editText = editText;
	}

	@Override
	public final void run() {
		switch (this.action) {
			case 0:
				EditTextExtensionsKt.a(this.editText);
				return;
			default:
				SumUpTextField.a(this.editText);
		}
	}
}
