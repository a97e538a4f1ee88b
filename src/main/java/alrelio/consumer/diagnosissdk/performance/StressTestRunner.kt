/*
 * Runs a CPU and GPU load test through LoadManager with screen brightness set to 255, then puts
 * the earlier brightness back. start creates the manager, which saves the current brightness, then
 * raises brightness and starts both loads, each step on the main thread. stop restores brightness
 * and stops both loads. The cycle getters return the manager's samples, or empty lists before
 * start.
 */
package alrelio.consumer.diagnosissdk.performance

import android.content.Context
import android.util.Log

import alrelio.consumer.diagnosissdk.diagnosis.model.CPUCycleOnSecond
import alrelio.consumer.diagnosissdk.diagnosis.model.GPUCycleOnSecond
import alrelio.consumer.diagnosissdk.load.LoadManager
import alrelio.consumer.diagnosissdk.support.MainThreadRunner
import alrelio.consumer.diagnosissdk.support.BrightnessHelper

internal class StressTestRunner(private val runnerContext: Context) {

    private var stressTest: LoadManager? = null
    /**
     * Fallback used when reading brightness throws; stop also restores this value if start never
     * ran.
     */
    private var savedLevel = 180

    private fun createStressTest(): LoadManager {
        savedLevel = try {
            BrightnessHelper.getScreenBrightness(runnerContext)
        } catch (e: Exception) {
            180
        }
        return LoadManager(runnerContext)
    }

    fun stop() {
        // Brightness is restored even when no manager exists, so calling stop before start sets it
        // to 180.
        BrightnessHelper.setScreenBrightness(runnerContext, savedLevel)
        stressTest?.let { mStressTest ->
            mStressTest.stopCpuLoad()
            Log.e("CPU Stress", "STOPPED")
            mStressTest.stopGpuLoad()
            Log.e("GPU Stress", "STOPPED")
        }
    }

    fun getCpuCycles(): List<CPUCycleOnSecond> {
        return stressTest?.cpuCycles ?: emptyList()
    }

    fun getGpuCycles(): List<GPUCycleOnSecond> {
        return stressTest?.gpuCycles ?: emptyList()
    }

    fun start() {
        // The manager must be created first so the current brightness is saved before it is raised
        // to 255.
        stressTest = MainThreadRunner.runOnMainThread {
            createStressTest()
        }
        MainThreadRunner.runOnMainThread {
            BrightnessHelper.setScreenBrightness(runnerContext, 255)
        }
        MainThreadRunner.runOnMainThread {
            stressTest?.startCpuLoad()
        }
        MainThreadRunner.runOnMainThread {
            stressTest?.startGpuLoad()
        }
    }

    /**
     * Last battery temperature in whole degrees, as the battery broadcast reports it during the run.
     */
    private var temperature = 0

    fun setTemperature(temperature: Int) {
        this.temperature = temperature
    }

    fun setLoad(progress: Int) {
        // Does nothing before start, because the manager is still null.
        stressTest?.setLoadLevel(progress)
    }
}
