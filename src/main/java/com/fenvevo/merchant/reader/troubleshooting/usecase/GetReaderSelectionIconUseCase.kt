/*
 * Maps a reader type to its icon in the reader selection list. The `when` is exhaustive, so a new
 * Reader.Type constant will not compile until it is given an icon. The three PIN_PLUS variants
 * share one icon, and each other type has its own.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import androidx.annotation.DrawableRes
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import javax.inject.Inject

public class GetReaderSelectionIconUseCase @Inject constructor() {

    @DrawableRes
    public operator fun invoke(reader: Reader.Type): Int {
        return when (reader) {
            Reader.Type.AIR -> R.drawable.reader_selection_air
            Reader.Type.AIR_LITE -> R.drawable.reader_selection_air_lite
            Reader.Type.THREE_G -> R.drawable.reader_selection_three_g
            Reader.Type.SOLO -> R.drawable.reader_selection_solo
            Reader.Type.SOLO_UL -> R.drawable.reader_selection_solo_lite
            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            -> R.drawable.reader_selection_pin_plus
        }
    }
}
