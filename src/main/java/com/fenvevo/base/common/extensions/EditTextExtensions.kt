package com.fenvevo.base.common.extensions

import android.text.Editable
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.getSystemService

/**
 * Focuses this field and shows the soft keyboard once the view is ready.
 */
fun EditText.showKeyboard() {
    run {
        // Posting defers focus and the keyboard request until the view is attached, when a window
        // token exists.
        post {
            requestFocus()
            val systemService = context.getSystemService<InputMethodManager>()
            // The flag value 1 is InputMethodManager.SHOW_IMPLICIT; a null service leaves the
            // keyboard hidden.
            systemService?.showSoftInput(this, 1)
        }
    }
}

/**
 * Returns `this` editable text as string if not null, `""` otherwise.
 */
val Editable?.text: String
    get() = this?.toString().orEmpty()

/**
 * Limits the number of characters a user can input in this [EditText] field
 *
 * @param maxLength the maximum character length. Must be greater or equal to 1
 */
fun EditText.maxLength(maxLength: Int) {

    require(maxLength >= 1) { "The maxLength parameter cannot be less than 1" }

    val lengthLimitFilter = InputFilter.LengthFilter(maxLength)
    // Replaces every existing input filter rather than adding to them.
    filters = arrayOf(lengthLimitFilter)
}
