/*
 * Owns one CPU and one GPU load generator, both sized to the processor count. Callers start and
 * stop each generator separately but send one load level to both. The recorded samples are read
 * back through typed views of each generator's list.
 */
package alrelio.consumer.diagnosissdk.load

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.CPUCycleOnSecond
import alrelio.consumer.diagnosissdk.diagnosis.model.GPUCycleOnSecond
import alrelio.consumer.diagnosissdk.load.computations.CpuLoadGenerator
import alrelio.consumer.diagnosissdk.load.computations.GpuLoadGenerator

internal class LoadManager(context :Context) {
    private val coreCount = Runtime.getRuntime().availableProcessors()

    private val cpuGenerator : LoadGenerator = CpuLoadGenerator(context, coreCount)
    private val gpuGenerator : LoadGenerator = GpuLoadGenerator(context, coreCount)

    /**
     * Unchecked cast of the generator's own list to its concrete record type.
     */
    val cpuCycles : List<CPUCycleOnSecond>
        get() = cpuGenerator.cycles as List<CPUCycleOnSecond>
    val gpuCycles : List<GPUCycleOnSecond>
        get() = gpuGenerator.cycles as List<GPUCycleOnSecond>


    fun setLoadLevel(level :Int) {
        cpuGenerator.setLoadLevel(level)
        gpuGenerator.setLoadLevel(level)
    }

    fun startCpuLoad() {
        cpuGenerator.start()
    }
    fun startGpuLoad() {
        gpuGenerator.start()
    }
    fun stopCpuLoad() {
        cpuGenerator.stop()
    }
    fun stopGpuLoad() {
        gpuGenerator.stop()
    }
}
