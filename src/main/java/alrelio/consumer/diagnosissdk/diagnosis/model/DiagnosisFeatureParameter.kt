/*
 * Holds the settings for one diagnosis run and moves them between Android components through a
 * Parcel. writeToParcel writes every constructor property in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order as positional constructor arguments,
 * so any change to one must be made to the other. The nullable Booleans, the nullable Int and the
 * optional config map each get a leading 1 or 0 presence flag. Maps are written as a size followed
 * by key and value pairs. The flavour getters read the handle and fall back to false when it is
 * null.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable
import alrelio.consumer.diagnosissdk.diagnosis.constants.FULL_DIAGNOSIS_LIST
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfigEvent
import alrelio.consumer.mirrortestsdk.data.models.FlavourSpecificHandle
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier

data class DiagnosisFeatureParameter(
    var featureList: List<String>? = FULL_DIAGNOSIS_LIST,
    var isSortingRequired: Boolean = true,
    var shouldShowUpgradeDialog: Boolean = false,
    var shouldShowResult: Boolean = true,
    var consumerId: String? = "",
    var imei: String? = "",
    var diagnosisSource: Int = 1,
    var flavourSpecificHandle: FlavourSpecificHandle? = FlavourSpecificHandle(),
    var uniqueIdentifier: UniqueIdentifier = UniqueIdentifier("", ""),
    var dataToSendServer: HashMap<String, String> = HashMap(),
    var mandatoryDiagnosisResult: List<String>? = null,
    var isMandatory: Boolean? = false,
    var qrCodeID: Int? = -1,
    var countryCode: String? = "",
    var diagnosisConfig: HashMap<String, DiagnosisConfigEvent>? = null,
    var firstBootDate: String? = null,
    var simActivationDate: String? = null,
    var isDiagnosisUserPrompt: Boolean? = false,
    var countryID: String? = null,
    var isDoneButtonShow: Boolean = false,
    var addCustomTestListDuringTypeSelection: List<String> = arrayListOf(),
    var coloredImages: Boolean? = null,
    var appVersion: String? = null
) : Parcelable {

    /**
     * Each flavour getter is computed on every access from flavourSpecificHandle, so it is not
     * parcelled itself and yields false when the handle is null.
     */
    val isTenor: Boolean
        get() = flavourSpecificHandle?.isTenor ?: false
    val isAlrelioDiagnose: Boolean
        get() = flavourSpecificHandle?.isAlrelioDiagnose ?: false
    val isLava: Boolean
        get() = flavourSpecificHandle?.isLava ?: false

    val isGlyde: Boolean
        get() = flavourSpecificHandle?.isGlyde ?: false

    val isOnePlus: Boolean
        get() = flavourSpecificHandle?.isOnePlus ?: false

    val isMedion: Boolean
        get() = flavourSpecificHandle?.isMedion ?: false

    /**
     * Named CREATOR so Android can find it as the Parcelable creator, and it must mirror
     * writeToParcel step for step.
     */
    companion object CREATOR : Parcelable.Creator<DiagnosisFeatureParameter> {
        override fun createFromParcel(parcel: Parcel): DiagnosisFeatureParameter {
            // Arguments are positional, so each read here must line up with the write of the same
            // property, and a new property needs its read and its write at the same position.
            return DiagnosisFeatureParameter(
                parcel.createStringArrayList(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readParcelable(DiagnosisFeatureParameter::class.java.classLoader),
                parcel.readParcelable<UniqueIdentifier>(DiagnosisFeatureParameter::class.java.classLoader)!!,
                parcel.readInt().let { size ->
                    HashMap<String, String>(size).also {
                        // With size 0 the range 1..0 is empty and no pairs are read, and each pair
                        // reads the key before the value, matching the forEach in writeToParcel.
                        for( i in 1..size){
                            it[parcel.readString()!!]=parcel.readString()!!
                        }
                    }
                },
                parcel.createStringArrayList(),
                if(parcel.readInt()!=0){
                    // Reached only after a nonzero presence flag, and a flag of 0 leaves
                    // isMandatory null without reading a value int.
                    parcel.readInt()!=0
                }else{
                    null
                },
                if(parcel.readInt()!=0){
                    parcel.readInt()
                }else{
                    null
                },
                parcel.readString(),
                if(parcel.readInt()!=0){
                    // The map is rebuilt only after a nonzero flag: its size is read first, then
                    // each key followed by its DiagnosisConfigEvent.
                    parcel.readInt().let { size ->
                        HashMap<String,DiagnosisConfigEvent>(size).also {
                            for( i in 1..size){
                                it[parcel.readString()!!]=parcel.readParcelable<DiagnosisConfigEvent>(DiagnosisFeatureParameter::class.java.classLoader)!!
                            }
                        }
                    }
                }else{
                    null
                },
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt()!=0){
            parcel.readInt()!=0
        }else{
            null
        },
              parcel.readString(),
              parcel.readInt()!=0,
              parcel.createStringArrayList()!!,
            if(parcel.readInt()!=0){
            parcel.readInt()!=0
        }else{
            null
        },
            parcel.readString()
        )
        }

        /**
         * Supplies the empty arrays that Android needs when it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<DiagnosisFeatureParameter?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeStringList(featureList)
            writeInt(if (isSortingRequired) 1 else 0)
            writeInt(if (shouldShowUpgradeDialog) 1 else 0)
            writeInt(if (shouldShowResult) 1 else 0)
            writeString(consumerId)
            writeString(imei)
            writeInt(diagnosisSource)
            writeParcelable(flavourSpecificHandle, flags)
            writeParcelable(uniqueIdentifier, flags)
            // The size is written first so that createFromParcel knows how many key and value
            // pairs follow.
            writeInt(dataToSendServer.size)
            dataToSendServer.forEach {
                writeString(it.key)
                writeString(it.value)
            }
            // writeStringList writes -1 for a null list, and createStringArrayList turns that back
            // into null, so null lists need no separate flag.
            writeStringList(mandatoryDiagnosisResult)
            // For example, false writes 1 then 0, true writes 1 then 1, and null writes only 0,
            // which createFromParcel reads back as null.
            if(isMandatory!=null){
                writeInt(1)
                writeInt(if (isMandatory==true) 1 else 0)
            }else{
                writeInt(0)
            }
            // The default of -1 is written as 1 then -1, so it stays distinct from null, which
            // writes just 0.
            if(qrCodeID!=null){
                writeInt(1)
                writeInt(qrCodeID!!)
            }else{
                writeInt(0)
            }

            writeString(countryCode)
            // The !! uses below run only inside this null check.
            if(diagnosisConfig!=null){
                writeInt(1)
                writeInt(diagnosisConfig!!.size)
                diagnosisConfig!!.forEach {
                    writeString(it.key)
                    writeParcelable(it.value,flags)
                }
            }else{
                writeInt(0)
            }
            writeString(firstBootDate)
            writeString(simActivationDate)
            if(isDiagnosisUserPrompt!=null){
                writeInt(1)
                writeInt(if (isDiagnosisUserPrompt==true) 1 else 0)
            }else{
                writeInt(0)
            }
            writeString(countryID)
            writeInt(if (isDoneButtonShow) 1 else 0)
            // This list is non-null, and createFromParcel reads it back with a !! on
            // createStringArrayList.
            writeStringList(addCustomTestListDuringTypeSelection)
            if(coloredImages!=null){
                writeInt(1)
                writeInt(if (coloredImages==true) 1 else 0)
            }else{
                writeInt(0)
            }
            writeString(appVersion)
        }
    }

    /**
     * Returns 0, so the parcel is declared to carry no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
