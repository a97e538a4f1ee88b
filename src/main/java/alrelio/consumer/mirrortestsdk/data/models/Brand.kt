/*
 * Describes a brand record that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR reads them back
 * in that same order, so any field that is added, removed or reordered must change on both sides
 * together. The two string lists are written as a presence flag, then a count, then each entry, so
 * a null list and an empty list stay distinct after the round trip.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Brand(
    @SerializedName("ProductSubCategoryID")
    var productSubCategoryId: Int = 0,
    @SerializedName("BrandID")
    var brandID: Int = 0,
    var brandName: String? = null,
    var imageUrl: String? = null,
    var contactNumber: java.util.ArrayList<String>? = null,
    var email: java.util.ArrayList<String>? = null,
    var IsActive: Boolean = false
) : Parcelable {
    /**
     * Builds a brand from only its ID, name and image URL; the subcategory becomes 0, both lists
     * become null and IsActive becomes false.
     */
    constructor(brandID: Int, brandName: String, imageUrl: String) : this(
        0, brandID,
        brandName, imageUrl, null, null, false
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productSubCategoryId)
        parcel.writeInt(brandID)
        parcel.writeString(brandName)
        parcel.writeString(imageUrl)
        // The flag 1 and then the size let the reader size its loop. For example, a list of two
        // numbers writes 1, then 2, then both strings, while a null list writes only 0.
        if (contactNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt((contactNumber as ArrayList<String>).size)
            for (contact in contactNumber as ArrayList<String>) {
                parcel.writeString(contact)
            }
        } else {
            parcel.writeInt(0)
        }
        if (email != null) {
            parcel.writeInt(1)
            parcel.writeInt((email as ArrayList<String>).size)
            for (emailString in email as ArrayList<String>) {
                parcel.writeString(emailString)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (IsActive) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Brand> = object : Parcelable.Creator<Brand> {
            override fun createFromParcel(source: Parcel): Brand {
                val productSubCategoryId = source.readInt()
                val brandId = source.readInt()
                val brandName = source.readString()
                val imageUrl = source.readString()
                val contactNumber: ArrayList<String>?
                contactNumber = if (source.readInt() != 0) {
                    val contactNumberSize = source.readInt()
                    // entries are taken as read, nulls included
                    val contactNumberArray = ArrayList<String?>(contactNumberSize)
                    for (i in 0 until contactNumberSize) {
                        contactNumberArray.add(source.readString())
                    }
                    contactNumberArray as ArrayList<String>
                } else {
                    null
                }
                val email: ArrayList<String>?
                email = if (source.readInt() != 0) {
                    val emailSize = source.readInt()
                    val emailArray = ArrayList<String?>(emailSize)
                    for (i in 0 until emailSize) {
                        emailArray.add(source.readString())
                    }
                    emailArray as ArrayList<String>
                } else {
                    null
                }
                // This is read last because IsActive is the final int written; any nonzero value
                // maps to true.
                val isActive = source.readInt() != 0
                return Brand(
                    productSubCategoryId,
                    brandId,
                    brandName,
                    imageUrl,
                    contactNumber,
                    email,
                    isActive
                )
            }

            override fun newArray(size: Int): Array<Brand?> {
                return arrayOfNulls(size)
            }
        }
    }
}
