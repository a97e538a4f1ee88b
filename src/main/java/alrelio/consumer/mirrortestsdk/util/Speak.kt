package alrelio.consumer.mirrortestsdk.util

import android.app.Application
import android.speech.tts.TextToSpeech

/**
 * The SDK's one text-to-speech engine: created with the SDK (Alrelio.create), shut down by destroy().
 */
class Speak(application: Application?) {

    init {
        // Only the first Speak with a non-null application creates the engine. Later instances
        // reuse it until destroy() clears it.
        if (application != null && textToSpeech == null) {
            textToSpeech = TextToSpeech(application) { }
        }
    }

    companion object {
        private var textToSpeech: TextToSpeech? = null

        /** Speaks text, replacing whatever is being spoken (the screens' say). */
        @JvmStatic
        fun say(text: String?) {
            textToSpeech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
        }

        @JvmStatic
        fun stop() {
            textToSpeech?.stop()
        }

        @JvmStatic
        fun destroy() {
            textToSpeech?.stop()
            textToSpeech?.shutdown()
            // Clearing it lets a later Speak build a fresh engine. Until then say and stop do
            // nothing.
            textToSpeech = null
        }
    }
}
