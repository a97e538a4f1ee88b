/*
 * Estimates this process's CPU usage by sampling its own /proc/self/stat line twice, thirty
 * seconds apart, on a GlobalScope coroutine, and logging both samples and the result. Nothing is
 * returned, because calculateLoad only starts the work and the outcome appears in the log under
 * the cpu_load tag.
 */
package alrelio.consumer.diagnosissdk.support

import android.util.Log
import com.google.gson.Gson
import java.io.RandomAccessFile
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alrelio.consumer.diagnosissdk.diagnosis.model.PartModel
import alrelio.consumer.diagnosissdk.diagnosis.model.StatModel

class CpuLoadLauncher() {

    fun calculateLoad() {
        GlobalScope.launch {
            val reader1 = RandomAccessFile("/proc/self/stat", "r")
            val load1 = reader1.readLine()
            // The line is split on runs of spaces, so index 13 is the fourteenth space-separated
            // token.
            val toks1 = load1.split("[ ]+".toRegex()).toTypedArray()

            // Fields 13..16 of /proc/self/stat: utime, stime, cutime, cstime
            val startStats = PartModel(utime = toks1[13].toInt(), stime = toks1[14].toInt(), cutime = toks1[15].toInt(), cstime = toks1[16].toInt())
            val startCycles = startStats.utime + startStats.stime + startStats.cutime + startStats.cstime

            // Suspends without blocking a thread, and the tick difference between the two samples
            // covers this window.
            delay(30_000)

            val reader2 = RandomAccessFile("/proc/self/stat", "r")
            val load2 = reader2.readLine()
            val toks = load2.split("[ ]+".toRegex()).toTypedArray()

            val endStats =  PartModel(utime = toks[13].toInt(), stime = toks[14].toInt(), cutime = toks[15].toInt(), cstime = toks[16].toInt())
            val endCycles = endStats.utime + endStats.stime + endStats.cutime + endStats.cstime


            val appTimeDiff = endStats.startTime - startStats.startTime
            val load = endCycles - startCycles

            val statModel = StatModel(seconds = appTimeDiff, totalTimeDiff = load)
            // The tick delta is divided by the clock rate in StatModel.hertz and by the elapsed
            // time, then scaled to a percentage.
            statModel.usage = (100F*(load /statModel.hertz / appTimeDiff))

            Log.d("stat 1:", Gson().toJson(startStats))
            Log.d("stat 2:", Gson().toJson(endStats))
            Log.d("end:", Gson().toJson(statModel))

            Log.d("cpu_load", statModel.usage.toString())

        }

    }

}
