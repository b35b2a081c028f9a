package app.printer.core

import android.os.Parcel
import android.os.Parcelable

data class TextFormat(
    val size: TextSize = TextSize.NORMAL,
    val isCentered: Boolean = false,
    val isBold: Boolean = false,
    val isUnderlined: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Booleans go out as ints 1 or 0; reading treats any non-zero int as true.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The size is stored by enum name; valueOf on read throws if the name is no longer a
        // TextSize constant.
        out.writeString(size.name)
        out.writeInt(if (isCentered) 1 else 0)
        out.writeInt(if (isBold) 1 else 0)
        out.writeInt(if (isUnderlined) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<TextFormat> {
        override fun createFromParcel(parcel: Parcel): TextFormat = TextFormat(
            TextSize.valueOf(parcel.readString()),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<TextFormat?> = arrayOfNulls(size)
    }
}
