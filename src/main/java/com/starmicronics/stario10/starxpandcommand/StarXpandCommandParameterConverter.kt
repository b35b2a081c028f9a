/*
 * Converts the SDK's parameter values (booleans, numbers, strings, byte arrays, integer lists and
 * many option enums) into the text tokens written into a command. Each overload is a stateless
 * companion function, so calls need no order and share nothing. Enum overloads build a
 * constant-to-name map on every call and apply !! to the lookup. A constant left out of its map
 * therefore throws NullPointerException instead of producing text. The string and byte-array
 * overloads escape backslashes and quotes so the text can go between double quotes, and the
 * integer-list overload delegates to a private helper that adds brackets.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.buzzer.Channel
import com.starmicronics.stario10.starxpandcommand.display.CharacterEncodingType
import com.starmicronics.stario10.starxpandcommand.display.Contrast
import com.starmicronics.stario10.starxpandcommand.display.CursorState
import com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType
import com.starmicronics.stario10.starxpandcommand.melodyspeaker.SoundStorageArea
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeBarRatioLevel
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology
import com.starmicronics.stario10.starxpandcommand.printer.BlackMarkPosition
import com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import com.starmicronics.stario10.starxpandcommand.printer.FontType
import com.starmicronics.stario10.starxpandcommand.printer.LineStyle
import com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection
import com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeModel
import com.starmicronics.stario10.util.StringUtils2

/**
 * Has no instance state; every conversion is reached through the companion object.
 */
class StarXpandCommandParameterConverter {

