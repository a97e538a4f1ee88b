/*
 * Holds app-wide settings whose JSON keys Gson maps to fields through the SerializedName
 * annotations, and implements Parcelable by hand so a Config can travel in a Parcel. writeToParcel
 * writes the fields in constructor order, and the private Parcel constructor reads them back in
 * exactly that order, so both must change together or every later field is misread. Nullable
 * numbers, lists, maps and nested objects are written after a presence flag of 1 or 0. Collections
 * also carry an element count. Nested objects are read and written through their own writeToParcel
 * and CREATOR. Strings are written directly, because Parcel strings already carry null.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.HashMap
import kotlinx.parcelize.parcelableCreator

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor and Gson can
 * fill in only the keys present in the JSON. An explicit JSON null still replaces a default with
 * null.
 */
data class Config(
    @SerializedName("ADPPDetails")
    var aDPPDetails: String? = "",

    @SerializedName("AboutAlrelio")
    var aboutAlrelio: String? = "",

    @SerializedName("androidMinVersion")
    var androidMinVersion: Int = 0,

    @SerializedName("androidVersion")
    var androidVersion: Int? = 0,

    @SerializedName("BrandBucket")
    var brandBucket: String? = "",

    @SerializedName("BrandIconExt")
    var brandIconExt: String? = "",

    @SerializedName("brands")
    var brands: List<Int>? = null,

    @SerializedName("CallCenterNumber")
    var callCenterNumber: String? = "",

    @SerializedName("ClaimDocument")
    var claimDocument: List<ClaimDocument>? = null,

    @SerializedName("CoolingOffPeriodDetails")
    var coolingPeriodDetails: CoolingPeriodDetails? = null,

    @SerializedName("feedbackOptions")
    var feedbackOptions : ArrayList<ArrayList<String>>? = null,

    @SerializedName("GodrejCallCenterNumber")
    var godrejCallCenterNumber: String? = "",

    @SerializedName("iOSMinVersion")
    var iOSMinVersion: Int? = 0,

    @SerializedName("iOSVersion")
    var iOSVersion: Int? = 0,

    @SerializedName("Info")
    var info: List<Info>? = null,

    @SerializedName("LandingPageInstruction")
    var landingPageInstruction: String? = "",

    @SerializedName("MirrorTest")
    var mirrorTest: MirrorTest? = null,

    @SerializedName("Privacy")
    var privacy: String? = "",

    @SerializedName("ProductSubCategorybucket")
    var productSubCategoryBucket: String? = "",

    @SerializedName("ReferralMessage")
    var referralMessage: String? = "",

    @SerializedName("S3baseUrl")
    var s3baseUrl: String? = "",

    @SerializedName("Terms")
    var terms: String? = "",

    @SerializedName("uploadBucket")
    var uploadBucket: String? = "",

    @SerializedName("version")
    var version: Int? = 0,

    @SerializedName("WebViewLink")
    var webViewLink: String? = "",

    @SerializedName("paymentGatewayRegions")
    var payment : List<PaymentGatewayRegions>? = null,

    @SerializedName("VideoUrl")
    var videoUrl : String? = "",

    @SerializedName("DiagnosisConfig")
    var diagnosisConfig : HashMap<String,DiagnosisConfigEvent?>? = null

): Parcelable {
    // Reads in the same sequence writeToParcel writes. A flag of 0 yields null without reading any
    // further value for that field.
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ArrayList<Int>().apply {
            // The range end reads the element count once, right after the flag; brands [3, 7]
            // arrives as 1, 2, 3, 7.
            for (i in 0 until parcel.readInt()) {
                add(parcel.readInt())
            }
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) ArrayList<ClaimDocument>().apply {
            for (i in 0 until parcel.readInt()) {
                // Each call consumes exactly the bytes that ClaimDocument.writeToParcel produced,
                // leaving the Parcel at the next element.
                add(ClaimDocument.CREATOR.createFromParcel(parcel))
            }
        } else null,
        if (parcel.readInt() != 0) CoolingPeriodDetails.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) ArrayList<ArrayList<String>>().apply {
            // The outer count is followed, for each inner list, by its own count and then its
            // strings; [["a","b"],[]] reads as 1, 2, 2, "a", "b", 0.
            for (i in 0 until parcel.readInt()) {
                add(ArrayList<String>().apply {
                    for (j in 0 until parcel.readInt()){
                        // The non-null assertion throws if a null string was written into an inner
                        // list.
                        add(parcel.readString()!!)
                    }
                })
            }
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) ArrayList<Info>().apply {
            // Same flag, count and elements layout as claimDocument, here using the Info creator.
            for (i in 0 until parcel.readInt()) {
                add(Info.CREATOR.createFromParcel(parcel))
            }
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) MirrorTest.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) ArrayList<PaymentGatewayRegions>().apply {
            // Same flag, count and elements layout, with elements built by the
            // PaymentGatewayRegions creator.
            for (i in 0 until parcel.readInt()) {
                add(PaymentGatewayRegions.CREATOR.createFromParcel(parcel))
            }
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) HashMap<String,DiagnosisConfigEvent?>().apply {
            // Each entry is a key string, then a 1 or 0 flag, then the event when the flag is 1,
            // so null values survive as entries.
            for (i in 0 until parcel.readInt()) {
                // parcelableCreator from kotlinx.parcelize supplies the CREATOR for
                // DiagnosisConfigEvent. The key assertion throws if a null key was written.
                put(parcel.readString()!!,if (parcel.readInt() != 0) parcelableCreator<DiagnosisConfigEvent>().createFromParcel(parcel) else null)
            }
        } else null,

    ) {
    }

    // Every nested writeToParcel call below receives 0 as its flags rather than the flags passed
    // in here.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aDPPDetails)
        parcel.writeString(aboutAlrelio)
        // This field is a non-null Int, so it gets no presence flag, and the reader uses a single
        // plain readInt for it.
        parcel.writeInt(androidMinVersion)
        // Writes 1 and then the value, or writes only 0; the reader checks this flag before
        // reading a value.
        if(androidVersion != null){
            parcel.writeInt(1)
            parcel.writeInt(androidVersion!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(brandBucket)
        parcel.writeString(brandIconExt)
        if(brands != null){
            parcel.writeInt(1)
            // The count must come before the elements because the reader uses it as its loop
            // bound.
            parcel.writeInt(brands!!.size)
            for (i in brands!!) {
                parcel.writeInt(i)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(callCenterNumber)

        if(claimDocument != null){
            parcel.writeInt(1)
            parcel.writeInt(claimDocument!!.size)
            for (document in claimDocument!!){
                // Each ClaimDocument appends its own fields, which ClaimDocument.CREATOR reads
                // back in the same order.
                document.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }

        // A single nested object is written with a flag but no count.
        if(coolingPeriodDetails != null){
            parcel.writeInt(1)
            coolingPeriodDetails!!.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }

        if(feedbackOptions != null){
            parcel.writeInt(1)
            parcel.writeInt(feedbackOptions!!.size)
            for (feedbackChild in feedbackOptions!!) {
                // Each inner list gets its own size so the reader knows where one list ends and
                // the next begins.
                parcel.writeInt(feedbackChild.size)
                for (child in feedbackChild) {
                    parcel.writeString(child)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        // Plain string, read back by the readString that follows the feedbackOptions block.
        parcel.writeString(godrejCallCenterNumber)
        if(iOSMinVersion != null){
            parcel.writeInt(1)
            parcel.writeInt(iOSMinVersion!!)
        } else {
            parcel.writeInt(0)
        }

        if(iOSVersion != null){
            parcel.writeInt(1)
            parcel.writeInt(iOSVersion!!)
        } else {
            parcel.writeInt(0)
        }

        if(info != null){
            parcel.writeInt(1)
            parcel.writeInt(info!!.size)
            for (child in info!!) {
                child.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(landingPageInstruction)
        // The flag here is matched by the reader's check before MirrorTest.CREATOR is called.
        if(mirrorTest != null){
            parcel.writeInt(1)
            mirrorTest!!.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }
        // These six strings are read back by six consecutive readString calls, so their order must
        // match.
        parcel.writeString(privacy)
        parcel.writeString(productSubCategoryBucket)
        parcel.writeString(referralMessage)
        parcel.writeString(s3baseUrl)
        parcel.writeString(terms)
        parcel.writeString(uploadBucket)

        if(version != null){
            parcel.writeInt(1)
            parcel.writeInt(version!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(webViewLink)

        // The payment list uses the same layout as claimDocument and info.
        if(payment != null){
            parcel.writeInt(1)
            parcel.writeInt(payment!!.size)
            for (child in payment!!) {
                child.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(videoUrl)

        if(diagnosisConfig != null){
            parcel.writeInt(1)
            // HashMap iteration order does not matter, because the reader rebuilds a fresh HashMap
            // from the keys.
            parcel.writeInt(diagnosisConfig!!.size)
            for ((key,child) in diagnosisConfig!!) {
                parcel.writeString(key)
                // A null value is written as flag 0 with nothing after it, so the entry count
                // still matches what the reader loops over.
                if(child != null){
                    parcel.writeInt(1)
                    child.writeToParcel(parcel,0)
                } else {
                    parcel.writeInt(0)
                }

            }
        } else {
            parcel.writeInt(0)
        }

    }

    // Returns 0 because no file descriptors are written into the Parcel.
    override fun describeContents(): Int {
        return  0
    }

    // Builds a Config through the private Parcel constructor. newArray returns an all-null array
    // of the requested size.
    class Creator : Parcelable.Creator<Config> {
        override fun createFromParcel(parcel: Parcel): Config {
            return Config(parcel)
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Config> = Creator()
    }
}
