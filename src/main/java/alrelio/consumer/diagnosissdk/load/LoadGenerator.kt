/*
 * Contract for a load source that can be levelled, started, stopped and sampled.
 */
package alrelio.consumer.diagnosissdk.load

import alrelio.consumer.diagnosissdk.diagnosis.model.CycleOnSecond

internal interface LoadGenerator {
    val cycles : List<CycleOnSecond>

    fun setLoadLevel(level :Int)
    fun start()
    fun stop()
}
