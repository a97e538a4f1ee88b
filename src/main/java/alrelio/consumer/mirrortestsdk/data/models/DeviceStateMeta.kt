/*
 * Holds one device state's settings as Int values, plus two nullable date strings, and lets
 * Android pass it between components through a Parcel. writeToParcel writes the fields in
 * declaration order, and the secondary constructor reads them back in that same order. CREATOR
 * rebuilds instances through that constructor, so any added or reordered field must be changed in
 * all three places together.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Every flag is an Int and defaults to 0; nothing here limits the values to 0 or 1.
 */
data class DeviceStateMeta(
    var deviceStateMetaID: Int = 0,
    var deviceStateID: Int = 0,
    var isTagEditable: Int = 0,
    var isDeviceEditable: Int = 0,
    var isDeviceDeletable: Int = 0,
    var allowBillAddition: Int = 0,
    var isServiceable: Int = 0,
    var showRepair: Int = 0,
    var showInstallAndDemo: Int = 0,
    var showServicing: Int = 0,
    var showFindServiceCenter: Int = 0,
    var showServiceEstimator: Int = 0,
    var showAlrelioGuide: Int = 0,
    var showGetInTouch: Int = 0,
    var showTrackRequest: Int = 0,
    var showRaiseClaim: Int = 0,
    var isActive: Int = 0,
    var createdDate: String? = null,
    var updatedDate: String? = null
) : Parcelable {
    /**
     * Reads by position: 17 Ints map to the first 17 parameters, then two strings map to the
     * dates, so this order must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The write order defines the parcel layout the secondary constructor expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deviceStateMetaID)
        parcel.writeInt(deviceStateID)
        parcel.writeInt(isTagEditable)
        parcel.writeInt(isDeviceEditable)
        parcel.writeInt(isDeviceDeletable)
        parcel.writeInt(allowBillAddition)
        parcel.writeInt(isServiceable)
        parcel.writeInt(showRepair)
        parcel.writeInt(showInstallAndDemo)
        parcel.writeInt(showServicing)
        parcel.writeInt(showFindServiceCenter)
        parcel.writeInt(showServiceEstimator)
        parcel.writeInt(showAlrelioGuide)
        parcel.writeInt(showGetInTouch)
        parcel.writeInt(showTrackRequest)
        parcel.writeInt(showRaiseClaim)
        parcel.writeInt(isActive)
        // A null date is written as a null string and comes back as null from readString.
        parcel.writeString(createdDate)
        parcel.writeString(updatedDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to unparcel it.
     */
    companion object CREATOR : Parcelable.Creator<DeviceStateMeta> {
        override fun createFromParcel(parcel: Parcel): DeviceStateMeta {
            return DeviceStateMeta(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<DeviceStateMeta?> {
            return arrayOfNulls(size)
        }
    }
}
