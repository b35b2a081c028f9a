/*
 * Abstract MaterialButton base with a fixed single-line, bold, centered look. Its height is set
 * from its size on every measure, and its text is rewritten on each setText. Icon placement goes
 * through setIconGravity, which reports rule breaks to ErrorReporter instead of applying them.
 * Subclasses supply textColorRes, which every measure reapplies as the icon tint.
 */
package app.printer.result

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import app.extensions.dimenPx
import app.extensions.resolveDimensionAttr
import app.extensions.resolveDrawableAttr
import app.extensions.toPx
import app.text.sanitize
import at.ready2order.ready2orderpos.R
import com.google.android.material.button.MaterialButton
import java.util.Locale

abstract class SumUpBaseButton(context: Context, attrs: AttributeSet) :
    MaterialButton(context, attrs) {
    /**
     * The initializer writes the backing field directly, so the setter and its padding only run on
     * later assignments, such as through setButtonSize.
     */
    open var size = ButtonSize.GIGA
        set(size) {
            field = size
            setPadding(context.dimenPx(size.marginRes))
        }

    /**
     * Whether the button shows a chevron for extra options
     */
    private var withExtraOptions = false

    abstract val textColorRes: Int

    init {
        this.setAllCaps(false)
        this.isClickable = true
        this.isFocusable = true
        this.maxLines = 1
        // This runs after the superclass constructor, so it checks text already set from XML
        // attributes. Longer text is reported but still shown unchanged.
        if (this.getText().length > 20) {
            ErrorReporter.report("Button text cannot exceed 20 characters")
        }
        this.setTextSize(
            resources.toPx(context.resolveDimensionAttr(R.attr.sumupButtonTextSize))
        )
        this.setTypeface(Typeface.DEFAULT_BOLD)
        this.setMaxWidth(context.resolveDimensionAttr(R.attr.sumupButtonMaxWidth).toInt())
        val minWidth = context.dimenPx(R.dimen.button_min_width)
        this.setButtonMinWidth(minWidth)
        this.setStateListAnimator(null)
        this.setGravity(Gravity.CENTER)
    }

    final override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Null becomes an empty string. Text that is entirely uppercase is lowercased before
        // sanitizing, e.g. "PAY" becomes "pay" while "Pay" is kept.
        val value = text?.toString().orEmpty()
        val textToSanitize =
            if (value.uppercase(Locale.getDefault()) == value) value.lowercase(Locale.getDefault()) else value
        super.setText(textToSanitize.sanitize(), type)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is forced to the GIGA or KILO theme height; the width spec passes through
        // unchanged.
        val buttonHeight =
            this.context.resolveDimensionAttr(if (size == ButtonSize.GIGA) R.attr.sumupButtonHeightGiga else R.attr.sumupButtonHeightKilo)
                .toInt()
        val heightSpec = View.MeasureSpec.makeMeasureSpec(buttonHeight, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpec)
        applyIconStyle(this.textColorRes)
    }

    fun setPadding(horizontalPadding: Int) {
        this.setPadding(horizontalPadding, 0, horizontalPadding, 0)
    }

    fun setButtonSize(buttonSize: ButtonSize) {
        this.size = buttonSize
    }

    fun setButtonMinWidth(minWidth: Int) {
        this.minWidth = minWidth
        this.setMinimumWidth(minWidth)
    }

    override fun setIconGravity(iconGravity: Int) {
        // Rules in order: KILO buttons take no icon gravity, end positions need withExtraOptions,
        // and anything else is applied. Rejected calls only report and leave the gravity as it
        // was.
        if (this.size == ButtonSize.KILO) {
            ErrorReporter.report("Cannot use icon for buttons with Kilo size")
        } else if ((iconGravity == MaterialButton.ICON_GRAVITY_END || iconGravity == MaterialButton.ICON_GRAVITY_TEXT_END) && !this.withExtraOptions) {
            ErrorReporter.report("Cannot use an icon at the right of a button. If you want to show a chevron for more options use the `sumupButtonWithExtraOptions` attribute.")
        } else {
            super.setIconGravity(iconGravity)
        }
    }

    fun setWithExtraOptions(withExtraOptions: Boolean) {
        // The flag is set before showChevron so that its ICON_GRAVITY_END passes the check in
        // setIconGravity. Passing false does not remove a chevron already shown.
        this.withExtraOptions = withExtraOptions
        if (withExtraOptions) {
            showChevron()
        }
    }

    fun showChevron() {
        this.setIcon(this.context.resolveDrawableAttr(R.drawable.sumup_ic_chevron_down_24))
        this.setIconTint(ContextCompat.getColorStateList(this.context, this.textColorRes))
        this.setIconGravity(MaterialButton.ICON_GRAVITY_END)
    }

    // Sets the icon padding and tint
    fun applyIconStyle(textColorRes: Int) {
        this.iconPadding =
            context.dimenPx(R.dimen.button_icon_text_margin_giga)
        applyIconTint(textColorRes)
    }

    fun applyIconTint(textColorRes: Int) {
        if (withExtraOptions) {
            // With extra options, the whole chevron setup runs again using this.textColorRes, and
            // the argument is ignored.
            showChevron()
        } else {
            this.setIconTint(ContextCompat.getColorStateList(this.context, textColorRes))
        }
    }

    fun applyBackground(resId: Int) {
        this.background = this.context.resolveDrawableAttr(resId)
    }

    /**
     * marginRes is the horizontal padding the size setter applies on both sides.
     */
    enum class ButtonSize(@get:DimenRes val marginRes: Int) {
        GIGA(R.dimen.button_margin_giga),
        KILO(R.dimen.button_margin_kilo)
    }
}
