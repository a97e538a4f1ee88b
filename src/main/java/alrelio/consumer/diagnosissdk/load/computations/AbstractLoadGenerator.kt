/*
 * Holds the running flag and worker list that the CPU and GPU generators share. Start raises the
 * flag, and subclasses add workers that poll it, so stop can lower it and wait for them to end.
 */
package alrelio.consumer.diagnosissdk.load.computations

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import alrelio.consumer.diagnosissdk.load.LoadGenerator

internal abstract class AbstractLoadGenerator(context :Context) : LoadGenerator {
    private val running = AtomicBoolean(false)
    private val threads = ArrayList<Thread>()
    private val maxCycles = 1_000_000_000

    override fun start() {
        running.set(true)
    }

    override fun stop() {
        running.set(false)
        // Each worker is joined before it is dropped, so a later start begins with an empty list.
        val i : MutableIterator<Thread> = threads.iterator()
        while(i.hasNext()) {
            val thread = i.next()
            try {
                thread.join()
            } catch (e : Exception) {}
            i.remove()
        }
        threads.clear()
    }

    fun getMaxCycles() = maxCycles
    protected fun getRunning() = running
    protected fun getThreads() = threads
}
