package com.starmicronics.stario10.starxpandcommand.printer

/**
 *  KeyCodeで指定したロゴを印刷します。
 *  @param keyCode 印刷するロゴのキーコード
 */
class LogoParameter(val keyCode: String)
