/*
 * Captures mono 16-bit PCM at 44100 Hz on one background thread and passes each successful read to
 * the listener as an AudioChunk, with the listener called on that thread. start creates the thread
 * only when none is held. stop interrupts the thread and clears the field. The read loop checks
 * both that field and the interrupt flag, so a thread that was stopped or replaced leaves the loop
 * after its current read returns, then stops and releases its AudioRecord.
 */
package alrelio.consumer.diagnosissdk.audio.recorder

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Process
import app.common.logging.AppLog
import alrelio.consumer.diagnosissdk.pitch.AudioChunk

class AudioRecorder {
    private var audioSource = 0
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    private val sampleRate = 44100

    private var listener: AudioDataListener? = null

    interface AudioDataListener {
        fun onAudioChunk(chunk: AudioChunk)
    }

    private var recordingThread: Thread? = null
    private constructor()
    constructor(listener: AudioDataListener?) {
        this.listener = listener
    }

    @SuppressLint("NewApi")
    fun start() {
        if (recordingThread != null) {
            return
        }
        recordingThread = Thread({
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
            var minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
            val audioRecord = AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, minBufferSize)
            // If the AudioRecord failed to initialise, the thread returns early but
            // recordingThread stays set, so later start calls do nothing until stop is called.
            if (audioRecord.state == AudioRecord.STATE_UNINITIALIZED) {
                Thread.currentThread().interrupt()
                AppLog.logMessage("Provide Audio Permission first")
                return@Thread
            }
            val data = ByteArray(minBufferSize)
            audioRecord.startRecording()
            while (recordingThread === Thread.currentThread() && !Thread.currentThread().isInterrupted) {
                // A zero or negative result from read ends the loop.
                val chunkSize = audioRecord.read(data, 0, minBufferSize)
                if (chunkSize > 0) {
                    listener?.onAudioChunk(AudioChunk(data))
                } else {
                    break
                }
            }
            audioRecord.stop()
            audioRecord.release()
        }, AudioRecorder::class.java.name)
        recordingThread?.start()
    }

    fun stop() {
        if (recordingThread != null) {
            recordingThread?.interrupt()
            recordingThread = null
        }
    }
}
