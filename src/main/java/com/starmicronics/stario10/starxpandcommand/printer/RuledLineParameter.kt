package com.starmicronics.stario10.starxpandcommand.printer

/**
 * 罫線の設定
 *
 * @param width 罫線の幅
 */
class RuledLineParameter(val width: Double) {
    /**
     * 線の開始位置
     */
    private var _x: Double = 0.0
    /**
     * 線の太さを選択
     */
    private var _thickness: Double = 0.25
    /**
     * 線の種類
     */
    private var _lineStyle: LineStyle = LineStyle.Single

    /**
     * Only width is fixed at construction. x starts at 0.0 and thickness at 0.25, and setX stores
     * any Double as given.
     */
    val lineStyle get() = _lineStyle
    val thickness get() = _thickness
    val x get() = _x

    /**
     * 線の開始位置
     *
     * @param x 線の開始位置
     * @return RuledLineParameter自身
     */
    fun setX(x: Double): RuledLineParameter {
        this._x = x
        return this
    }

    /**
     * 線の太さを選択
     *
     * @param thickness 線の太さ
     * @return RuledLineParameter自身
     */
    fun setThickness(thickness: Double): RuledLineParameter {
        this._thickness = thickness
        return this
    }

    /**
     * 線の種類
     *
     * @param lineStyle 線の種類
     * @return RuledLineParameter自身
     */
    fun setLineStyle(lineStyle: LineStyle): RuledLineParameter {
        this._lineStyle = lineStyle
        return this
    }
}
