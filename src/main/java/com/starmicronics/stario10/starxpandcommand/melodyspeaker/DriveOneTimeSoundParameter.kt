package com.starmicronics.stario10.starxpandcommand.melodyspeaker

/**
 * 指定した音の波形データを鳴らします。
 * @param source ドライブする音の波形データ
 */
class DriveOneTimeSoundParameter(private val source: ByteArray) {
    /**
     * 音量
     */
    private var _volume: Int = -1
    /**
     * Stays -1 until setVolume is called, and setVolume is the only way to change it.
     */
    val volume get() = _volume

    /**
     * このオブジェクトが保持する音の波形データを取得します。
     * @return ドライブする音の波形データ
     */
    fun getSource(): ByteArray {
        // Returns the same array passed to the constructor, not a copy, so later changes by the
        // caller show here.
        return source
    }

    /**
     * 音量を設定します。
     * @param volume 音量
     * @return DriveOneTimeSoundParameter自身
     */
    fun setVolume(volume: Int): DriveOneTimeSoundParameter {
        this._volume = volume
        return this
    }
}
