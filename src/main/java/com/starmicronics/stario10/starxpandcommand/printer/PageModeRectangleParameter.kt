package com.starmicronics.stario10.starxpandcommand.printer

/**
 *  ページモードで描画する長方形の設定
 *  @param x 長方形の左上角のx座標
 *  @param y 長方形の左上角のy座標
 *  @param width 長方形の幅
 *  @param height 長方形の高さ
 */
class PageModeRectangleParameter(val x: Double, val y: Double, val width: Double, val height: Double) {
    /**
     * 線の太さ
     */
    private var _thickness: Double = 0.25
    /**
     * 角を丸くするかどうか
     */
    private var _roundCorner: Boolean = false
    /**
     * 角丸の半径
     */
    private var _cornerRadius: Double = 0.0
    /**
     * 線の種類
     */
    private var _lineStyle: LineStyle = LineStyle.Single

    /**
     * roundCorner and cornerRadius are stored independently, so setting a radius leaves
     * roundCorner false until setRoundCorner(true) is called.
     */
    val cornerRadius get() = _cornerRadius
    val lineStyle get() = _lineStyle
    val roundCorner get() = _roundCorner
    val thickness get() = _thickness

    /**
     * 線の太さ
     *
     * @param thickness 線の太さ
     * @return PageModeRectangleParameter自身
     */
    fun setThickness(thickness: Double): PageModeRectangleParameter {
        // Defaults to 0.25 and is stored as given, with no range check.
        this._thickness = thickness
        return this
    }

    /**
     * 角を丸くするかどうか
     *
     * @param roundCorner 角を丸くするかどうか（trueの場合、丸くする）
     * @return PageModeRectangleParameter自身
     */
    fun setRoundCorner(roundCorner: Boolean): PageModeRectangleParameter {
        this._roundCorner = roundCorner
        return this
    }

    /**
     *  角丸の半径
     *  @param cornerRadius 角丸の半径
     *  @return PageModeRectangleParameter自身
     */
    fun setCornerRadius(cornerRadius: Double): PageModeRectangleParameter {
        this._cornerRadius = cornerRadius
        return this
    }

    /**
     *  線の種類
     *  @param lineStyle 線の種類
     *  @return PageModeRectangleParameter自身
     */
    fun setLineStyle(lineStyle: LineStyle): PageModeRectangleParameter {
        this._lineStyle = lineStyle
        return this
    }
}
