/*
 * Carries a device-eligibility result that Gson fills from the JSON keys named in @SerializedName,
 * and passes it between Android components as a Parcelable. Parcel reads are positional, so
 * writeToParcel and the private Parcel constructor must visit the fields in the same order. Nested
 * Parcelables and nullable Booleans are each preceded by an int presence flag.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EligibleDevice(
    @SerializedName("app")
    val app: String?,
    @SerializedName("ConsumerProduct")
    val consumerProduct: ConsumerProduct?,
    @SerializedName("Consumer")
    val consumer: Consumer?,
    @SerializedName("Title")
    val headerText: String?,
    @SerializedName("IsEligible")
    val isEligible: Boolean?,
    @SerializedName("ButtonText")
    val buttonText: String?,
    @SerializedName("ShowMessage")
    val showMessage: Boolean?,
    @SerializedName("EligibilitySuccessMessage")
    val eligibilitySuccessMessage: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EligibleDevice> = Creator()
    }

    class Creator : Parcelable.Creator<EligibleDevice> {
        override fun createFromParcel(source: Parcel): EligibleDevice = EligibleDevice(source)
        override fun newArray(size: Int): Array<EligibleDevice?> = arrayOfNulls(size)
    }

    /**
     * Each takeIf reads a presence flag: 0 yields null and reads nothing more, while any other
     * value goes on to read the payload. For isEligible = false the writer emits 1 then 0, so the
     * flag passes and the second int becomes false.
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readInt().takeIf { it != 0 }?.run { ConsumerProduct.CREATOR.createFromParcel(source) },
        source.readInt().takeIf { it != 0 }?.run { Consumer.CREATOR.createFromParcel(source) },
        source.readString(),
        source.readInt().takeIf { it != 0 }?.run { source.readInt() != 0 },
        source.readString(),
        source.readInt().takeIf { it != 0 }?.run { source.readInt() != 0 },
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(app)
        // 1 marks present and 0 marks null, mirroring the takeIf checks; the nested object is
        // written only when present.
        writeInt(consumerProduct.let { if (it == null) 0 else 1 })
        consumerProduct?.writeToParcel(dest, 0)
        writeInt(consumer.let { if (it == null) 0 else 1 })
        consumer?.writeToParcel(dest, 0)
        writeString(headerText)
        writeInt(isEligible.let { if (it == null) 0 else 1 })
        isEligible?.let {
            writeInt(if (it) 1 else 0)
        }
        writeString(buttonText)
        writeInt(showMessage.let { if (it == null) 0 else 1 })
        showMessage?.let {
            writeInt(if (it) 1 else 0)
        }
        writeString(eligibilitySuccessMessage)
    }
}
