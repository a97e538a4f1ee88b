/*
 * A per-second CPU sample of cycle count, temperature, per-core frequencies and time difference,
 * which Gson writes under short keys.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Date

/**
 * timeStamp defaults to the moment of construction in epoch milliseconds; timeDiff is the only
 * mutable field declared here.
 */
data class CPUCycleOnSecond(
    @SerializedName("cc")
    val cycle: Long = 0,
    @SerializedName("t")
    val temp: Int = 0,
    @SerializedName("fqs")
    val coreFreqs: ArrayList<Float> = arrayListOf(),
    @SerializedName("timeStamp")
    val timeStamp: Long = Date().time,
    @SerializedName("dt")
    var timeDiff: Int = 0
): CycleOnSecond()
