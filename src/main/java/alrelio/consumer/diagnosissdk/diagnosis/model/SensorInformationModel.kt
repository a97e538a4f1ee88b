/*
 * Holds one sensor reading; x is required, while y and z may be absent.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

data class SensorInformationModel(
    var x: Float,
    var y: Float? = null,
    var z: Float? = null
)
