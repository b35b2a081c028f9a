/*
 * Identifies one printer by manufacturer, connection, and an optional serial number and model, and
 * carries that identity across Parcels; the data class gives value equality over all four fields.
 */
package app.printer.core

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class PrinterSelector(
    val manufacturer: Manufacturer2,
    val connection: Connection,
    val serialNumber: String?,
    val model: String?
): Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(manufacturer.name)
        // writeParcelable records the Connection subtype's class name, so readParcelable with this
        // class loader can find the matching CREATOR.
        out.writeParcelable(connection, flags)
        out.writeString(serialNumber)
        out.writeString(model)
    }

    companion object CREATOR: Parcelable.Creator<PrinterSelector> {
        override fun createFromParcel(parcel: Parcel): PrinterSelector = PrinterSelector(
            Manufacturer2.valueOf(parcel.readString()!!),
            parcel.readParcelable(PrinterSelector::class.java.classLoader)!!,
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<PrinterSelector?> = arrayOfNulls(size)
    }
}
