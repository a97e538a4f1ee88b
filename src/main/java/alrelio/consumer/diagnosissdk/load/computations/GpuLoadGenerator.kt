/*
 * Loads the GPU by blending a source image into an output allocation with a RenderScript blur
 * kernel, on a single worker thread. The blend weights change on every pass. The image, its output
 * bitmap, the RenderScript context, the kernel and the allocations are all built lazily on first
 * use by that worker. A coroutine records the pass count and load level every ten seconds and
 * resets the count under the instance lock.
 */
package alrelio.consumer.diagnosissdk.load.computations

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.renderscript.Allocation
import android.renderscript.RenderScript
import image.filter.render.script.blur.BlurScript
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.diagnosis.activity.BatteryHealthActivity
import alrelio.consumer.diagnosissdk.diagnosis.model.GPUCycleOnSecond
import alrelio.consumer.diagnosissdk.support.MainThreadRunner

internal class GpuLoadGenerator(context :Context, coreCount :Int) : AbstractLoadGenerator(context) {
    private var cycleCount = 0L
    private var secondCount = 0

    private var loadLevel = 0
    private val cycleList = ArrayList<GPUCycleOnSecond>()

    private val blurBitmapLazy = lazy {createBlurBitmap(context) }
    /**
     * A one-slot array for the output bitmap, with the same size and config as the source. If
     * creating it runs out of memory, the slot stays null and the loop ends by setting i to 1.
     */
    private val bitmapsLazy = lazy {
        val bmps = Array<Bitmap?>(1) { null }
        var i = 0
        while (i < 1) {
            try {
                bmps[i] = Bitmap.createBitmap(blurBitmap.width, blurBitmap.height, blurBitmap.config!!)
                i++
            } catch (oom :OutOfMemoryError) {
                i = 1
            }
        }
        bmps
    }
    private val renderScriptLazy = lazy{ RenderScript.create(context) }
    private val blurScriptLazy = lazy { BlurScript(renderScript) }
    private val allocationLazy = lazy { Allocation.createFromBitmap(renderScript, blurBitmap) }
    private val allocationsLazy = lazy {
        val allocs = Array<Allocation?>(1) { null }
        for (i in 0 until 1) {
            // Each output allocation is created through MainThreadRunner rather than directly on
            // the calling worker thread.
            MainThreadRunner.runOnMainThread {
                allocs[i] = Allocation.createFromBitmap(renderScript, bitmaps[i])
            }
        }
        allocs
    }

    private val blurBitmap : Bitmap
        get() = blurBitmapLazy.value
    private val bitmaps : Array<Bitmap?>
        get() = bitmapsLazy.value
    private val renderScript : RenderScript
        get() = renderScriptLazy.value
    private val blurScript : BlurScript
        get() = blurScriptLazy.value
    private val allocation : Allocation
        get() = allocationLazy.value
    private val allocations : Array<Allocation?>
        get() = allocationsLazy.value

    override fun setLoadLevel(level :Int) { loadLevel = level }
    override val cycles : List<GPUCycleOnSecond>
        get() = cycleList

    override fun start() {
        super.start()
        cycleCount = 0L

        getThreads().add(thread {
            // step runs from 1 to 49, so the weights go from 0.01/0.99 up to 0.49/0.51 and always
            // sum to 1.
            var step = 1f

            // Shift the two weights on every pass so each run does fresh work
            while (getRunning().get()) {
                blurScript.setSourceWeight(0.01f * step)
                blurScript.setTargetWeight(0.01f * (100f - step))
                step ++
                if (step == 50f) {
                    step = 1f
                }
                blurScript.forEachPixel(allocation, allocations[0])
                allocations[0]?.copyTo(bitmaps[0])
                // Counts passes; on reaching the 1,000,000,000 cap the count returns to zero and
                // secondCount goes up by one.
                cycleCount++
                if (cycleCount == getMaxCycles().toLong()) {
                    secondCount ++
                    cycleCount -= getMaxCycles()
                }
            }
        })

        GlobalScope.launch {
            while (getRunning().get()) {
                // The label is needed because a plain this inside launch refers to the coroutine
                // scope, not to the generator.
                synchronized (this@GpuLoadGenerator) {
                    cycleList.add(GPUCycleOnSecond(cycleCount, loadLevel))
                    cycleCount = 0L
                }
                delay(10_000)
            }
        }
    }

    companion object {
        /**
         * Prefers an image in the app's external files directory named by
         * BatteryHealthActivity.getGpuImageName(), decoded as ARGB_8888. Without that file it
         * decodes the bundled serv_blur drawable with default options.
         */
        fun createBlurBitmap(context :Context) :Bitmap {
            val blurImageFile = File("${context.getExternalFilesDir(null)?.absolutePath}/${BatteryHealthActivity.getGpuImageName()}")
            val bmpOptions = BitmapFactory.Options()
            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
            return if (blurImageFile.exists()) {
                BitmapFactory.decodeFile(blurImageFile.absolutePath, bmpOptions)
            } else {
                BitmapFactory.decodeResource(context.resources, R.drawable.serv_blur)
            }
        }
    }
}
