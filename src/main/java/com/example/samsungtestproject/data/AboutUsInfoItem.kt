/*
 * Parcelable about-us entry that Gson fills from the JSON keys named in each SerializedName.
 */
package com.example.samsungtestproject.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AboutUsInfoItem(@SerializedName("title") var title: String?,
                           @SerializedName("type") var type: String?,
                           @SerializedName("groupType") var groupType: String?,
                           @SerializedName("link") var link: String?,
                           @SerializedName("phone") var phone: List<Long>? = arrayListOf(),
                           @SerializedName("email") var email: List<String>? = arrayListOf(),
                           @SerializedName("image") var image: String?,
                           @SerializedName("titleImage") var titleImage: String?) : Parcelable
