/*
 * A Gson-mapped reading that extends CycleOnSecond and is serialized under the short keys cc, t,
 * timeStamp and dt.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class GPUCycleOnSecond(@SerializedName("cc") val cycle: Long = 0,
                            @SerializedName("t") val temp: Int = 0,
                            @SerializedName("timeStamp") val timeStamp: Long = Date().time,
                            @SerializedName("dt") var timeDiff: Int = 0)
    : CycleOnSecond()
