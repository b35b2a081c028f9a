package com.starmicronics.stario10.starxpandcommand.printer

/**
 * 2次元バーコードを印刷します。
 * @param content 印刷するバーコードのデータ
 */
class Pdf417Parameter(val content: String) {
    /**
     * データ行の行数
     */
    private var _line: Int = 0
    /**
     * データ行の列数
     */
    private var _column: Int = 3
    /**
     * モジュールの幅
     */
    private var _module: Int = 3
    /**
     * アスペクト比
     */
    private var _aspect: Int = 3
    /**
     * PDF417誤り訂正レベル
     */
    private var _level: Pdf417Level = Pdf417Level.Ecc1

    /**
     * Defaults: line 0, column 3, module 3, aspect 3, level Ecc1. Setters store values unchecked
     * and return this for chaining.
     */
    val aspect get() = _aspect
    val column get() = _column
    val level get() = _level
    val line get() = _line
    val module get() = _module

    /**
     * データ行の行数を設定します。
     * @param line データ行の行数
     * @return Pdf417Parameter自身
     */
    fun setLine(line: Int): Pdf417Parameter {
        this._line = line
        return this
    }

    /**
     * データ行の列数を設定します。
     * @param column データ列の列数
     * @return Pdf417Parameter自身
     */
    fun setColumn(column: Int): Pdf417Parameter {
        this._column = column
        return this
    }

    /**
     * モジュールの幅を設定します。
     * @param module モジュールの幅
     * @return Pdf417Parameter自身
     */
    fun setModule(module: Int): Pdf417Parameter {
        this._module = module
        return this
    }

    /**
     * アスペクト比を設定します。
     * @param aspect アスペクト比
     * @return Pdf417Parameter自身
     */
    fun setAspect(aspect: Int): Pdf417Parameter {
        this._aspect = aspect
        return this
    }

    /**
     * PDF417誤り訂正レベルを設定します。
     * @param level PDF417誤り訂正レベル
     * @return Pdf417Parameter自身
     */
    fun setLevel(level: Pdf417Level): Pdf417Parameter {
        this._level = level
        return this
    }

}
