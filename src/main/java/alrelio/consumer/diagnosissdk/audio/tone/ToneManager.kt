/*
 * Keeps one process-wide tone player. start launches a ToneThread only when nothing is playing and
 * schedules stop on the main looper after ringDuration seconds, so a ringDuration of 3 stops the
 * tone after 3000 ms.
 */
package alrelio.consumer.diagnosissdk.audio.tone

import android.content.Context
import android.os.Handler
import android.os.Looper

class ToneManager private constructor() {
    private  val handler: Handler
    private var toneThread: ToneThread?=null

    private var playing = false

    companion object {
        private val instance = ToneManager()
        fun getInstance() = instance
    }

    init {
        handler = Handler(Looper.getMainLooper())
    }

    fun start(context: Context?, ringFrequency: Int, ringDuration: Int, volume: Float, isSpeaker: Boolean) {
        if (!playing) {
            stop()
            toneThread = ToneThread(context, ringFrequency, ringDuration, volume, isSpeaker)
            toneThread!!.start()
            playing = true
            // Drops any auto-stop still pending from an earlier tone, so it cannot cut this one
            // short.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(Runnable { this.stop() }, ringDuration * 1000L)
        }
    }

    fun stop() {
        toneThread?.releaseTrack()
        toneThread?.interrupt()
        toneThread = null
        playing = false
    }
}
