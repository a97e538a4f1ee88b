/*
 * One timestamped battery level and temperature reading; id defaults to zero.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

data class BatteryLevel(
    var timestamp: Long,
    var batteryLevel: Float?,
    var batteryTemperature: Float?,
    var id: Long = 0
)
