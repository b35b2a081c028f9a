/*
 * Holds black-mark settings, enabled with the Back position unless changed; each setter overwrites
 * one value and returns this same instance, so calls can be chained.
 */
package com.starmicronics.stario10.starxpandcommand.printer

/**
 *  ブラックマークの設定
 */
class BlackMarkParameter() {
    /**
     * ブラックマークの有効/無効（trueの場合、有効）
     */
    private var _enable: Boolean = true
    /**
     * ブラックマークの詳細位置
     */
    private var _position: BlackMarkPosition = BlackMarkPosition.Back

    /**
     * Read-only views of the private fields; only the setters below change them.
     */
    val enable get() = _enable
    val position get() = _position

    /**
     * ブラックマークの有効/無効（trueの場合、有効）
     * @param enable ブラックマークの有効/無効（trueの場合、有効）
     * @return BlackMarkParameter自身
     */
    fun setEnable(enable: Boolean): BlackMarkParameter {
        this._enable = enable
        return this
    }

    /**
     * ブラックマークの詳細位置
     * @param position ブラックマークの詳細位置
     * @return BlackMarkParameter自身
     */
    fun setPosition(position: BlackMarkPosition): BlackMarkParameter {
        this._position = position
        return this
    }
}
