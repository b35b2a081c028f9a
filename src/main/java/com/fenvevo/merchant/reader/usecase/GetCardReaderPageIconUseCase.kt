/*
 * Maps a reader type to the drawable shown on the card reader page.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import javax.inject.Inject

class GetCardReaderPageIconUseCase @Inject constructor() {

    /**
     * The when has no else branch, so adding a Reader.Type value fails to compile until it is
     * given an image here.
     */
    operator fun invoke(reader: Reader.Type): Int {
        return when (reader) {
            Reader.Type.AIR -> R.drawable.air_homescreen
            Reader.Type.AIR_LITE -> R.drawable.air_lite_homescreen
            Reader.Type.THREE_G -> R.drawable.three_g_homescreen
            Reader.Type.SOLO -> R.drawable.solo_homescreen
            // All three GarneTec variants share one homescreen image.
            Reader.Type.PIN_PLUS_CLESS -> R.drawable.pin_plus_homescreen
            Reader.Type.PIN_PLUS -> R.drawable.pin_plus_homescreen
            Reader.Type.PIN_PLUS_LITE -> R.drawable.pin_plus_homescreen
            Reader.Type.SOLO_UL -> R.drawable.solo_ul_homescreen
        }
    }
}
