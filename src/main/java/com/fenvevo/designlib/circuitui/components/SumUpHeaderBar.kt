/*
 * A header bar view that inflates its own layout and reads its title, icons and style from XML
 * attributes. Public setters forward to private helpers that also set visibility: a blank title, a
 * zero resource id or a null drawable hides the matching child. The style chooses between two
 * navigation layouts, one with a single navigation icon and one with chevron and home icons.
 * setNavigationOnClickListener wires one action to all three, so whichever icon is visible
 * responds. onMeasure forces the height to the theme's action bar size.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ScrollView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import at.ready2order.ready2orderpos.R
import androidx.appcompat.R as AppCompatR
import androidx.core.view.isVisible
import app.printer.result.HeaderBarScrollListener
import com.fenvevo.designlib.circuitui.databinding.SumUpHeaderBarBinding
import com.fenvevo.designlib.circuitui.extensions.hide
import com.fenvevo.designlib.circuitui.extensions.show
import com.fenvevo.designlib.circuitui.extensions.resolveDimensionAttr

class SumUpHeaderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set once in init; every helper reaches the child views through it.
     */
    val binding: SumUpHeaderBarBinding

    init {
        // Inflation must come before bind, because bind looks up children already attached to this
        // view.
        LayoutInflater.from(context).inflate(R.layout.sumup_header_bar, this, true)
        binding = SumUpHeaderBarBinding.bind(this)
        // Only attributes from the XML and the theme are read, since no default style is passed.
        // The TypedArray is used only inside apply, before recycle() releases it.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SumUpHeaderBar,
            0,
            0,
        ).apply {
            setSuperscriptTitleText(getString(R.styleable.SumUpHeaderBar_superscriptTitle))
            setTitleText(getString(R.styleable.SumUpHeaderBar_title))
            // If the attribute is unset, getValue leaves resourceId at 0, and setActionItemIcon
            // then hides the action item.
            setActionItemIcon(
                TypedValue().also { getValue(R.styleable.SumUpHeaderBar_actionItemIcon, it) }.resourceId,
            )
            setOverflowMenuItem(
                TypedValue().also { getValue(R.styleable.SumUpHeaderBar_overflowMenuIcon, it) }.resourceId,
            )
            // An unset style falls back to defaultValue; first throws if no HeaderBarStyle has the
            // resulting value.
            setHeaderBarStyle(
                HeaderBarStyle.values().first {
                    it.value == getInt(R.styleable.SumUpHeaderBar_headerBarStyle, defaultValue)
                },
            )
        }.recycle()
    }

    fun setSuperscriptTitle(superscriptTitle: String) {
        setSuperscriptTitleText(superscriptTitle)
    }

    fun setTitle(titleText: String) {
        setTitleText(titleText)
    }

    fun setActionIcon(@DrawableRes resId: Int) {
        setActionItemIcon(resId)
    }

    fun setActionIcon(icon: Drawable?) {
        setActionItemIcon(icon)
    }

    fun setOverflowMenuIcon(@DrawableRes resId: Int) {
        setOverflowMenuItem(resId)
    }

    fun setOverflowMenuIcon(icon: Drawable?) {
        setOverflowMenuItem(icon)
    }

    fun setStyle(headerBarStyle: HeaderBarStyle) {
        setHeaderBarStyle(headerBarStyle)
    }

    /**
     * A navigational bar leaves through its back button, a closable one through its close button.
     */
    fun setStyle(headerBarType: HeaderBarType) {
        // Any other type hides both buttons.
        binding.backButton.isVisible = headerBarType == HeaderBarType.Navigational
        binding.closeButton.isVisible = headerBarType == HeaderBarType.Closable
    }

    /**
     * Each call replaces the back button's previous listener and returns this bar, so calls can be
     * chained.
     */
    fun onBackClick(action: () -> Unit): SumUpHeaderBar = apply {
        binding.backButton.setOnClickListener { action() }
    }

    /**
     * This binds closeText, a separate view from the close button that onCloseClick uses.
     */
    fun onCancelClick(action: () -> Unit): SumUpHeaderBar = apply {
        binding.closeText.setOnClickListener { action() }
    }

    fun onCloseClick(action: () -> Unit): SumUpHeaderBar = apply {
        binding.closeButton.setOnClickListener { action() }
    }

    /**
     * All three icons get the same action, and the current style decides which of them are
     * visible.
     */
    fun setNavigationOnClickListener(action: () -> Unit) {
        binding.navigationIcon.setOnClickListener(NavigationClickListener(action))
        binding.chevronNavigationIcon.setOnClickListener(ChevronClickListener(action))
        binding.homeNavigationIcon.setOnClickListener(HomeClickListener(action))
    }

    fun setOnActionItemClickListener(action: () -> Unit) =
        binding.actionItem.setOnClickListener(ActionItemClickListener(action))

    fun setOnOverflowMenuItemClickListener(action: () -> Unit) =
        binding.overflowMenuItem.setOnClickListener(OverflowMenuClickListener(action))

    /**
     * This replaces any scroll listener already on the given ScrollView.
     */
    fun setOnScrollHeaderBarDividingLine(scrollView: ScrollView) =
        scrollView.setOnScrollChangeListener(
            HeaderBarScrollListener(this),
        )

    /**
     * A resource id of 0 means no icon, so the item is hidden instead of being given an image.
     */
    private fun setActionItemIcon(@DrawableRes resId: Int) =
        binding.actionItem.run {
            if (resId == 0) hide() else apply {
                setImageResource(resId)
                show()
            }
        }

    private fun setActionItemIcon(icon: Drawable?) =
        binding.actionItem.run {
            if (icon == null) hide() else apply {
                setImageDrawable(icon)
                show()
            }
        }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // Resolved from the theme on every measure pass, so the bar always matches the current
        // theme's action bar height.
        val desiredHeight = context.resolveDimensionAttr(AppCompatR.attr.actionBarSize)

        // The EXACTLY height ignores whatever height the parent offers.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(desiredHeight.toInt(), MeasureSpec.EXACTLY),
        )
    }

    private fun setBackToHomeVisibility(visibility: Int) {
        binding.chevronNavigationIcon.setVisibility(visibility)
        binding.homeNavigationIcon.setVisibility(visibility)
    }

    /**
     * PRIMARY and MOSAIC_PRIMARY take the same path and differ only in the drawable they carry.
     */
    private fun setHeaderBarStyle(style: HeaderBarStyle) =
        when (style) {
            HeaderBarStyle.PRIMARY, HeaderBarStyle.MOSAIC_PRIMARY ->
                setUpPrimaryNavigationType(style.resId)

            HeaderBarStyle.SECONDARY ->
                setUpSecondaryNavigationType(style.resId)
        }

    private fun setOverflowMenuItem(@DrawableRes resId: Int) =
        binding.overflowMenuItem.run {
            if (resId == 0) hide() else apply {
                setImageResource(resId)
                show()
            }
        }

    private fun setOverflowMenuItem(icon: Drawable?) =
        binding.overflowMenuItem.run {
            if (icon == null) hide() else apply {
                setImageDrawable(icon)
                show()
            }
        }

    /**
     * The text is assigned even when hidden, so passing null or blank also clears old text; for
     * example, "  " hides the view.
     */
    private fun setSuperscriptTitleText(superscriptTitle: String?) =
        binding.superscriptTitleText.apply {
            text = superscriptTitle
            if (superscriptTitle.isNullOrBlank()) hide() else show()
        }

    private fun setTitleText(titleText: String?) =
        binding.titleText.apply {
            text = titleText
            if (titleText.isNullOrBlank()) hide() else show()
        }

    /**
     * Primary layout: the chevron and home icons are removed and only navigationIcon shows the
     * style's drawable.
     */
    private fun setUpPrimaryNavigationType(@DrawableRes icon: Int) =
        binding.apply {
            setBackToHomeVisibility(GONE)
            navigationIcon.run {
                visibility = VISIBLE
                setImageResource(icon)
            }
        }

    /**
     * Secondary layout: the style's drawable goes on the home icon, while the chevron keeps
     * whatever image its layout gives it.
     */
    private fun setUpSecondaryNavigationType(@DrawableRes icon: Int) =
        binding.apply {
            navigationIcon.visibility = GONE
            setBackToHomeVisibility(VISIBLE)
            homeNavigationIcon.setImageResource(icon)
        }

    companion object {
        /**
         * Fallback in init when the headerBarStyle attribute is absent.
         */
        const val defaultValue = 0
    }
}
