package com.example.samsungtestproject.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable bucket name and prefix pair, read by Gson from the bucketName and prefix keys.
 */
@Parcelize
data class AssetsInfo(
    @SerializedName("bucketName") var bucketName: String?,
    @SerializedName("prefix") var prefix: String?,
) : Parcelable
