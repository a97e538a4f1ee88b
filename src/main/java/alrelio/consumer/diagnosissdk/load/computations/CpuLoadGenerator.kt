/*
 * Keeps every core busy with random integer and floating-point arithmetic on one thread per core.
 * Every ten seconds it records how many loop passes ran, together with each core's current
 * frequency and the load level. A coroutine takes a first sample, resets the count, spawns the
 * workers, then samples on a ten-second delay until the running flag drops. Workers and sampler
 * share the count under the instance lock.
 */
package alrelio.consumer.diagnosissdk.load.computations

import android.content.Context
import android.util.Log
import java.util.Random
import kotlin.concurrent.thread
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.math.tan
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alrelio.consumer.diagnosissdk.diagnosis.model.CPUCycleOnSecond
import alrelio.consumer.diagnosissdk.support.CpuInfoReader

internal class CpuLoadGenerator(context :Context, private val threadCount :Int) : AbstractLoadGenerator(context) {
    private var cycleCount = 0L
    private var loadLevel = 0
    private val cycleList = ArrayList<CPUCycleOnSecond>()
    private val cpuSampler = CpuInfoReader()

    override fun setLoadLevel(level :Int) {
        loadLevel = level
    }

    override val cycles : List<CPUCycleOnSecond>
        get() = cycleList

    override fun start() = synchronized(this) {
        GlobalScope.launch {
            recordSecond()
            cycleCount = 0L
            spawnThreads()
            while (getRunning().get()) {
                delay(10_000)
                recordSecond()
            }
        }
        super.start()
    }


    /**
     * Despite the name, this runs once at start and then every ten seconds. Taking the sample and
     * zeroing the count happen under the same lock as the workers' increments, so no passes are
     * lost between them.
     */
    private fun recordSecond() {
        val freq = arrayListOf<Float>()
        for (i in 0 until cpuSampler.getCpuCount()) {
            freq.add(cpuSampler.getCurrentFrequency(i).toFloat())
        }
        synchronized(this) {
            cycleList.add(CPUCycleOnSecond(cycleCount, loadLevel, freq))
            cycleCount = 0L
        }
    }

    private fun burnCycles() :Boolean {
        var dz = false
        val r = Random()
        while (getRunning().get()) {
            // Arbitrary arithmetic to keep the core busy; a division by zero is caught below
            try {
                val n = r.nextInt() * r.nextInt()
                val x = n / r.nextInt() / r.nextInt()
                val y = x xor r.nextInt()
                val z = tan(tan(r.nextDouble() * r.nextDouble() / r.nextDouble()) * r.nextDouble()) - sqrt(r.nextFloat().toDouble()).pow(sqrt(r.nextFloat().toDouble())).toFloat()
                if (z > y) {
                    dz = true
                }
            } catch (ae :ArithmeticException) {
                Log.e(javaClass.toString(), ae.localizedMessage ?: "ArithmeticException")
            }

            synchronized(this) {
                cycleCount++
                if (cycleCount == getMaxCycles().toLong()) {
                    cycleCount -= 10L
                }
            }
        }
        return dz
    }

    private fun spawnThreads() {
        for (i in 0 until threadCount) {
            getThreads().add(thread {
                // burnCycles returns only once the flag drops, so this outer loop exits at the
                // same time.
                while (getRunning().get())
                    burnCycles()
            })
        }
    }
}
