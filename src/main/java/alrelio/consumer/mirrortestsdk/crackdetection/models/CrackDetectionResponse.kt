/*
 * Holds a crack-detection result that Gson fills from the JSON keys named in @SerializedName and
 * that Android can pass between components as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. readGrids and
 * readUserInstructions decode the two nested lists. Nullable collections and elements are written
 * with a leading 1/0 presence flag, so null survives the round trip. Any change to field order or
 * encoding must be made on both the write and the read side together.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CrackDetectionResponse(
    @SerializedName("num_cracked_areas") var numCrackedAreas: Int = 0,
    @SerializedName("num_non_cracked_areas") var numNonCrackedAreas: Int = 0,
    @SerializedName("probability_cracked") var probabilityCracked: Double = 0.0,
    @SerializedName("probability_non_cracked") var probabilityNonCracked: Double = 0.0,
    @SerializedName("grids") var grids: List<List<Int?>?>? = null,
    @SerializedName("screeenTestPassed") var screeenTestPassed: Boolean = false,
    @SerializedName("deviceDetected") var deviceDetected: Boolean = false,
    @SerializedName("unique_file_index") var mirrorTestReferenceID : String? = "",
    @SerializedName("showUserInstructionsList") var showUserInstructionsList : ArrayList<UserInstruction>? = null
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes; the two booleans come back from ints, where
     * any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        readGrids(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        readUserInstructions(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(numCrackedAreas)
        parcel.writeInt(numNonCrackedAreas)
        parcel.writeDouble(probabilityCracked)
        parcel.writeDouble(probabilityNonCracked)
        // Custom serialization logic for List<List<Int?>?>?
        if (grids != null) {
            // Presence flag, then the outer size. For example, grids = [[3, null], null] writes 1,
            // 2, then 1, 2, 1, 3, 0 for the first row and 0 for the null row.
            parcel.writeInt(1)
            parcel.writeInt(grids!!.size)
            grids!!.forEach { subList ->
                if (subList != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(subList.size)
                    subList.forEach { element ->
                        if (element != null) {
                            parcel.writeInt(1)
                            parcel.writeInt(element)
                        } else {
                            parcel.writeInt(0)
                        }
                    }
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Booleans are stored as ints because the constructor reads them back with readInt() != 0.
        parcel.writeInt(if (screeenTestPassed) 1 else 0)
        parcel.writeInt(if (deviceDetected) 1 else 0)
        // writeString accepts null, and readString returns it unchanged, so no separate flag is
        // needed here.
        parcel.writeString(mirrorTestReferenceID)
        // Custom serialization logic for ArrayList<UserInstruction>?
        if (showUserInstructionsList != null) {
            parcel.writeInt(1)
            parcel.writeInt(showUserInstructionsList!!.size)
            // Each element writes its own fields inline with no per-element flag;
            // readUserInstructions calls UserInstruction.createFromParcel exactly size times to
            // consume them.
            showUserInstructionsList!!.forEach { userInstruction ->
                userInstruction.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this object through the CREATOR name when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<CrackDetectionResponse> {
        override fun createFromParcel(parcel: Parcel): CrackDetectionResponse {
            return CrackDetectionResponse(parcel)
        }

        override fun newArray(size: Int): Array<CrackDetectionResponse?> {
            return arrayOfNulls(size)
        }

        // Custom deserialization logic for List<List<Int?>?>?
        private fun readGrids(parcel: Parcel): List<List<Int?>?>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            // List(size) runs the lambda once per index in order, so the reads consume the parcel
            // in the same sequence the nested write loops produced.
            return List(size) {
                if (parcel.readInt() != 0) {
                    val innerSize = parcel.readInt()
                    MutableList(innerSize) {
                        // The presence flag is read first; the value int is consumed only when the
                        // flag is nonzero, mirroring the 1/0 write above.
                        if (parcel.readInt() != 0) parcel.readInt() else null
                    }
                } else {
                    null
                }
            }
        }

        private fun readUserInstructions(parcel: Parcel): ArrayList<UserInstruction>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            // The capacity is preset to the stored size; a size of zero yields an empty list
            // rather than null.
            val list = ArrayList<UserInstruction>(size)
            repeat(size) {
                list.add(UserInstruction.createFromParcel(parcel))
            }
            return list
        }
    }
}
