/*
 * Gson report with short JSON keys, holding device info, depletion time and range, CPU
 * frequencies, battery level reports, CPU and GPU cycle lists, a type and tags.
 */
package alrelio.consumer.diagnosissdk.diagnosis.model

import com.google.gson.annotations.SerializedName

import alrelio.consumer.diagnosissdk.support.CpuInfoReader

/**
 * The JSON key depletionTime maps to normalizedTime (default -1), while the depletionTime property
 * goes out as t; maxFreqs queries CpuInfoReader anew on every construction that omits it.
 */
data class PerformanceComment(
    @SerializedName("osinfo")
    var osBatteryInfo: OSBatteryInfo, //设备系统信息
    @SerializedName("t")
    var depletionTime: Long, //电池耗电执行时间
    @SerializedName("r")
    var depletionRange: Long,
    @SerializedName("maxfqs")
    val maxFreqs: List<Float> = CpuInfoReader().getCpuFrequencies(),
    @SerializedName("p")
    var percentageTransition: List<BatteryLevelReport>,//电池的详细情况
    @SerializedName("c")
    var CPUCycleList: List<CPUCycleOnSecond>,
    @SerializedName("g")
    var GPUCycleList: List<GPUCycleOnSecond>,
    @SerializedName("type")
    var type: String = "normal",
    @SerializedName("depletionTime")
    var normalizedTime: Long = -1,
    @SerializedName("tag")
    var tag: MutableList<String>
)
