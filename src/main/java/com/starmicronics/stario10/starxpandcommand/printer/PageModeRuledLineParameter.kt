package com.starmicronics.stario10.starxpandcommand.printer

/**
 *
 * ページモードで描画する罫線の設定。始点と終点の座標で指定します。
 *
 * @param xStart 始点のx座標
 * @param yStart 始点のy座標
 * @param xEnd 終点のx座標
 * @param yEnd 終点のy座標
 */
class PageModeRuledLineParameter(val xStart: Double, val yStart: Double, val xEnd: Double, val yEnd: Double) {
    /**
     * 線の太さを選択
     */
    private var _thickness: Double = 0.25
    /**
     * 線の種類
     */
    private var _lineStyle: LineStyle = LineStyle.Single

    /**
     * The line is given only by its two end points. Defaults are thickness 0.25 and
     * LineStyle.Single.
     */
    val lineStyle get() = _lineStyle
    val thickness get() = _thickness

    /**
     * 線の太さを選択
     *
     * @param thickness 線の太さ
     * @return PageModeRuledLineParameter自身
     */
    fun setThickness(thickness: Double): PageModeRuledLineParameter {
        this._thickness = thickness
        return this
    }

    /**
     * 線の種類
     *
     * @param lineStyle 線の種類
     * @return PageModeRuledLineParameter自身
     */
    fun setLineStyle(lineStyle: LineStyle): PageModeRuledLineParameter {
        this._lineStyle = lineStyle
        return this
    }
}
