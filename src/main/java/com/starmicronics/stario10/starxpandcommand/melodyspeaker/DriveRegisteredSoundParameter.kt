package com.starmicronics.stario10.starxpandcommand.melodyspeaker

/**
 * 指定先のエリアから指定した番号のサウンドを鳴らします。
 * @param area 記憶エリア
 * @param number 鳴らすサウンドの番号
 */
class DriveRegisteredSoundParameter(val area: SoundStorageArea, val number: Int) {
    /**
     * 音量
     */
    private var _volume: Int = -1
    /**
     * Stays -1 until setVolume is called; setVolume stores any Int as given, with no clamping.
     */
    val volume get() = _volume

    /**
     * 音量を設定します。
     * @param volume 音量
     * @return DriveRegisteredSoundParameter自身
     */
    fun setVolume(volume: Int): DriveRegisteredSoundParameter {
        this._volume = volume
        return this
    }
}
