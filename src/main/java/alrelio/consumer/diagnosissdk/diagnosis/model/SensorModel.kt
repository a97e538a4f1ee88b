/*
 * Names a sensor and lists its readings, which Gson maps under the keys name and values.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SensorModel(
    @SerializedName("name") var sensorName: String,
    @SerializedName("values") var informationModel: ArrayList<SensorInformationModel>
)
