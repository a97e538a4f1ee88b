/*
 * Builds a sine tone of ringFrequency hertz lasting ringDuration seconds as 16-bit mono PCM at
 * 44100 Hz, fading in over the first twentieth and out over the last, and writes it to a streaming
 * AudioTrack on this thread. When isSpeaker is set, it saves the audio mode, then switches to
 * communication mode with the speakerphone on. releaseTrack undoes that routing and stops the
 * track, either right after the write or when ToneManager stops early.
 */
package alrelio.consumer.diagnosissdk.audio.tone

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Build
import kotlin.math.sin

class ToneThread(private val context: Context?, private val ringFrequency: Int, private val ringDuration: Int, private var soundVolume: Float, private val isSpeaker: Boolean) : Thread() {
    private var audioTrack: AudioTrack? = null

    /**
     * Guards against rendering twice. It is set on the first run and cleared only when
     * releaseTrack stops a track that is still playing.
     */
    private var rendered = false

    /** The audio mode from before the speaker was switched on, put back when the track is released. */
    private var previousAudioMode: Int? = null

    override fun run() {
        super.run()
        generateAndPlay()
    }

    private fun generateAndPlay() {

        if (!rendered) {
            rendered = true
            val duration = ringDuration.toDouble()
            val sampleRate = 44100.0

            // Two seconds gives ceil(2 × 44100) = 88200 samples, so generatedSound holds 176400
            // bytes and ramp is 4410 samples, a tenth of a second.
            val numSamples = Math.ceil(duration * sampleRate).toInt()

            val sample = DoubleArray(numSamples)
            val generatedSound = ByteArray(2 * numSamples)

            for (i in 0 until numSamples) {
                // Phase advances by 2π × ringFrequency / 44100 per sample, giving values in -1..1.
                sample[i] = sin(ringFrequency * 2 * Math.PI * i / sampleRate)
            }

            // Fade in over the first and fade out over the last 5% of the samples
            val ramp = numSamples / 20
            var idx = 0

            for (i in 0 until ramp) {
                // Gain grows as i / ramp from 0 toward 1, and each short is stored low byte first,
                // the little-endian order 16-bit PCM expects. With fewer than 20 samples ramp is
                // 0, so both fade loops are empty and the middle loop fills the whole buffer.
                val fadeInSample = (sample[i] * Short.MAX_VALUE * i / ramp).toInt().toShort()
                generatedSound[idx++] = (fadeInSample.toInt() and 0x00ff).toByte()
                generatedSound[idx++] = (fadeInSample.toInt() and 0xff00).ushr(8).toByte()
            }
            for (i in ramp until numSamples - ramp) {
                val maxSample = (sample[i] * Short.MAX_VALUE).toInt().toShort()
                generatedSound[idx++] = (maxSample.toInt() and 0x00ff).toByte()
                generatedSound[idx++] = (maxSample.toInt() and 0xff00).ushr(8).toByte()
            }
            for (i in numSamples - ramp until numSamples) {
                // Gain falls as (numSamples - i) / ramp, from 1 down to 1 / ramp on the last
                // sample.
                val fadeOutSample = (sample[i] * Short.MAX_VALUE * (numSamples - i) / ramp).toInt().toShort()
                generatedSound[idx++] = (fadeOutSample.toInt() and 0x00ff).toByte()
                generatedSound[idx++] = (fadeOutSample.toInt() and 0xff00).ushr(8).toByte()
            }


            try {
                val playBufSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
                audioTrack = AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, playBufSize, AudioTrack.MODE_STREAM)
                audioTrack!!.setNotificationMarkerPosition(numSamples)
                audioTrack!!.setPlaybackPositionUpdateListener(PlaybackPositionListener())
                val maxVolume = AudioTrack.getMaxVolume()
                if (soundVolume > maxVolume) {
                    soundVolume = maxVolume
                } else if (soundVolume < 0) {
                    soundVolume = 0f
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioTrack!!.setVolume(soundVolume)
                } else {
                    audioTrack!!.setStereoVolume(soundVolume, soundVolume)
                }
                if (isSpeaker) {
                    val audio = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                    if (audio != null) {
                        // Saving the mode before changing it is what lets releaseTrack put it
                        // back.
                        previousAudioMode = audio.mode
                        audio.mode = AudioManager.MODE_IN_COMMUNICATION
                    }
                    if (audio != null) {
                        audio.isSpeakerphoneOn = true
                    }
                }
                audioTrack!!.play()
                // The track starts playing first, then the blocking stream write feeds it the
                // whole buffer and returns once every byte has been accepted.
                audioTrack!!.write(generatedSound, 0, generatedSound.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            releaseTrack()
        }
    }

    // Called from this thread after write and from the main thread by ToneManager.stop.
    @Synchronized
    fun releaseTrack() {
        previousAudioMode?.let { mode ->
            val audio = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audio?.isSpeakerphoneOn = false
            audio?.mode = mode
            // Cleared so that a second call does not restore the mode again.
            previousAudioMode = null
        }
        if (null != audioTrack) {
            // A track that is not playing is left as it is, and rendered stays true.
            if (audioTrack!!.playState == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack!!.stop()
                audioTrack!!.release()
                rendered = false
            }
        }
    }

    class PlaybackPositionListener : AudioTrack.OnPlaybackPositionUpdateListener {

        override fun onMarkerReached(track: AudioTrack) {
        }
        override fun onPeriodicNotification(track: AudioTrack) {
        }
    }
}
