/*
 * Holds per-product feature flags and IMEI rules, and passes them between Android components as a
 * Parcelable. The parcel constructor rebuilds an instance by reading fields in exactly the order
 * writeToParcel writes them. Any field that is added, removed or reordered must change in both
 * places together.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

data class ProductConfig(
    var imeiShouldStartWith: String? = null,
    var isHideModelNumber: Boolean = false,
    var isAllowRequestStateSelection: Boolean = false,
    var allowedRequestStates: IntArray? = null,
    var IsInvoiceRequired: Boolean = false,
    var validIMEILength: IntArray? = null,
    var IsUniqueIdMandatory: Boolean = false,
    var isShowFindServiceCenter: Boolean = false,
    private var IsServiceable: Boolean = true,
    var isDisableAddDeviceByIMEI: Boolean = false

) : Parcelable {

    /**
     * Any nonzero int reads back as true, which matches the 1/0 written below. createIntArray
     * returns null when a null array was written, so both nullable arrays keep their null state
     * through parceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.createIntArray(),
        parcel.readInt() != 0,
        parcel.createIntArray(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imeiShouldStartWith)
        parcel.writeInt(if (isHideModelNumber) 1 else 0)
        parcel.writeInt(if (isAllowRequestStateSelection) 1 else 0)
        parcel.writeIntArray(allowedRequestStates)
        parcel.writeInt(if (IsInvoiceRequired) 1 else 0)
        parcel.writeIntArray(validIMEILength)
        parcel.writeInt(if (IsUniqueIdMandatory) 1 else 0)
        parcel.writeInt(if (isShowFindServiceCenter) 1 else 0)
        // IsServiceable is private, but it is still written and read here, so its value survives
        // parceling even though callers cannot see it.
        parcel.writeInt(if (IsServiceable) 1 else 0)
        parcel.writeInt(if (isDisableAddDeviceByIMEI) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductConfig> {
        override fun createFromParcel(parcel: Parcel): ProductConfig {
            return ProductConfig(parcel)
        }

        override fun newArray(size: Int): Array<ProductConfig?> {
            return arrayOfNulls(size)
        }
    }

}
