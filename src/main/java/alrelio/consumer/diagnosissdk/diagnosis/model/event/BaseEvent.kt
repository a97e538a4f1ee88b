package alrelio.consumer.diagnosissdk.diagnosis.model.event

import android.os.Parcelable

/**
 * Common type of a feature's result event (DiagnosisFeature.event); it holds no fields, so it
 * adds nothing to a subclass's parcel.
 */
abstract class BaseEvent : Parcelable
