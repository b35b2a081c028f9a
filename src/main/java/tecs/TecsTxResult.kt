/*
 * Parcelable transaction result with status, card, amount and receipt data. The parcel constructor
 * and writeToParcel mirror each other field by field, with booleans stored as ints, and CREATOR
 * only delegates to that constructor.
 */
package tecs

import android.os.Parcel
import android.os.Parcelable

/**
 * Result of a transaction request.
 */
data class TecsTxResult(
    val isSuccessful: Boolean,

    val resultCode: String,

    val responseText: String,

    val transactionId: String,

    val terminalId: String,

    val aid: String,

    val receiptNumber: String,

    val currency: String,

    val amount: Double,

    val pan: String,

    val expiry: String,

    val cardName: String,

    val merchantReceipt: String,

    val customerReceipt: String,

    val requiresSignature: Boolean,

    val isContactless: Boolean,

    val transactionType: String,

    val cvm: String,

    val language: String,

    val rawResponse: String,
) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes; any nonzero int reads as true, and each !!
     * throws if a string slot holds null.
     */
    constructor(parcel: Parcel) : this(
        isSuccessful        = parcel.readInt() != 0,
        resultCode          = parcel.readString()!!,
        responseText        = parcel.readString()!!,
        transactionId       = parcel.readString()!!,
        terminalId          = parcel.readString()!!,
        aid                 = parcel.readString()!!,
        receiptNumber       = parcel.readString()!!,
        currency            = parcel.readString()!!,
        amount              = parcel.readDouble(),
        pan                 = parcel.readString()!!,
        expiry              = parcel.readString()!!,
        cardName            = parcel.readString()!!,
        merchantReceipt     = parcel.readString()!!,
        customerReceipt     = parcel.readString()!!,
        requiresSignature   = parcel.readInt() != 0,
        isContactless       = parcel.readInt() != 0,
        transactionType     = parcel.readString()!!,
        cvm                 = parcel.readString()!!,
        language            = parcel.readString()!!,
        rawResponse         = parcel.readString()!!
    )

    /** -- Parcelable impl -- */

    override fun describeContents(): Int = 0

    /**
     * Adding a field means adding it here and in the parcel constructor at the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isSuccessful) 1 else 0)
        out.writeString(resultCode)
        out.writeString(responseText)
        out.writeString(transactionId)
        out.writeString(terminalId)
        out.writeString(aid)
        out.writeString(receiptNumber)
        out.writeString(currency)
        // amount is the only double, sitting between currency and pan; moving it would shift every
        // later read.
        out.writeDouble(amount)
        out.writeString(pan)
        out.writeString(expiry)
        out.writeString(cardName)
        out.writeString(merchantReceipt)
        out.writeString(customerReceipt)
        // Booleans use 1 or 0; for example, requiresSignature true and isContactless false write 1
        // then 0 right after customerReceipt.
        out.writeInt(if (requiresSignature) 1 else 0)
        out.writeInt(if (isContactless) 1 else 0)
        out.writeString(transactionType)
        out.writeString(cvm)
        out.writeString(language)
        out.writeString(rawResponse)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TecsTxResult> {
            // Delegates to the parcel constructor so the read order lives in one place.
            override fun createFromParcel(parcel: Parcel): TecsTxResult = TecsTxResult(parcel)
            override fun newArray(size: Int): Array<TecsTxResult?> = arrayOfNulls(size)
        }
    }
}
