/*
 * Describes a location result with address text, latitude and longitude as strings, satellite
 * info, a message and a status, for both Gson and Parcel transport. Only the first six fields
 * carry @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation drops SatelliteInfo,
 * Message and Status. writeToParcel emits eight strings and then the flagged status, and
 * createFromParcel reads them back by position in that order.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GPSEvent(
    @Expose @SerializedName("Landmark") var landmark: String? = null,
    @Expose @SerializedName("Address") var address: String? = null,
    @Expose @SerializedName("Lat") var lat: String? = null,
    @Expose @SerializedName("Lng") var lng: String? = null,
    @Expose @SerializedName("AddressType") var addressType: String? = null,
    @Expose @SerializedName("Zipcode") var zipcode: String? = null,
    @SerializedName("SatelliteInfo") var satelliteInfo: String? = null,
    @SerializedName("Message") var message: String? = null,
    @SerializedName("Status") var status: Int? = 0): BaseEvent(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The strings are written in constructor order because the Creator passes them by
        // position. writeString handles null values.
        dest.writeString(landmark)
        dest.writeString(address)
        dest.writeString(lat)
        dest.writeString(lng)
        dest.writeString(addressType)
        dest.writeString(zipcode)
        dest.writeString(satelliteInfo)
        dest.writeString(message)
        // Status is preceded by a presence flag (1 = present, 0 = null).
        if(status != null) {
            dest.writeInt(1)
            dest.writeInt(status!!)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<GPSEvent> {
        override fun createFromParcel(source: Parcel): GPSEvent {
            // Swapping two string parameters here or in writeToParcel would not fail, but it would
            // silently put, for example, lat into lng.
            return GPSEvent(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<GPSEvent?> {
            // Returns a null-filled array for the framework to fill.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GPSEvent> = Creator()
    }
}
