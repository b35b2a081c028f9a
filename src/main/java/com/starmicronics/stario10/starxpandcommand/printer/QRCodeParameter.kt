package com.starmicronics.stario10.starxpandcommand.printer

/**
 * QRコードを作成し、印刷します。
 * @param content QRコードのデータ部
 */
class QRCodeParameter(val content: String) {
    /**
     * QRコードのモデルを設定します。
     */
    private var _model: QRCodeModel = QRCodeModel.Model2
    /**
     * QRコードの誤り訂正レベルを設定します。
     */
    private var _level: QRCodeLevel = QRCodeLevel.L
    /**
     * QRコードのセルサイズを設定します。
     */
    private var _cellSize: Int = 3

    /**
     * Defaults are Model2, level L and cellSize 3. content is fixed at construction; only these
     * three can change.
     */
    val cellSize get() = _cellSize
    val level get() = _level
    val model get() = _model


    /**
     * QRコードのモデルを設定します。
     * @param model モデル
     * @return QRCodeParameter自身
     */
    fun setModel(model: QRCodeModel): QRCodeParameter {
        this._model = model
        return this
    }

    /**
     * QRコードの誤り訂正レベルを設定します。
     * @param level 誤り訂正レベル
     * @return QRCodeParameter自身
     */
    fun setLevel(level: QRCodeLevel): QRCodeParameter {
        this._level = level
        return this
    }

    /**
     * QRコードのセルサイズを設定します。
     * @param cellSize セルサイズ
     * @return QRCodeParameter自身
     */
    fun setCellSize(cellSize: Int): QRCodeParameter {
        this._cellSize = cellSize
        return this
    }
}
