/*
 * A list row made of a title, an optional description, a radio button and a divider, inflated into
 * this ConstraintLayout. Child views are looked up lazily by id on first access. A click listener
 * set in init is replaced once a title is set. setChecked keeps the row background and the radio
 * button's state in step.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import at.ready2order.ready2orderpos.R
import extensions.hide
import extensions.show
import helpers.ItemClickListener
import theming.resolveThemeAttr

class SumUpRadioButtonItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The lookup runs on first access, after init has inflated the layout. NONE skips locking, so
     * these must be used only from the UI thread.
     */
    private val titleLazy = lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.item_title) }
    private val descriptionLazy = lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.item_description) }
    private val radioButtonLazy = lazy(LazyThreadSafetyMode.NONE) { findViewById<RadioButton>(R.id.radio_button) }
    private val dividerLazy = lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.divider) }

    private val titleView
        get() = titleLazy.value

    private val descriptionView
        get() = descriptionLazy.value

    val radioButtonView
        get() = radioButtonLazy.value

    private val divider
        get() = dividerLazy.value

    init {
        // Attaches the inflated layout directly to this view.
        inflate(context, R.layout.sumup_radio_button_list_item, this)
        isClickable = true
        isFocusable = true
        // Whole-row clicks are handled by ItemClickListener. This one stays in place only until
        // setTitle installs another.
        setOnClickListener(ItemClickListener(this, 1))
        setPadding(0, 0, 0, 0)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
        // Replaces the row's init listener with one built with a different number.
        setOnClickListener(ItemClickListener(this, 0))
    }

    fun setDescription(description: CharSequence?) {
        // Null or empty hides the description, but its old text is kept.
        if (description.isNullOrEmpty()) {
            descriptionView.hide()
        } else {
            descriptionView.apply {
                show()
                text = description
                // The description gets its own listener, so taps on it do not reach the row's
                // listener.
                setOnClickListener(ItemClickListener(this@SumUpRadioButtonItem, 2))
            }
        }
    }

    fun setChecked(checked: Boolean) {
        // Checked rows use the accent background token and unchecked rows a transparent one, both
        // resolved from the current theme.
        setBackgroundColor(
            context.resolveThemeAttr(
                resId = when (checked) {
                    true -> R.attr.circuitUi_tokens_background_Accent
                    false -> R.attr.circuitUi_tokens_background_Transparent
                },
            ),
        )
        radioButtonView.isChecked = checked
    }

    companion object {
        const val defaultValue = 0
    }
}
