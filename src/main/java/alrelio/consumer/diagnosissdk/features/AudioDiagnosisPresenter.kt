/*
 * Runs a two-tone speaker-to-microphone check for item 16. Once the microphone permission is
 * granted in onStop, startTest routes sound to the speakerphone if a headset or USB device is
 * attached, starts an AudioRecorder that feeds onAudioChunk, and plays a 15900 Hz tone. Five
 * chunks near 15900 Hz switch the tone to 10000 Hz, and five chunks near 10000 Hz set status 1. If
 * that has not happened 10 seconds after start, the timeout sets status 2. Either ending stops the
 * tone, calls stopAudio to restore normal routing and re-enables item 16 on the UI thread.
 */
package alrelio.consumer.diagnosissdk.features

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.common.logging.AppLog
import alrelio.consumer.diagnosissdk.audio.recorder.AudioRecorder
import alrelio.consumer.diagnosissdk.pitch.AudioChunk
import alrelio.consumer.diagnosissdk.audio.tone.ToneManager
import alrelio.consumer.diagnosissdk.diagnosis.constants.MICROPHONE_PERMISSION
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView
import alrelio.consumer.diagnosissdk.diagnosis.presenter.ScanPresenter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.PermissionUtils

class AudioDiagnosisPresenter(private val diagnosisView: DiagnosisView, private val diagnosisFeature: DiagnosisFeature?,
                              private val context: Context, parameter: DiagnosisFeatureParameter?,  alrelioPref: AlrelioPref?) :
        ScanPresenter(diagnosisView,diagnosisFeature!!, parameter!!, alrelioPref!!, context), AudioRecorder.AudioDataListener {


    private val audioManager: AudioManager? = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Set only by the 10000 Hz success path; the timeout checks it so that a passed test is not
     * overwritten with status 2.
     */
    private var testDone: Boolean = false
    /**
     * Counts of chunks near 15900 Hz and near 10000 Hz. Both are reset in startAudioMonitor and
     * stop growing at 5, because isNearFrequency rejects counts of 5 or more.
     */
    private var lowToneCount:Int = 0
    private var hiToneCount:Int = 0
    private var audioMonitor: AudioRecorder? = null


    /*
        This method will check if a wired headset or USB device is connected or not
         */
    @Suppress("DEPRECATION")
    private fun isExternalOutputConnected(): Boolean {
        // Below API 23 only the wired-headset flag is read. From 23 on, every input and output
        // device is scanned, and the first wired headset or USB device returns true; a null
        // manager there gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return (audioManager!!.isWiredHeadsetOn)
        } else {
            if (audioManager != null) {
                val devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL)
                for (device in devices) {
                    if (device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        return (true)// Wired headset
                    }
                    if (device.type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                        return (true) // USB device
                    }
                }
            }
        }
        return false
    }


    /*Forces the audio through the speakerphone while an external output is connected*/
    private fun routeToSpeaker() {
        // Communication mode plus speakerphone sends the tone out of the built-in speaker even
        // with a headset attached. Without an external device the routing is left unchanged, and
        // stopAudio undoes both settings.
        if (audioManager != null && isExternalOutputConnected()) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = true
        }
    }

    private fun startTest(){
        routeToSpeaker()
        startAudioMonitor()
        ToneManager.getInstance().start(context, 15900, 5, 0.8f, false)
        // The timeout runs on the main looper 10000 ms after the first tone starts, and does
        // nothing if the 10000 Hz stage already finished.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!testDone) {
                diagnosisFeature?.status = 2
                ToneManager.getInstance().stop()
                stopAudio()
                diagnosisView.getActivity().runOnUiThread(Runnable {
                    diagnosisView.hideProgress2()
                    diagnosisView.setItemEnabled(16,true)
                })
            }
        }, 10000)
    }

    /**
     * The counters are reset so that each run needs five fresh matches per tone.
     */
    private fun startAudioMonitor() {
        lowToneCount = 0
        hiToneCount = 0
        audioMonitor = AudioRecorder(this)
        audioMonitor!!.stop()
        audioMonitor!!.start()
    }

    override fun onAudioChunk(audioCalculator: AudioChunk) {
        AppLog.log("Audio Calculator :" + audioCalculator.frequency)
        // Example: a chunk at 15901.2 Hz lies inside the open range 15897 to 15903, so
        // lowToneCount goes up; on the fifth such chunk the 15900 Hz tone is replaced by the 10000
        // Hz one.
        if (isNearFrequency(audioCalculator.frequency, 15900, lowToneCount)) {
            lowToneCount = incrementAndNotify(lowToneCount, Runnable {
                ToneManager.getInstance().stop()
                ToneManager.getInstance().start(context, 10000, 5, 0.8f, false)
            })
        }
        // This check runs on every chunk, not only after the first stage, so five 10000 Hz
        // readings alone also end the test.
        if (isNearFrequency(audioCalculator.frequency, 10000, hiToneCount)) {
            hiToneCount = incrementAndNotify(hiToneCount, Runnable {
                testDone = true // Test is done
                ToneManager.getInstance().stop()
                stopAudio()
                diagnosisFeature?.status = 1
                // The view is touched through runOnUiThread, whatever thread delivers the chunk.
                diagnosisView.getActivity().runOnUiThread(Runnable {
                    diagnosisView.setItemEnabled(16,true)

                })
            })
        }
    }

    /**
     * Pre-increments and runs the action when the new count reaches 5. For example, 4 becomes 5
     * and the action runs once, after which isNearFrequency stops further calls.
     */
    private fun incrementAndNotify(count: Int, runnable: Runnable): Int {
        var count = count
        if (++count >= 5) {
            runnable.run()
        }
        return count
    }

    private fun isNearFrequency(recordingHz: Double, targetHz: Int, count: Int): Boolean {
        // Both bounds are exclusive, so a reading exactly 3 Hz away does not count, and a count
        // already at 5 blocks any further match.
        return recordingHz > targetHz - 3 && recordingHz < targetHz + 3 && count < 5
    }

    override fun onStop() {
        // The test starts only through this callback, once the microphone permission check passes.
        PermissionUtils.checkPermissionInRun(diagnosisView.getActivity(), microphonePermissions,Runnable {
            startTest()
        })
    }

    override fun isEnabled(): Boolean {
        // Requires both an audio output feature and a microphone feature, since the test plays
        // sound and records it.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT) &&
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)


    }

    /**
     * Stops the recorder if one was created, and puts the audio mode back to normal with the
     * speakerphone off. A RuntimeException from the audio service is only logged.
     */
    fun stopAudio() {
        if (audioMonitor != null) {
            audioMonitor!!.stop()
        }
        try {
            val audioManager =  context.getSystemService(
                    Context.AUDIO_SERVICE) as AudioManager
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.isSpeakerphoneOn = false
        } catch (e: RuntimeException) {
            AppLog.log("Error in stopping the audio")
        }

    }


    companion object {
        private val microphonePermissions: Array<out String>? = MICROPHONE_PERMISSION

    }
}
