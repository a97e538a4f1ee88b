/*
 * Describes a product subcategory parsed from JSON through Gson, whose SerializedName keys map the
 * service's field names, and passes it between Android components as a Parcelable. The ID and the
 * four strings are written first, then the three nullable lists. The parcel constructor reads them
 * back in the same order, so both sides must change together.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductSubCategory(

    @SerializedName("ProductSubCategoryID")
    var productSubCategoryID: Int = 0,

    @SerializedName("ProductSubCategory")
    var productSubCategory: String? = null,

    @SerializedName("DisplayName")
    var displayName: String? = null,

    @SerializedName("ImagePath")
    private val imagePath: String?,

    @SerializedName("ImageUrl")
    var imageUrl: String? = null,

    @SerializedName("ServiceCategory")
    var serviceCategory: ArrayList<String>? = arrayListOf(),

    @SerializedName("SupportedModes")
    var supportedModes: ArrayList<String>? = arrayListOf(),

    @SerializedName("Brand")
    var brand: ArrayList<Brand>? = null

) : Parcelable {
    /**
     * Builds a minimal instance from only an ID and a name. The text fields and brand stay null,
     * but both string lists start empty rather than null, so writeToParcel marks them present with
     * size 0.
     */
    constructor(productSubCategoryID: Int, productSubCategory: String) : this(
        productSubCategoryID,
        productSubCategory,
        null,
        null,
        null,
        arrayListOf(),
        arrayListOf(),
        null
    )

    // Each list is preceded by a presence flag and, when present, its size
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // The loop counts down from the size to 1 only so that it makes exactly that many
            // reads. A size of 0 reads nothing and yields an empty list, which differs from the
            // null produced when the flag is 0.
            val serviceCategorySize: Int = parcel.readInt()
            // Items are collected as nullable strings because readString can return null, and the
            // list is then cast to match the field's type.
            ArrayList<String?>(serviceCategorySize).apply {
                for (i in serviceCategorySize downTo 1) {
                    this.add(parcel.readString())
                }
            } as ArrayList<String>
        } else null,
        if (parcel.readInt() != 0) {
            val modeSize = parcel.readInt()
            ArrayList<String?>(modeSize).apply {
                for (i in modeSize downTo 1) {
                    this.add(parcel.readString())
                }
            } as ArrayList<String>
        } else null,
        if (parcel.readInt() != 0) {
            val brandSize = parcel.readInt()
            ArrayList<Brand>(brandSize).apply {
                for (i in brandSize downTo 1) {
                    // Each brand is decoded straight from this parcel, so Brand's reading must
                    // consume exactly what its writeToParcel wrote below, or every later read
                    // shifts.
                    this.add(Brand.CREATOR.createFromParcel(parcel))
                }
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productSubCategoryID)
        parcel.writeString(productSubCategory)
        parcel.writeString(displayName)
        parcel.writeString(imagePath)
        parcel.writeString(imageUrl)
        // A null list writes only the flag 0. A present list writes 1, its size, then its items,
        // so ["A","B"] gives 1, 2, "A", "B".
        serviceCategory?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                parcel.writeString(item)
            }
        } ?: parcel.writeInt(0)
        supportedModes?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                parcel.writeString(item)
            }
        } ?: parcel.writeInt(0)
        brand?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (brand in it) {
                brand.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductSubCategory> {
        override fun createFromParcel(parcel: Parcel): ProductSubCategory {
            return ProductSubCategory(parcel)
        }

        override fun newArray(size: Int): Array<ProductSubCategory?> {
            return arrayOfNulls(size)
        }
    }

}
