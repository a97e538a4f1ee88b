/*
 * Holds the text, image references and button labels for one bottom sheet, and implements
 * Parcelable so an instance can be written to an Android Parcel and rebuilt from it. writeToParcel
 * and the Parcel constructor must stay in step: both handle the ten fields in the same fixed
 * order, so adding, removing or reordering a field means changing both together. Nullable Ints are
 * written as a presence flag, then the value.
 */
package alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The Int fields default to 0, not null, and swapYesNoButtons defaults to true. Every field is a
 * mutable var.
 */
data class BottomSheetInfo(
    var id: Int? = 0,
    var title: String? = null,
    var description: String? = null,
    var imagePath: String? = null,
    var imageDrawable: Int? = 0,
    var btnRightText: String? = null,
    var btnLeftText: String? = null,
    var dndImagePath: String? = null,
    var imageSmallIconDrawable: Int? = 0,
    var swapYesNoButtons: Boolean = true
) : Parcelable {
    /**
     * Takes non-null values, builds a default instance, then assigns each field. swapYesNoButtons
     * is not a parameter, so it stays true.
     */
    constructor(
            id: Int,
            title: String,
            description: String,
            imagePath: String,
            imageDrawable: Int,
            btnRightText: String,
            btnLeftText: String,
            dndImagePath: String,
            imageSmallIconDrawable: Int
    ) : this() {
        this.id = id
        this.title = title
        this.description = description
        this.imagePath = imagePath
        this.imageDrawable = imageDrawable
        this.btnRightText = btnRightText
        this.btnLeftText = btnLeftText
        this.dndImagePath = dndImagePath
        this.imageSmallIconDrawable = imageSmallIconDrawable
    }

    // Nullable ints are written as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readInt() != 0
    )

    /**
     * The order here must match the reads in the Parcel constructor. For example, id = 5 writes 1
     * then 5 and is read back as 5, while id = null writes only 0 and is read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var into a local lets the null check smart-cast it to Int.
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(imagePath)
        val imageDrawable = this.imageDrawable
        if (imageDrawable != null) {
            parcel.writeInt(1)
            parcel.writeInt(imageDrawable)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(btnRightText)
        parcel.writeString(btnLeftText)
        parcel.writeString(dndImagePath)
        val imageSmallIconDrawable = this.imageSmallIconDrawable
        if (imageSmallIconDrawable != null) {
            parcel.writeInt(1)
            parcel.writeInt(imageSmallIconDrawable)
        } else {
            parcel.writeInt(0)
        }
        // The Boolean goes out as 1 or 0, and the constructor reads any non-zero value as true.
        parcel.writeInt(if (swapYesNoButtons) 1 else 0)
    }

    /**
     * Returns 0 because the instance writes no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android's Parcelable mechanism looks up a field by
     * that name to rebuild instances. newArray returns an array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<BottomSheetInfo> {
        override fun createFromParcel(parcel: Parcel): BottomSheetInfo {
            return BottomSheetInfo(parcel)
        }

        override fun newArray(size: Int): Array<BottomSheetInfo?> {
            return arrayOfNulls(size)
        }
    }
}
