/*
 * Carries a text header, an options header and an optional list of option strings across Android
 * Parcel boundaries. writeToParcel writes the two headers, then a presence flag, then the list
 * size and each entry in order. CREATOR.createFromParcel reads these values back in exactly that
 * sequence, since a Parcel holds no field names and any change on one side must be mirrored on the
 * other.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable

data class ServiceFeedback(
    var textHeader: String?,
    var optionsHeader: String?,
    var options: ArrayList<String>?
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The flag written below is 1 for a list and 0 for null.
        val hasOptions = options != null
        writeString(textHeader)
        writeString(optionsHeader)
        // The size goes before the entries so the reader knows how many strings to read; an empty
        // list writes flag 1 and size 0 and reads back as an empty list, not null.
        if(hasOptions){
            writeInt(1)
            writeInt(options!!.size)
            for (option in options!!){
                writeString(option)
            }
        }else{
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceFeedback> = object : Parcelable.Creator<ServiceFeedback>{
            override fun createFromParcel(parcel: Parcel): ServiceFeedback = with(parcel){
                val textHeader = parcel.readString()
                val optionsHeader = parcel.readString()

                val isExistsOption = parcel.readInt()
                val settings: ArrayList<String>?
                if(isExistsOption != 0){
                    val count = parcel.readInt()
                    settings = ArrayList(count)
                    for(i in 0 until count){
                        // null entries are kept as written
                        (settings as ArrayList<String?>).add(parcel.readString())
                    }
                }else{
                    settings = null
                }

                return ServiceFeedback(textHeader, optionsHeader, settings)
            }

            override fun newArray(size: Int): Array<ServiceFeedback?> {
                return arrayOfNulls(size)
            }
        }
    }
}
