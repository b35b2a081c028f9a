package com.starmicronics.stario10.starxpandcommand.printer

/**
 *  1次元バーコードを印刷します。
 *  @param content バーコードのデータ
 *  @param symbology バーコードのシンボル
 */
class BarcodeParameter(val content: String, val symbology: BarcodeSymbology) {
    /**
     * バーコードのHRIを印刷します。
     */
    private var _printHri: Boolean = false
    /**
     * バーコードのドットの幅を設定します。
     */
    private var _barDots: Int = 2
    /**
     * アスペクト比を設定します。
     */
    private var _barRatioLevel: BarcodeBarRatioLevel = BarcodeBarRatioLevel.Level0
    /**
     * バーコードの高さを設定します。
     */
    private var _height: Double = 10.0

    /**
     * Defaults hold until a setter runs: barDots 2, Level0, height 10.0, HRI off. Each setter
     * stores its value unchecked and returns this, so calls chain.
     */
    val barDots get() = _barDots
    val barRatioLevel get() = _barRatioLevel
    val height get() = _height
    val printHri get() = _printHri

    /**
     * バーコードのHRIを印刷します。
     * @param printHri HRIの印刷の有無
     * @return BarcodeParameter自身
     */
    fun setPrintHri(printHri: Boolean): BarcodeParameter {
        this._printHri = printHri
        return this
    }

    /**
     * バーコードのドットの幅を設定します。
     * @param barDots ドットの幅
     * @return BarcodeParameter自身
     */
    fun setBarDots(barDots: Int): BarcodeParameter {
        this._barDots = barDots
        return this
    }

    /**
     * アスペクト比を設定します。
     * @param barRatioLevel アスペクト比
     * @return BarcodeParameter自身
     */
    fun setBarRatioLevel(barRatioLevel: BarcodeBarRatioLevel): BarcodeParameter {
        this._barRatioLevel = barRatioLevel
        return this
    }

    /**
     * バーコードの高さを設定します。
     * @param height バーコードの高さ
     * @return BarcodeParameter自身
     */
    fun setHeight(height: Double): BarcodeParameter {
        // height is a Double, so fractional values are kept as given; no conversion happens here.
        this._height = height
        return this
    }
}
