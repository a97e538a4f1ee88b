/*
 * Holds six mutable Boolean switches, all false by default, and carries them across Android
 * components as a Parcelable. Each Boolean travels as an int, 1 for true and 0 for false, written
 * and read in declaration order, so any reordered or added property must be mirrored on both
 * sides.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcel
import android.os.Parcelable

data class FlavourSpecificHandle(
    var isMedion: Boolean = false,
    var isOnePlus: Boolean = false,
    var isLava: Boolean = false,
    var isTenor: Boolean = false,
    var isGlyde: Boolean = false,
    var isAlrelioDiagnose: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlavourSpecificHandle> = Creator()
    }

    class Creator : Parcelable.Creator<FlavourSpecificHandle> {
        override fun createFromParcel(source: Parcel): FlavourSpecificHandle =
            FlavourSpecificHandle(source)

        override fun newArray(size: Int): Array<FlavourSpecificHandle?> = arrayOfNulls(size)
    }

    /**
     * Any nonzero int reads as true, so a written 1 becomes true and 0 becomes false. The six
     * reads are positional.
     */
    private constructor(source: Parcel) : this(
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (isMedion) 1 else 0))
        writeInt((if (isOnePlus) 1 else 0))
        writeInt((if (isLava) 1 else 0))
        writeInt((if (isTenor) 1 else 0))
        writeInt((if (isGlyde) 1 else 0))
        writeInt((if (isAlrelioDiagnose) 1 else 0))
    }
}
