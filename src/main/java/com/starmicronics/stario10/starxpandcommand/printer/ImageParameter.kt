package com.starmicronics.stario10.starxpandcommand.printer

import android.graphics.Bitmap

/**
 *  スプールモードで画像の印刷に特化した詳細設定を行います。
 *  @param image イメージデータ
 *  @param width 画像の幅
 */
class ImageParameter(val image: Bitmap, val width: Int) {
    /**
     * しきい値
     */
    private var _threshold: Int = 127
    /**
     * 拡散のオン/オフ（trueの場合、オン）
     */
    private var _effectDiffusion: Boolean = false

    /**
     * Defaults are threshold 127 and diffusion off. setThreshold stores any Int without a range
     * check.
     */
    val effectDiffusion get() = _effectDiffusion
    val threshold get() = _threshold


    /**
     * しきい値を設定します。
     * @param threshold しきい値
     * @return ImageParameter自身
     */
    fun setThreshold(threshold: Int): ImageParameter {
        this._threshold = threshold
        return this
    }

    /**
     * 拡散を設定します。
     * @param effectDiffusion 拡散のオン/オフ
     * @return ImageParameter自身
     */
    fun setEffectDiffusion(effectDiffusion: Boolean): ImageParameter {
        this._effectDiffusion = effectDiffusion
        return this
    }
}
