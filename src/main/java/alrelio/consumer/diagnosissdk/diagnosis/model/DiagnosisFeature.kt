/*
 * A mutable Parcelable record for one diagnosis test entry: labels, UI resource ids, status text
 * and color, attached event objects and result data such as retries, duration and key counts. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * calls that constructor when Android rebuilds an instance. Each nullable Int or Boolean goes into
 * the parcel as a presence flag followed by the value only when one is present. equals and
 * hashCode are written by hand over all 28 constructor properties, so the data class does not
 * generate its own.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import android.os.Parcel
import android.os.Parcelable
import alrelio.consumer.diagnosissdk.diagnosis.model.event.BaseEvent
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfigEvent

/**
 * All properties are var, so changing one after the object is placed in a HashSet or used as a
 * HashMap key changes its hash and the entry can no longer be found.
 */
data class DiagnosisFeature(
  var id: Int,
  var displayName: String = "",
  var featurName: String? = "",
  var analyticsFullName: String = "",
  var isChecked: Boolean? = false,
  var eventName: String? = "",
  var event: BaseEvent? = null,
  var iconId: Int? = 0,
  var instructionId: Int? = 0,
  var buttonId: Int? = 0,
  var diagnosisConfigEvent: DiagnosisConfigEvent? = null,
  var status: Int? = 0,
  var statusString: String? = "",
  var statusColor: Int? = 0,
  var diagnosisStateType: Int? = 0,
  var itemViewType: Int? = 0,
  var layoutResId: Int = 0,
  var isSkip: Boolean? = true,
  var testReferenceId: String? = "",
  var consumerAddress: String? = "",
  var diagnosisErrorMessage: String? = "",
  var diagnosisMicrophoneMsg: String? = "",
  var isVoiceRecorded: Boolean = false,
  var retries: Int = 0,
  var extras: String = "",
  var duration: Long = 0L,
  var keyUp: Int = 0,
  var keyDown: Int = 0
): Parcelable {
  /**
   * Reads must mirror writeToParcel field for field, because a Parcel has no field names and one
   * missed read shifts every later value. For a nullable Int it reads a flag and, if the flag is
   * nonzero, reads the value. Flag 0 means null and no second read. displayName, analyticsFullName
   * and extras use !!, so a null string at those positions throws; writeToParcel only writes them
   * from non-null fields.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readString()!!,
    parcel.readString(),
    parcel.readString()!!,
    if (parcel.readInt() != 0)
      parcel.readInt() != 0
    else null,
    parcel.readString(),
    parcel.readParcelable(DiagnosisFeature::class.java.classLoader),
      if (parcel.readInt() != 0) parcel.readInt() else null,
      if (parcel.readInt() != 0) parcel.readInt() else null,
      if (parcel.readInt() != 0) parcel.readInt() else null,
    parcel.readParcelable(DiagnosisFeature::class.java.classLoader),
    if (parcel.readInt() != 0)
      parcel.readInt()
    else null,
    parcel.readString(),
    if (parcel.readInt() != 0)
      parcel.readInt()
    else null,
    if (parcel.readInt() != 0)
      parcel.readInt()
    else null,
    if (parcel.readInt() != 0)
      parcel.readInt()
    else null,
    parcel.readInt(),
    if (parcel.readInt() != 0)
      parcel.readInt() != 0
    else null,
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readInt() != 0,
    parcel.readInt(),
      parcel.readString()!!,
    parcel.readLong(),
      parcel.readInt(),
      parcel.readInt()
      ) {
  }

  /**
   * Any field added, removed or reordered here must be changed in the same place in the Parcel
   * constructor.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(displayName)
    parcel.writeString(featurName)
    parcel.writeString(analyticsFullName)
    // Example: isChecked = true writes 1 then 1, false writes 1 then 0, and null writes a single
    // 0. The reader therefore consumes two ints or one.
    if (isChecked != null){
      parcel.writeInt(1)
      parcel.writeInt(if (isChecked!!) 1 else 0)
    }
    else {
      parcel.writeInt(0)
    }
    parcel.writeString(eventName)
    // A null event is written as a null marker, and readParcelable then returns null on the way
    // back in.
    parcel.writeParcelable(event, flags)
    if (iconId != null){
      parcel.writeInt(1)
      parcel.writeInt(iconId!!)
    }
    else {
      parcel.writeInt(0)
    }
    if (instructionId != null){
      parcel.writeInt(1)
      parcel.writeInt(instructionId!!)
    }
    else {
      parcel.writeInt(0)
    }
    if (buttonId != null){
      parcel.writeInt(1)
      parcel.writeInt(buttonId!!)
    }
    else {
      parcel.writeInt(0)
    }
    parcel.writeParcelable(diagnosisConfigEvent, flags)
    if (status != null){
      parcel.writeInt(1)
      parcel.writeInt(status!!)
    }
    else {
      parcel.writeInt(0)
    }
    parcel.writeString(statusString)
    if (statusColor != null){
      parcel.writeInt(1)
      parcel.writeInt(statusColor!!)
    }
    else {
      parcel.writeInt(0)
    }
    if (diagnosisStateType != null){
      parcel.writeInt(1)
      parcel.writeInt(diagnosisStateType!!)
    }
    else {
      parcel.writeInt(0)
    }
    if (itemViewType != null){
      parcel.writeInt(1)
      parcel.writeInt(itemViewType!!)
    }
    else {
      parcel.writeInt(0)
    }
    // layoutResId is non-null, so it is written as a plain int with no presence flag.
    parcel.writeInt(layoutResId)
    if (isSkip != null){
      parcel.writeInt(1)
      parcel.writeInt(if (isSkip!!) 1 else 0)
    }
    else {
      parcel.writeInt(0)
    }
    parcel.writeString(testReferenceId)
    parcel.writeString(consumerAddress)
    parcel.writeString(diagnosisErrorMessage)
    parcel.writeString(diagnosisMicrophoneMsg)
    // A non-null Boolean is stored as 1 or 0 with no flag, and the reader treats any nonzero int
    // as true.
    parcel.writeInt(if (isVoiceRecorded) 1 else 0)
    parcel.writeInt(retries)
    parcel.writeString(extras)
    parcel.writeLong(duration)
    parcel.writeInt(keyUp)
    parcel.writeInt(keyDown)
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Android looks up a static CREATOR field when it unparcels. Naming the companion object CREATOR
   * makes that field available.
   */
  companion object CREATOR : Parcelable.Creator<DiagnosisFeature> {
    override fun createFromParcel(parcel: Parcel): DiagnosisFeature {
      return DiagnosisFeature(parcel)
    }

    /**
     * Returns slots that are all null, which the framework fills later.
     */
    override fun newArray(size: Int): Array<DiagnosisFeature?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Compares every property with !=, which is null-safe equality in Kotlin, so two nulls match.
   * event and diagnosisConfigEvent are compared with their own equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DiagnosisFeature) return false

    if (id != other.id) return false
    if (displayName != other.displayName) return false
    if (featurName != other.featurName) return false
    if (analyticsFullName != other.analyticsFullName) return false
    if (isChecked != other.isChecked) return false
    if (eventName != other.eventName) return false
    if (event != other.event) return false
    if (iconId != other.iconId) return false
    if (instructionId != other.instructionId) return false
    if (buttonId != other.buttonId) return false
    if (diagnosisConfigEvent != other.diagnosisConfigEvent) return false
    if (status != other.status) return false
    if (statusString != other.statusString) return false
    if (statusColor != other.statusColor) return false
    if (diagnosisStateType != other.diagnosisStateType) return false
    if (itemViewType != other.itemViewType) return false
    if (layoutResId != other.layoutResId) return false
    if (isSkip != other.isSkip) return false
    if (testReferenceId != other.testReferenceId) return false
    if (consumerAddress != other.consumerAddress) return false
    if (diagnosisErrorMessage != other.diagnosisErrorMessage) return false
    if (diagnosisMicrophoneMsg != other.diagnosisMicrophoneMsg) return false
    if (isVoiceRecorded != other.isVoiceRecorded) return false
    if (retries != other.retries) return false
    if (extras != other.extras) return false
    if (duration != other.duration) return false
    if (keyUp != other.keyUp) return false
    if (keyDown != other.keyDown) return false

    return true
  }

  /**
   * Uses the usual 31-multiplier fold, and null fields add 0. Example: with id = 1 and displayName
   * = "", the second step gives 31 * 1 + 0 = 31. Objects that are equal under equals always
   * produce the same hash, because both methods use the same properties.
   */
  override fun hashCode(): Int {
    var result = id
    result = 31 * result + displayName.hashCode()
    result = 31 * result + (featurName?.hashCode() ?: 0)
    result = 31 * result + analyticsFullName.hashCode()
    result = 31 * result + (isChecked?.hashCode() ?: 0)
    result = 31 * result + (eventName?.hashCode() ?: 0)
    result = 31 * result + (event?.hashCode() ?: 0)
    result = 31 * result + (iconId?.hashCode() ?: 0)
    result = 31 * result + (instructionId?.hashCode() ?: 0)
    result = 31 * result + (buttonId?.hashCode() ?: 0)
    result = 31 * result + (diagnosisConfigEvent?.hashCode() ?: 0)
    result = 31 * result + (status?.hashCode() ?: 0)
    result = 31 * result + (statusString?.hashCode() ?: 0)
    result = 31 * result + (statusColor?.hashCode() ?: 0)
    result = 31 * result + (diagnosisStateType?.hashCode() ?: 0)
    result = 31 * result + (itemViewType?.hashCode() ?: 0)
    result = 31 * result + layoutResId
    result = 31 * result + (isSkip?.hashCode() ?: 0)
    result = 31 * result + (testReferenceId?.hashCode() ?: 0)
    result = 31 * result + (consumerAddress?.hashCode() ?: 0)
    result = 31 * result + (diagnosisErrorMessage?.hashCode() ?: 0)
    result = 31 * result + (diagnosisMicrophoneMsg?.hashCode() ?: 0)
    // Adds 1 or 0 for isVoiceRecorded, which is the same value that is written to the parcel.
    result = 31 * result + (if (isVoiceRecorded) 1 else 0)
    result = 31 * result + retries
    result = 31 * result + extras.hashCode()
    // Long.hashCode XORs the high and low 32 bits, so a large duration still changes the result.
    result = 31 * result + duration.hashCode()
    result = 31 * result + keyUp
    result = 31 * result + keyDown
    return result
  }
}
