/*
 * Holds the consumer, product, plan, sold plan and service request records that Gson fills from
 * the JSON keys in the annotations, and passes them between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, with an int presence flag before each nested
 * record. CREATOR.createFromParcel reads them back in exactly that order, so the two must change
 * together.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DetailsForConsumer(
    @SerializedName("Consumer")
    var consumer:Consumer?=null,
    @SerializedName("ConsumerProduct")
    var consumerProduct:ConsumerProduct?=null,
    @SerializedName("Plan")
    var plan:Plan?=null,
    @SerializedName("SoldPlan")
    var soldPlan: SoldPlan?=null,
    @SerializedName("ConsumerServiceRequest")
    var consumerServiceRequest: ConsumerServiceRequest?=null,
    @SerializedName("AgeOnNetwork")
    var ageOnNetwork: String? = null,
    @SerializedName("CanRaiseClaim")
    val canRaiseClaim: Boolean?,
    @SerializedName("app")
    var app: String? = null
):Parcelable{

    /**
     * Each nested record is written as a flag 1 followed by its own parcel data, or as a lone 0
     * when it is null. The incoming flags are not passed on, because every nested call gets 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (consumer!=null) {

            parcel.writeInt(1)
            consumer!!.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (consumerProduct!=null){

            parcel.writeInt(1)
            consumerProduct!!.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (plan!=null){

            parcel.writeInt(1)
            plan!!.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (soldPlan!=null){

            parcel.writeInt(1)
            soldPlan!!.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (consumerServiceRequest!=null){

            parcel.writeInt(1)
            consumerServiceRequest!!.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(ageOnNetwork)
        // The nullable Boolean takes two ints: true is written as 1 then 1, false as 1 then 0, and
        // null as a single 0 with nothing after it.
        if (canRaiseClaim!=null){
            parcel.writeInt(1)
            parcel.writeInt(if (canRaiseClaim!!) 1 else 0)
        }else{
            parcel.writeInt(0)
        }

        parcel.writeString(app)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailsForConsumer> {
        override fun createFromParcel(parcel: Parcel): DetailsForConsumer {
            // Arguments are read by position in the write order. A 0 flag yields null without
            // reading any nested data, so the next read lands on the following field.
            return DetailsForConsumer(
                if (parcel.readInt()!=0) Consumer.createFromParcel(parcel) else null,
                if (parcel.readInt()!=0) ConsumerProduct.createFromParcel(parcel) else null,
                if (parcel.readInt()!=0) Plan.createFromParcel(parcel) else null,
                if (parcel.readInt()!=0) SoldPlan.createFromParcel(parcel) else null,
                if (parcel.readInt()!=0) ConsumerServiceRequest.createFromParcel(parcel) else null,
                parcel.readString(),
                if (parcel.readInt()!=0) (parcel.readInt()!=0) else null,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<DetailsForConsumer?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Returns 0 instead of throwing when consumer is null.
     */
    fun getConsumerID(): Int {
        return consumer?.consumerID ?: 0
    }
    /**
     * Uses the same 0 fallback when consumerProduct is null.
     */
    fun getConsumerProductID(): Int {
        return consumerProduct?.consumerProductID ?: 0
    }
}
