/*
 * Holds text styling (size, centering, bold, underline), with defaults that give plain text, and
 * writes it to a Parcel field by field.
 */
package app.printer.core

import android.os.Parcel
import android.os.Parcelable

data class TextFormat(
    val size: TextSize = TextSize.NORMAL,
    val centered: Boolean = false,
    val bold: Boolean = false,
    val underlined: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(size.name)
        // Booleans are stored as 1 or 0 and read back as true for any nonzero int; the read order
        // in createFromParcel must match this write order.
        out.writeInt(if (centered) 1 else 0)
        out.writeInt(if (bold) 1 else 0)
        out.writeInt(if (underlined) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<TextFormat> {
        override fun createFromParcel(parcel: Parcel): TextFormat = TextFormat(
            TextSize.valueOf(parcel.readString()!!),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<TextFormat?> = arrayOfNulls(size)
    }
}
