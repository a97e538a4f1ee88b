/*
 * Holds a QR record that Gson fills from the JSON keys named in the SerializedName annotations,
 * and that can be passed through an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * must stay in step: both handle the fields in the same fixed order. Nullable numbers and lists
 * are preceded by an int flag, 1 for present and 0 for null, while strings go through
 * writeString/readString, which carry null themselves. Adding, removing or reordering a field
 * needs the same change in both methods, or every later read takes the wrong bytes.
 */
package com.example.samsungtestproject.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import alrelio.consumer.diagnosissdk.diagnosis.constants.ALL_GROUPS

data class QrData(

    @SerializedName("QrCodeID")
    var qrCodeID: Int? = 0,
    @SerializedName("QrCode")
    val qrCode: String? = null,
    @SerializedName("FullOrCustom")
    var fullOrCustom: Int? = 0,
    @SerializedName("PromptOrSilent")
    var promptOrSilent: Int? = 0,
    @SerializedName("DiagnosisTestList")
    var diagnosisTestList: ArrayList<String>? = null,
    @SerializedName("DiagnosisList")
    var diagGroupList: ArrayList<String>? = ArrayList(ALL_GROUPS),
    @SerializedName("ValidityTill")
    val validityTill: String? = null,
    @SerializedName("Entity")
    var entity: String? = null,
    @SerializedName("EntityID")
    var entityID: String? = null,
    @SerializedName("DiagnosisStatus")
    var diagnosisStatus: Int? = 0,
    @SerializedName("CreatedDate")
    var createdDate: String? = null,
    @SerializedName("UpdatedDate")
    var updatedDate: String? = null,
    @SerializedName("UserID")
    var userID: Long? = 0,
    @SerializedName("ExternalReferenceID")
    var orderId: String? = ""
): Parcelable{

    /**
     * A nullable Int is written as 0 alone or as 1 followed by the value, so qrCodeID = 5 writes
     * 1, 5 and null writes just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        qrCodeID?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }
        parcel.writeString(qrCode)
        fullOrCustom?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }
        promptOrSilent?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }

        // A list is written as flag, size, then each element, so ["A", "B"] becomes 1, 2, "A",
        // "B"; an empty list writes 1, 0 and so stays distinct from null.
        diagnosisTestList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for(s in it)
                parcel.writeString(s)
        }?: run { parcel.writeInt(0) }

        diagGroupList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for(s in it)
                parcel.writeString(s)
        }?: run { parcel.writeInt(0) }

        parcel.writeString(validityTill)
        parcel.writeString(entity)
        parcel.writeString(entityID)
        diagnosisStatus?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }

        parcel.writeString(createdDate)
        parcel.writeString(updatedDate)
        // The presence flag is an int but the value is a long, so the reader must use readInt then
        // readLong in that order.
        userID?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run { parcel.writeInt(0) }

        parcel.writeString(orderId)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0

    }

    companion object CREATOR : Parcelable.Creator<QrData> {

        /**
         * Reads fields in exactly the order writeToParcel wrote them; optional numbers and lists
         * start as null and are set only when their flag is non-zero.
         */
        override fun createFromParcel(parcel: Parcel): QrData {
            var qrCodeID: Int? = null
            var qrCode: String?
            var fullOrCustom: Int?= null
            var promptOrSilent: Int?= null
            var diagnosisTestList: ArrayList<String>? = null
            var diagGroupList: ArrayList<String>? = null
            var validityTill: String?
            var entity: String?
            var entityID: String?
            var diagnosisStatus: Int? = null
            var createdDate: String?
            var updatedDate: String?
            var userID: Long? = null
            var orderId: String?
            if (parcel.readInt() != 0)
                qrCodeID = parcel.readInt()
            qrCode = parcel.readString()
            if (parcel.readInt() != 0)
                fullOrCustom = parcel.readInt()
            if (parcel.readInt() != 0)
                promptOrSilent = parcel.readInt()

            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                diagnosisTestList = ArrayList<String>(size)
                repeat(size){
                    // A null element read back becomes an empty string, since the list holds
                    // non-null Strings.
                    diagnosisTestList.add(parcel.readString() ?: "")
                }
            }

            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                diagGroupList = ArrayList<String>(size)
                repeat(size){
                    diagGroupList.add(parcel.readString() ?: "")
                }
            }

            validityTill = parcel.readString()
            entity = parcel.readString()
            entityID = parcel.readString()
            if (parcel.readInt() != 0)
                diagnosisStatus = parcel.readInt()
            createdDate = parcel.readString()
            updatedDate = parcel.readString()
            if (parcel.readInt() != 0)
                userID = parcel.readLong()
            orderId = parcel.readString()

            // Arguments are positional and must follow the constructor's parameter order.
            return QrData(
            qrCodeID, qrCode, fullOrCustom, promptOrSilent, diagnosisTestList, diagGroupList, validityTill, entity, entityID, diagnosisStatus, createdDate, updatedDate, userID, orderId)
        }

        override fun newArray(size: Int): Array<QrData?> {
            return arrayOfNulls(size)
        }
    }
}
