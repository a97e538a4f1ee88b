/*
 * Groups product subcategory IDs, product IDs and a list of Content entries, filled by Gson from
 * the annotated JSON keys and carried through an Android Parcel. Each of the three lists is
 * written as an int flag (1 present, 0 null), then its size, then its elements, and
 * createFromParcel reads them back in the same order. Content entries are nested by calling
 * Content's own writeToParcel and CREATOR on the same parcel. That pair must consume exactly the
 * bytes it produces, or the following productIDs read will be misaligned.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SerialImeiHelpContent(
    @SerializedName("ProductSubcategoryIDs")
    var productSubcategoryIDs: ArrayList<Int>? = null,
    @SerializedName("Content")
    var content: ArrayList<Content>? = null,
    @SerializedName("ProductIDs")
    var productIDs: ArrayList<Int>? = null
): Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, [3, 7] writes 1, 2, 3, 7, an empty list writes 1, 0, and null writes only
        // 0.
        productSubcategoryIDs?.let{
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for(i in it){parcel.writeInt(i)}
        } ?: run { parcel.writeInt(0) }
        content?.let{
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for(content in it){
                // Passes 0 as flags, whatever flags this call received.
                content.writeToParcel(parcel,0)
            }
        } ?: run { parcel.writeInt(0) }
        productIDs?.let{
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for(i in it){parcel.writeInt(i)}
        } ?: run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SerialImeiHelpContent> {
        /**
         * with(parcel) lets the reads call readInt on the parcel directly; each list stays null
         * unless its flag is non-zero.
         */
        override fun createFromParcel(parcel: Parcel): SerialImeiHelpContent = with(parcel){
            var productSubcategoryIDs: ArrayList<Int>? = null
            var content: ArrayList<Content>? = null
            var productIDs: ArrayList<Int>? = null
            if (readInt() != 0) {
                val size = readInt()
                val list = ArrayList<Int>(size)
                repeat(size){ list.add(readInt()) }
                productSubcategoryIDs = list
            }
            if (readInt() != 0) {
                val size = readInt()
                val list = ArrayList<Content>(size)
                // Each Content is read in sequence from the current parcel position, matching the
                // write loop above.
                repeat(size){ list.add(Content.CREATOR.createFromParcel(parcel)) }
                content = list
            }
            if (readInt() != 0) {
                val size = readInt()
                val list = ArrayList<Int>(size)
                repeat(size){ list.add(readInt()) }
                productIDs = list
            }
            return@with SerialImeiHelpContent(
                productSubcategoryIDs, content, productIDs)
        }

        override fun newArray(size: Int): Array<SerialImeiHelpContent?> {
           return arrayOfNulls(size)
        }
    }
}
