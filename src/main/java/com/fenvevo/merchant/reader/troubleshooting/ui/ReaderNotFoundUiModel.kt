/*
 * Describes what the reader-not-found screen shows. There are two fixed variants, and both carry
 * the same set of display properties.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R

/**
 * Each variant overrides the open properties with its own constructor values and passes the same
 * values up. canNavigateBack is not open, so each variant fixes it in its super call.
 */
sealed class ReaderNotFoundUiModel(
    @StringRes open val title: Int,
    @StringRes open val description: Int,
    open val isHelpCtaVisible: Boolean,
    open val isNewSetupBtnVisible: Boolean,
    val canNavigateBack: Boolean,
    @DrawableRes open val readerImg: Int,
    @StringRes open val primaryBtnText: Int,
) {

    /**
     * Used when the serial is known: back navigation is off and the primary button is always the
     * retry text. Only this variant lets the caller decide whether the new-setup button shows.
     */
    data class ReaderWithKnownSerialNumber(
        @StringRes override val title: Int,
        @StringRes override val description: Int,
        override val isHelpCtaVisible: Boolean,
        override val isNewSetupBtnVisible: Boolean,
        @DrawableRes override val readerImg: Int,
    ) : ReaderNotFoundUiModel(
        title = title,
        description = description,
        isHelpCtaVisible = isHelpCtaVisible,
        isNewSetupBtnVisible = isNewSetupBtnVisible,
        canNavigateBack = false,
        readerImg = readerImg,
        primaryBtnText = R.string.sumup_btn_retry,
    )

    /**
     * Used when the serial is unknown: the new-setup button is always hidden, back navigation is
     * allowed, and the caller supplies the primary button text.
     */
    data class ReaderWithUnknownSerialNumber(
        @StringRes override val title: Int,
        @StringRes override val description: Int,
        override val isHelpCtaVisible: Boolean,
        @DrawableRes override val readerImg: Int,
        @StringRes override val primaryBtnText: Int,
    ) : ReaderNotFoundUiModel(
        title = title,
        description = description,
        isHelpCtaVisible = isHelpCtaVisible,
        isNewSetupBtnVisible = false,
        canNavigateBack = true,
        readerImg = readerImg,
        primaryBtnText = primaryBtnText,
    )
}
