/*
 * Holds a depletion time, temperature and percentage under short Gson keys.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import com.google.gson.annotations.SerializedName

data class BatteryLevelReport(
    @SerializedName(value = "t")
    var depletionTime: Long,
    @SerializedName(value = "tem")
    var temprature: Long,
    @SerializedName(value = "v")
    var percentage: Long
) {
    /**
     * Builds the same JSON object by hand, with keys in t, v, tem order.
     */
    override fun toString(): String {
        return "{\"t\":" + depletionTime + ", \"v\":" + percentage + ", \"tem\":" + temprature + "}"
    }
}