    companion object {

        fun convert(value: Boolean): String {
            // Yields the same text as value.toString(): true gives "true" and false gives "false".
            return mapOf(true to "true", false to "false")[value]!!
        }

        fun convert(value: Double): String {
            // Uses Kotlin's Double formatting, which is not locale dependent: 2.5 gives "2.5", 3.0
            // keeps its decimal as "3.0", and 12345678.0 switches to exponent form as
            // "1.2345678E7".
            return value.toString()
        }

        fun convert(value: Int): String {
            // Plain decimal text with a leading minus for negatives, e.g. -5 gives "-5".
            return value.toString()
        }

        fun convert(values: List<CjkCharacterType>): List<String> {
            // Returns one name per element in input order, and an empty list gives an empty list.
            // Unlike the List<Int> overload, the names are not joined or bracketed here.
            return values.map {
                mapOf(
                    CjkCharacterType.Japanese to "Japanese",
                    CjkCharacterType.SimplifiedChinese to "SimplifiedChinese",
                    CjkCharacterType.TraditionalChinese to "TraditionalChinese",
                    CjkCharacterType.Korean to "Korean",
                )[it]!!
            }
        }

        fun convert(value: Pdf417Level): String {
            // Each level maps to its own constant name, e.g. Ecc3 gives "Ecc3".
            return mapOf(
                Pdf417Level.Ecc0 to "Ecc0",
                Pdf417Level.Ecc1 to "Ecc1",
                Pdf417Level.Ecc2 to "Ecc2",
                Pdf417Level.Ecc3 to "Ecc3",
                Pdf417Level.Ecc4 to "Ecc4",
                Pdf417Level.Ecc5 to "Ecc5",
                Pdf417Level.Ecc6 to "Ecc6",
                Pdf417Level.Ecc7 to "Ecc7",
                Pdf417Level.Ecc8 to "Ecc8",
            )[value]!!
        }

        fun convert(values: ByteArray): String {
            val builder = StringBuilder()
            val separator = values.map {
                // Byte.toInt() sign-extends, so bytes 0x80..0xFF become -128..-1 and always fall
                // to the else branch.
                when (it.toInt()) {
                    // This arm must stay before the printable range because 0x5C lies inside
                    // 0x20..0x7E and when takes the first match. Without it a lone backslash would
                    // pass through unescaped.
                    0x5c -> "\\\\"
                    in 0x20..0x7e -> it.toInt().toChar().toString()
                    else -> "\\u%04X".format(it)
                }
            }.joinToString("")
            builder.append(separator)

            return builder.toString().replace("\"", "\\\"")
        }

        fun convert(values: List<Int>): String {
            // The trailing lambda resolves to the private two-argument overload, so [1, 20] gives
            // "[1, 20]" and an empty list gives "[]".
            return convert(values) {
                it.toString()
            }
        }

        /**
         * Maps each QR error-correction level to its one-letter name.
         */
        fun convert(value: QRCodeLevel): String {
            return mapOf(
                QRCodeLevel.L to "L",
                QRCodeLevel.M to "M",
                QRCodeLevel.Q to "Q",
                QRCodeLevel.H to "H",
            )[value]!!
        }

        fun convert(value: BlackMarkPosition): String {
            return mapOf(
                BlackMarkPosition.Front to "Front",
                BlackMarkPosition.Back to "Back",
            )[value]!!
        }

        /**
         * Model1 and Model2 give their constant names.
         */
        fun convert(value: QRCodeModel): String {
            return mapOf(
                QRCodeModel.Model1 to "Model1",
                QRCodeModel.Model2 to "Model2",
            )[value]!!
        }

        fun convert(value: FontType): String {
            return mapOf(
                FontType.A to "A",
                FontType.B to "B",
            )[value]!!
        }

        /**
         * Maps each alignment to its constant name.
         */
        fun convert(value: Alignment): String {
            return mapOf(
                Alignment.Left to "Left",
                Alignment.Center to "Center",
                Alignment.Right to "Right",
            )[value]!!
        }

        /**
         * The direct cut types keep their full names, "FullDirect" and "PartialDirect".
         */
        fun convert(value: CutType): String {
            return mapOf(
                CutType.Full to "Full",
                CutType.Partial to "Partial",
                CutType.FullDirect to "FullDirect",
                CutType.PartialDirect to "PartialDirect",
            )[value]!!
        }

        /**
         * Handles the display package's encoding type; the printer package has a separate type
         * with the same names, handled below.
         */
        fun convert(value: CharacterEncodingType): String {
            return mapOf(
                CharacterEncodingType.Japanese to "Japanese",
                CharacterEncodingType.SimplifiedChinese to "SimplifiedChinese",
                CharacterEncodingType.TraditionalChinese to "TraditionalChinese",
                CharacterEncodingType.Korean to "Korean",
                CharacterEncodingType.CodePage to "CodePage",
            )[value]!!
        }

        /**
         * Handles the display package's 14 character sets. The printer overload below accepts
         * seven more.
         */
        fun convert(value: InternationalCharacterType): String {
            return mapOf(
                InternationalCharacterType.Usa to "Usa",
                InternationalCharacterType.France to "France",
                InternationalCharacterType.Germany to "Germany",
                InternationalCharacterType.UK to "UK",
                InternationalCharacterType.Denmark to "Denmark",
                InternationalCharacterType.Sweden to "Sweden",
                InternationalCharacterType.Italy to "Italy",
                InternationalCharacterType.Spain to "Spain",
                InternationalCharacterType.Japan to "Japan",
                InternationalCharacterType.Norway to "Norway",
                InternationalCharacterType.Denmark2 to "Denmark2",
                InternationalCharacterType.Spain2 to "Spain2",
                InternationalCharacterType.LatinAmerica to "LatinAmerica",
                InternationalCharacterType.Korea to "Korea",
            )[value]!!
        }

        fun convert(value: String): String {
            // Backslashes are doubled first so the backslashes added afterwards by the \n, \" and
            // \t escapes are not doubled again. The two-character sequence \n is passed to
            // StringUtils2.normalizeNewlines. Example: a\b"c followed by a tab gives a\\b\"c\t.
            return StringUtils2.normalizeNewlines(value.replace("\\", "\\\\"), "\\n")
                .replace("\"", "\\\"")
                .replace("\t", "\\t")
        }

        /**
         * Single and Double give their constant names.
         */
        fun convert(value: LineStyle): String {
            return mapOf(
                LineStyle.Single to "Single",
                LineStyle.Double to "Double",
            )[value]!!
        }

        /**
         * Takes the printer package's CharacterEncodingType, named in full because the display one
         * is imported; both give identical names.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.Japanese to "Japanese",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.SimplifiedChinese to "SimplifiedChinese",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.TraditionalChinese to "TraditionalChinese",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.Korean to "Korean",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.CodePage to "CodePage",
            )[value]!!
        }

        /**
         * Printer variant of the character-set mapping, which adds Ireland, Slovenia, Croatia,
         * China, Vietnam, Arabic and Legal to the display set.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Usa to "Usa",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.France to "France",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Germany to "Germany",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.UK to "UK",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Denmark to "Denmark",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Sweden to "Sweden",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Italy to "Italy",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Spain to "Spain",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Japan to "Japan",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Norway to "Norway",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Denmark2 to "Denmark2",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Spain2 to "Spain2",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.LatinAmerica to "LatinAmerica",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Korea to "Korea",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Ireland to "Ireland",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Slovenia to "Slovenia",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Croatia to "Croatia",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.China to "China",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Vietnam to "Vietnam",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Arabic to "Arabic",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Legal to "Legal",
            )[value]!!
        }

        /**
         * Jan8/Ean8 and Jan13/Ean13 are kept as separate entries with distinct names even where
         * the symbologies are related.
         */
        fun convert(value: BarcodeSymbology): String {
            return mapOf(
                BarcodeSymbology.UpcE to "UpcE",
                BarcodeSymbology.UpcA to "UpcA",
                BarcodeSymbology.Jan8 to "Jan8",
                BarcodeSymbology.Ean8 to "Ean8",
                BarcodeSymbology.Jan13 to "Jan13",
                BarcodeSymbology.Ean13 to "Ean13",
                BarcodeSymbology.Code39 to "Code39",
                BarcodeSymbology.Itf to "Itf",
                BarcodeSymbology.Code128 to "Code128",
                BarcodeSymbology.Code93 to "Code93",
                BarcodeSymbology.NW7 to "NW7",
            )[value]!!
        }

        /**
         * The sign is spelled out in the name, so LevelMinus1 gives "LevelMinus1".
         */
        fun convert(value: BarcodeBarRatioLevel): String {
            return mapOf(
                BarcodeBarRatioLevel.LevelPlus1 to "LevelPlus1",
                BarcodeBarRatioLevel.Level0 to "Level0",
                BarcodeBarRatioLevel.LevelMinus1 to "LevelMinus1",
            )[value]!!
        }

        /**
         * Default gives "Default", and the other six levels give their signed names.
         */
        fun convert(value: Contrast): String {
            return mapOf(
                Contrast.Plus3 to "Plus3",
                Contrast.Plus2 to "Plus2",
                Contrast.Plus1 to "Plus1",
                Contrast.Default to "Default",
                Contrast.Minus1 to "Minus1",
                Contrast.Minus2 to "Minus2",
                Contrast.Minus3 to "Minus3",
            )[value]!!
        }

        /**
         * On, Blink and Off give their constant names.
         */
        fun convert(value: CursorState): String {
            return mapOf(
                CursorState.On to "On",
                CursorState.Blink to "Blink",
                CursorState.Off to "Off",
            )[value]!!
        }

        /**
         * The drawer channel's names insert a dot that the constant names lack: No1 gives "No.1".
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.drawer.Channel): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.drawer.Channel.No1 to "No.1",
                com.starmicronics.stario10.starxpandcommand.drawer.Channel.No2 to "No.2",
            )[value]!!
        }

        /**
         * Handles the imported buzzer Channel, giving the same dotted "No.1" and "No.2" as the
         * drawer overload.
         */
        fun convert(value: Channel): String {
            return mapOf(
                Channel.No1 to "No.1",
                Channel.No2 to "No.2",
            )[value]!!
        }

        /**
         * Area1 and Area2 give their constant names.
         */
        fun convert(value: SoundStorageArea): String {
            return mapOf(
                SoundStorageArea.Area1 to "Area1",
                SoundStorageArea.Area2 to "Area2",
            )[value]!!
        }

        /**
         * Maps each page-mode direction to its constant name.
         */
        fun convert(value: PageModePrintDirection): String {
            return mapOf(
                PageModePrintDirection.BottomToTop to "BottomToTop",
                PageModePrintDirection.LeftToRight to "LeftToRight",
                PageModePrintDirection.RightToLeft to "RightToLeft",
                PageModePrintDirection.TopToBottom to "TopToBottom",
            )[value]!!
        }

        /**
         * Applies transform to each element in order and joins the results with a comma and a
         * space inside square brackets. A one-element list gives no separator, e.g. [7] gives
         * "[7]".
         */
        private fun <T> convert(values: List<T>, transform: (T) -> String): String {
            val builder = StringBuilder()
            builder.append("[")
            builder.append(values.joinToString(", ", transform = transform))
            builder.append("]")

            return builder.toString()
        }

    }

}
