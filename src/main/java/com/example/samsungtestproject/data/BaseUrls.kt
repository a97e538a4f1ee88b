/*
 * Holds two optional link strings, filled by Gson from the "core" and "web" JSON keys and sent
 * between Android components as a Parcelable.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BaseUrls(
    //Что-то за сервер
    @SerializedName("core")
    var core: String? = null,

    //А это ссылка открыть в WEB
    @SerializedName("web")
    var webApp: String? = null,
): Parcelable {

    companion object CREATOR : Parcelable.Creator<BaseUrls> {
        override fun createFromParcel(parcel: Parcel): BaseUrls {
            // The first string read becomes core and the second becomes webApp, matching the write
            // order in writeToParcel.
            return BaseUrls(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<BaseUrls?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(core)
            writeString(webApp)
        }
    }
}
