/*
 * Carries verification state IDs and Boolean flags for a device, and makes them Parcelable. Each
 * Boolean is written as the Int 1 or 0, and on reading any nonzero Int becomes true. Three flags
 * are private, so outside code reaches them only through generated data-class members such as
 * copy, equals and toString.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

data class DeviceVerificationMeta(
    var verificationStateID: Int = 0,
    var verificationStateMetaID: Int = 0,
    private var IsUniqueIdEditable: Boolean = false,
    private var IsWarrantyEditable: Boolean = false,
    private var IsDOPEditable: Boolean = false,
    var displayWarrantyStatus: Boolean = false,
    var requiresInvoiceForActivation: Boolean = false,
    var active: Boolean = false
) : Parcelable {
    /**
     * Reads two Ints, then six Int-encoded Booleans, in the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0
    )

    /**
     * Field order here must stay in step with the secondary constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(verificationStateID)
        writeInt(verificationStateMetaID)
        writeInt((if (IsUniqueIdEditable) 1 else 0))
        writeInt((if (IsWarrantyEditable) 1 else 0))
        writeInt((if (IsDOPEditable) 1 else 0))
        writeInt((if (displayWarrantyStatus) 1 else 0))
        writeInt((if (requiresInvoiceForActivation) 1 else 0))
        writeInt((if (active) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceVerificationMeta> = object : Parcelable.Creator<DeviceVerificationMeta> {
            override fun createFromParcel(source: Parcel): DeviceVerificationMeta = DeviceVerificationMeta(source)
            override fun newArray(size: Int): Array<DeviceVerificationMeta?> = arrayOfNulls(size)
        }
    }
}
