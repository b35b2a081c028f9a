package com.starmicronics.stario10.starxpandcommand.printer

import android.graphics.Bitmap

/**
 *  ページモードで印刷する画像の設定
 *  @param image イメージデータ
 *  @param x 画像のx座標
 *  @param y 画像のy座標
 *  @param width 画像の幅
 */
class PageModeImageParameter(val image: Bitmap, val x: Double, val y: Double, val width: Int) {
    /**
     * しきい値
     */
    private var _threshold: Int = 127
    /**
     * 拡散のオン/オフ（trueの場合、オン）
     */
    private var _effectDiffusion: Boolean = false

    /**
     * Same defaults as ImageParameter, threshold 127 and diffusion off. x and y are Double while
     * width is Int, so only the position keeps fractions.
     */
    val effectDiffusion get() = _effectDiffusion
    val threshold get() = _threshold


    /**
     *  しきい値を設定します。
     *  @param threshold しきい値
     *  @return PageModeImageParameter自身
     */
    fun setThreshold(threshold: Int): PageModeImageParameter {
        this._threshold = threshold
        return this
    }

    /**
     *  拡散のオン/オフを指定します。
     *  @param effectDiffusion 拡散の設定 (trueの場合、オン）
     *  @return PageModeImageParameter自身
     */
    fun setEffectDiffusion(effectDiffusion: Boolean): PageModeImageParameter {
        this._effectDiffusion = effectDiffusion
        return this
    }
}
