/*
 * Holds the mutable display state for one diagnosis item; every field is nullable but has a
 * non-null default.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

data class DiagnosisUIData(var iconName: Int? = 0, var isSkippable: Boolean? = false, var featurName: String? = "", var featureStatus: String? = "", var instruction: String? = "", var instuctionButtonName: String? = "", var instructioButtonVisible: Boolean? = false, var statusString: String? = "")
