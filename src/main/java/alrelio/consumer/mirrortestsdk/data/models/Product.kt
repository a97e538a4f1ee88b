/*
 * Holds one product record whose fields Gson fills by the JSON keys in each SerializedName, and
 * which can be passed through an Android Parcel. Several read-only properties expose settings from
 * the nested ProductConfig and fall back to a default when no config is present. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order, so any field added to
 * the constructor needs matching changes in both.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * productConfig and isActive carry no SerializedName, so Gson matches them by their Kotlin names.
 */
data class Product(

        @SerializedName("ID")
        var productID: Int = 0,

        @SerializedName("Name")
        var productName: String? = null,

        @SerializedName("ProductCategoryID")
        var productCategoryID: Int = 0,

        @SerializedName("ProductSubCategoryID")
        var productSubCategoryID: Int = 0,

        @SerializedName("BrandID")
        var brandID: Int = 0,

        @SerializedName("ImagePath")
        var imagePath: String? = null,

        @SerializedName("CreatedDate")
        var createdDate: String? = null,

        @SerializedName("UpdatedDate")
        var updatedDate: String? = null,

        @SerializedName("IsSupported")
        var isSupported: Boolean = false,

        @SerializedName("IsProductLevelPriceApplicable")
        var isProductLevelPriceApplicable: Int = 0,

        @SerializedName("SupportedModes")
        var supportedModes: List<Int>? = null,

        @SerializedName("IsExclusive")
        var isExclusive: Int = 0,

        @SerializedName("WarrantyCheckValid")
        var isWarrantyCheckValid: Boolean = false,

        var productConfig: ProductConfig? = null,

        var isActive: Boolean = false
): Parcelable {
    val imeiShouldStartWith: String?
        get() = productConfig?.imeiShouldStartWith


    val validIMEILengths: IntArray?
        get() = productConfig?.validIMEILength


    /**
     * With no productConfig this is false, so adding a device by IMEI counts as enabled.
     */
    val isAddDeviceByIMEIDisabled: Boolean
        get() = productConfig?.isDisableAddDeviceByIMEI
            ?: false

    val isInvoiceRequired: Boolean
        get() = productConfig?.IsInvoiceRequired
            ?: false

    /**
     * The config stores a hide flag, so this inverts it; a missing config gives true and the model
     * number is shown.
     */
    val isShowModelNumber: Boolean
        get() = !(productConfig?.isHideModelNumber
            ?: false)

    val isUniqueIDMandatory: Boolean
        get() = productConfig?.IsUniqueIdMandatory
            ?: false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = Creator()
    }

    class Creator : Parcelable.Creator<Product> {
        /**
         * Reads values in exactly the order writeToParcel wrote them, and a mismatch shifts every
         * later field. Booleans come back from the 0/1 ints: any nonzero value reads as true.
         */
        override fun createFromParcel(source: Parcel): Product = Product(
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                0 != source.readInt(),
                source.readInt(),
                // presence flag, then the element count, then each mode as a raw int
                if (0 != source.readInt()) source.readInt().let { size ->
                    ArrayList<Int>(size).apply { repeat(size) { add(source.readInt()) } }
                } else null,
                source.readInt(),
                0 != source.readInt(),
                if (0 != source.readInt()) ProductConfig.CREATOR.createFromParcel(source) else null,
                0 != source.readInt()
        )

        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * For supportedModes [4, 7] this writes 1, 2, 4, 7; for null it writes only 0, and an empty
     * list writes 1, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(productID)
            writeString(productName)
            writeInt(productCategoryID)
            writeInt(productSubCategoryID)
            writeInt(brandID)
            writeString(imagePath)
            writeString(createdDate)
            writeString(updatedDate)
            writeInt(if (isSupported) 1 else 0)
            writeInt(isProductLevelPriceApplicable)
            writeInt(if (supportedModes != null) 1 else 0)
            if (supportedModes != null) {
                writeInt(supportedModes!!.size)
                supportedModes!!.forEach {
                    writeInt(it)
                }
            }
            writeInt(isExclusive)
            writeInt(if (isWarrantyCheckValid) 1 else 0)

            // The 1/0 flag comes before the config's own fields so that createFromParcel knows
            // whether to call ProductConfig.CREATOR or return null.
            writeInt(if (productConfig != null) 1 else 0)
            productConfig?.writeToParcel(this, 0)

            // Written last, after any config fields, which matches its final read in
            // createFromParcel.
            writeInt(if (isActive) 1 else 0)
        }
    }
}
