package com.fenvevo.base.common.extensions

import android.view.inputmethod.InputMethodManager

import androidx.core.content.getSystemService

import com.fenvevo.designlib.circuitui.components.SumUpTextField

/**
 * Hides the keyboard on call on the current TextField.
 */
fun SumUpTextField.hideKeyboard() {
    val inputMethodManager = context.getSystemService<InputMethodManager>()
    // A flags value of 0 hides the keyboard unconditionally.
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}
