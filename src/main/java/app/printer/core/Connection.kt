/*
 * Models the ways a printer can be reached (built-in, USB, TCP, IP, Bluetooth) as a closed set of
 * subtypes that can be passed as Android Parcels and also Java-serialized. Each subtype that
 * carries an address compares and hashes by that single string, so instances of the same subtype
 * with the same string are interchangeable as map keys. Each subtype has its own CREATOR that
 * reads back exactly what its writeToParcel wrote, in the same order. A caller that writes a
 * Connection with writeParcelable relies on that class-specific CREATOR to rebuild the right
 * subtype.
 */
package app.printer.core

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

sealed class Connection(): Parcelable, Serializable {
    /**
     * The constructor is private and every instance handed out is CREATOR.instance, so the
     * inherited identity equality is enough to compare built-in connections.
     */
    class BuiltInConnection private constructor() : Connection() {
        override fun describeContents(): Int = 0

        override fun toString(): String = "BUILT-IN"

        /**
         * Java deserialization would otherwise create a second object; returning the shared
         * instance keeps the singleton intact.
         */
        private fun readResolve(): Any = instance

        override fun writeToParcel(out: Parcel, flags: Int) {
            // A placeholder int is written so that the parcel has content, and createFromParcel
            // reads it back to keep the parcel position in step.
            out.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<BuiltInConnection> {
            val instance = BuiltInConnection();

            override fun createFromParcel(parcel: Parcel): BuiltInConnection {
                // Consumes the int written by writeToParcel and ignores its value.
                parcel.readInt()
                return instance
            }

            override fun newArray(size: Int): Array<BuiltInConnection?> = arrayOfNulls(size)
        }
    }

    class UsbConnection(val path: String): Connection() {
        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Only another UsbConnection can be equal; a different subtype holding the same string
            // is not.
            if (other !is UsbConnection) return false
            if (path != other.path) return false
            return true
        }

        override fun hashCode(): Int {
            // Matches equals, which compares only path, so equal connections get the same hash.
            return path.hashCode()
        }

        override fun toString(): String = "USB:$path"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(path)
        }

        companion object CREATOR : Parcelable.Creator<UsbConnection> {
            /**
             * The non-null assertion throws if the parcel holds a null string, which writeToParcel
             * never writes because path is non-null.
             */
            override fun createFromParcel(parcel: Parcel): UsbConnection? = UsbConnection(parcel.readString()!!)
            override fun newArray(size: Int): Array<UsbConnection?> = arrayOfNulls(size)
        }
    }

    class TcpConnection(val address: String): Connection() {
        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TcpConnection) return false
            if (address != other.address) return false
            return true
        }

        override fun hashCode(): Int {
            return address.hashCode()
        }

        override fun toString(): String = "TCP:$address"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(address)
        }

        companion object CREATOR: Parcelable.Creator<TcpConnection> {
            override fun createFromParcel(parcel: Parcel): TcpConnection = TcpConnection(parcel.readString()!!)
            override fun newArray(size: Int): Array<TcpConnection?> = arrayOfNulls(size)
        }
    }

    class IpConnection(val address: String): Connection() {
        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IpConnection) return false
            if (address != other.address) return false
            return true
        }

        override fun hashCode(): Int {
            return address.hashCode()
        }

        override fun toString(): String = "TCP:$address"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(address)
        }

        companion object CREATOR : Parcelable.Creator<IpConnection> {
            override fun createFromParcel(parcel: Parcel): IpConnection = IpConnection(parcel.readString()!!)
            override fun newArray(size: Int): Array<IpConnection?> = arrayOfNulls(size)
        }
    }

    class BluetoothConnection(val address: String): Connection() {
        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BluetoothConnection) return false
            if (address != other.address) return false
            return true
        }

        override fun hashCode(): Int {
            return address.hashCode()
        }

        override fun toString(): String = "BT:$address"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(address)
        }

        companion object CREATOR : Parcelable.Creator<BluetoothConnection> {
            override fun createFromParcel(parcel: Parcel): BluetoothConnection? = BluetoothConnection(parcel.readString()!!)
            override fun newArray(size: Int): Array<BluetoothConnection?> = arrayOfNulls(size)
        }
    }
}
