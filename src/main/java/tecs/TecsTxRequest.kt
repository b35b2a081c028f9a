/*
 * Parcelable transaction request carrying type, ids, amount and credentials. writeToParcel and
 * CREATOR must write and read the fields in the same order, and toString masks the password.
 */
package tecs

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a transaction request.
 */
data class TecsTxRequest(
    /** Encoded transaction type. */
    val transactionType: Int,

    val transactionId: String,

    /** Reference id, may be null. */
    val referenceId: String?,

    val currency: String,

    /** Monetary value in the given currency. */
    val value: Double,

    val username: String,

    val password: String,
) : Parcelable {

    /**
     * Combines all seven fields, the same ones the generated equals compares, so equal requests
     * hash alike; a null referenceId contributes 0.
     */
    override fun hashCode(): Int {
        var result = transactionType.hashCode()
        result = 31 * result + transactionId.hashCode()
        result = 31 * result + (referenceId?.hashCode() ?: 0)
        result = 31 * result + currency.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + password.hashCode()
        return result
    }

    override fun toString(): String =
        "TecsTxRequest(transactionType=$transactionType, " +
        "transactionId=$transactionId, referenceId=$referenceId, currency=$currency, " +
        "value=$value, username=$username, password=<hidden>)"

    /** -- Parcelable impl -- */

    override fun describeContents(): Int = 0

    /**
     * The field order here is the parcel layout that createFromParcel reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(transactionType)
        out.writeString(transactionId)
        // referenceId is the only nullable field; writeString stores null and readString returns
        // it as null.
        out.writeString(referenceId)
        out.writeString(currency)
        out.writeDouble(value)
        out.writeString(username)
        out.writeString(password)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TecsTxRequest> {
            // Reads in write order; the !! on the non-nullable strings throws if the parcel holds
            // null there.
            override fun createFromParcel(p: Parcel) = TecsTxRequest(
                transactionType = p.readInt(),
                transactionId   = p.readString()!!,
                referenceId     = p.readString(),
                currency        = p.readString()!!,
                value           = p.readDouble(),
                username        = p.readString()!!,
                password        = p.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<TecsTxRequest>(size)
        }
    }
}
