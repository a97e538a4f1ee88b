/*
 * Holds two optional integers, devid and testid, that Gson maps by those JSON names and that
 * Android can parcel. Each value is written as a 1 or 0 presence flag, followed by the int only
 * when it is present. createFromParcel reads each flag and, if it is non-zero, the value, with
 * devid before testid.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Wtg(@SerializedName("devid") var devid: Int? = 0, @SerializedName("testid") var testid: Int? = 0) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (devid != null) {
            parcel.writeInt(1)
            parcel.writeInt(devid!!)
        }else{
            parcel.writeInt(0)
        }
        if (testid != null) {
            parcel.writeInt(1)
            parcel.writeInt(testid!!)
        }else{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Wtg> {
        override fun createFromParcel(parcel: Parcel): Wtg {
            var devid :Int?=null
            var testId :Int?=null
            // Reading order matters here, because taking testid's flag first would misalign every
            // later read.
            if (parcel.readInt()!=0){
                devid = parcel.readInt()
            }
            if (parcel.readInt()!=0){
                testId = parcel.readInt()
            }
            return Wtg(devid,testId)
        }

        override fun newArray(size: Int): Array<Wtg?> {
            return arrayOfNulls(size)
        }
    }

}
