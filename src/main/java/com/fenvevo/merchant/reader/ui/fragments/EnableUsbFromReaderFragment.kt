/*
 * Fragment screen telling the user to turn on USB on the reader, built on the parent connect
 * fragment, which reads the three status properties and calls initButtonsText to fill its shared
 * layout. This subclass only supplies a warning icon on a notify-coloured circle, a retry label on
 * the left button, and an extra close button.
 */
package com.fenvevo.merchant.reader.ui.fragments

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.util.DrawableUtils
import resources.DrawableLoader

class EnableUsbFromReaderFragment : GarneTecGenericConnectFragment() {
    /**
     * Tints the circle with the colour behind the theme attribute, resolved from the current
     * context on each read.
     */
    override val statusImageBackground: Drawable
        get() = DrawableUtils.getColoredDrawable(
            context,
            R.drawable.generic_circle,
            at.ready2order.ready2orderpos.R.attr.sumupColorNotify
        )

    override val statusImageIcon: Drawable
        get() = DrawableLoader.getDrawable(
            requireContext(),
            R.drawable.sumup_vector_warning
        )

    override val statusText: String
        get() = getString(R.string.sumup_turn_on_usb_from_reader)

    override fun initButtonsText() {
        setLeftButtonText(R.string.sumup_btn_retry)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with the parent's view as root appends the close-button layout as a child of
        // that view. The inflate result is that same root, so the view from super is returned as
        // is.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        getLayoutInflater(savedInstanceState).inflate(
            R.layout.sumup_button_close,
            view as ViewGroup?
        )
        return view
    }
}
