/*
 * Pairs an API URL with a country code, read by Gson from matching JSON keys and passed through an
 * Android Parcel, with both strings written and read back in the same order.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaymentGatewayRegions(
	@SerializedName("apiUrl") val apiUrl: String,
	@SerializedName("countryCode") val countryCode: String
) : Parcelable {
	companion object CREATOR : Parcelable.Creator<PaymentGatewayRegions> {
		override fun createFromParcel(parcel: Parcel): PaymentGatewayRegions {
			return PaymentGatewayRegions(parcel)
		}

		override fun newArray(size: Int): Array<PaymentGatewayRegions?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * Both fields are non-null, so a null string in the parcel throws here.
	 */
	constructor(parcel: Parcel) : this(
		apiUrl = parcel.readString()!!,
		countryCode = parcel.readString()!!
	)

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(apiUrl)
		parcel.writeString(countryCode)
	}
}
