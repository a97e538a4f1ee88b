/*
 * Holds a diagnosis outcome: a status and two reference IDs, all nullable, passable as a
 * Parcelable.
 */
package alrelio.consumer.mirrortestsdk.data.models

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DiagnosisResultData (
    var status: String?,
    var MirrorTestReferenceID: String?,
    var DiagnosisUUID: String?
):Parcelable
