/*
 * Checks the speaker by reading out a random two-digit number and asking the user to type it back.
 * bindEngine receives the TextToSpeech engine, creates a Handler on the calling thread and speaks
 * the challenge, either at once or, for feature 19, after 2000 ms on the voice call stream. A
 * polling runnable then waits until speech ends and asks the view to show a toast. setRate
 * compares the typed number with expectedAnswer: a match passes the feature, a mismatch opens a
 * bottom sheet.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import java.security.SecureRandom;
import java.util.HashMap;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SpeechPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class TtsNumberCheckFeature extends SpeechPresenter {

    private final DiagnosisFeature feature;
    private final DiagnosisView controller;
    private int expectedAnswer;
    private Handler handler;
    private Runnable speakRunnable;
    private Runnable delayedSpeakRunnable;
    private TextToSpeech tts;
    private Context context;

    public TtsNumberCheckFeature(DiagnosisView controller,
                                 DiagnosisFeature feature,
                                 Context context,
                                 DiagnosisFeatureParameter parameter,
                                 AlrelioPref pref) {

        super(controller, feature, parameter, pref, context);
        this.controller = controller;
        this.feature = feature;
        this.context = context;
    }

    /**
     * Each digit is drawn from 1 to 9, so zero never occurs and the answer lies between 11 and 99.
     * Example: digits 4 and 7 set expectedAnswer to 47 and return "4 7", so the engine reads two
     * separate digits rather than one number.
     */
    private String generateChallenge() {
        final SecureRandom random = new SecureRandom();
        final int digitOne = random.nextInt(9) + 1;
        final int digitTwo = random.nextInt(9) + 1;
        expectedAnswer = digitOne * 10 + digitTwo; // int
        return digitOne + " " + digitTwo; // String
    }

    private BottomSheetInfo buildMismatchInfo() {
        BottomSheetInfo info = new BottomSheetInfo();
        info.setId(feature.getId());
        info.setTitle(context.getString(R.string.serv_number_does_not_match));
        info.setDescription(context.getString(R.string.serv_have_you_entered_the_number_prompted_by_the_speaker_correctly));
        info.setBtnLeftText(context.getString(R.string.serv_yes));
        info.setBtnRightText(context.getString(R.string.serv_try_again));
        return info;
    }

    /**
     * Raises the chosen stream to its maximum volume while showing the system volume UI, and
     * routes speech to that stream through KEY_PARAM_STREAM; QUEUE_FLUSH drops anything still
     * queued.
     */
    private void speakNumber(String number) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (tts != null) {
            // feature 19 is spoken through the voice call stream
            if (feature.getId() == 19) {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        AudioManager.FLAG_SHOW_UI);

                HashMap<String, String> map = new HashMap<>();
                map.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_VOICE_CALL));
                tts.speak(number, TextToSpeech.QUEUE_FLUSH, map);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
                HashMap<String, String> map = new HashMap<>();
                map.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
                tts.speak(number, TextToSpeech.QUEUE_FLUSH, map);
            }
        }

        final int speechInterval = 1300;

        // Polls every 1300 ms: once the engine exists and is silent, it shows the toast for this
        // feature, stops the engine and stops polling; otherwise it schedules itself again.
        speakRunnable = new Runnable() {
            @Override
            public void run() {

                if (tts != null && !tts.isSpeaking()) {
                    controller.showToast(feature.getId());
                    tts.stop();
                    handler.removeCallbacks(this);

                } else {
                    handler.postDelayed(speakRunnable, speechInterval);
                }
            }
        };

        handler.postDelayed(speakRunnable, speechInterval);
    }

    /**
     * Offered only on devices that report an audio output.
     */
    @Override
    public boolean isEnabled() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT);
    }

    /**
     * value is the number the user typed; a match sets status 1 and enables the item, while
     * anything else leaves the status unchanged and shows the mismatch sheet.
     */
    @Override
    public void setRate(int value) {
        if (value == expectedAnswer) {
            feature.setStatus(1);
            controller.setItemEnabled(feature.getId(), true);
        } else {
            controller.showBottomSheet(feature.getId(), buildMismatchInfo());
        }
    }

    /**
     * Handler() binds to the looper of the calling thread, so this must be called on a thread that
     * has one, and both runnables run there.
     */
    @Override
    public void bindEngine(TextToSpeech value) {

        tts = value;

        handler = new Handler();

        if (feature.getId() == 19) {
            final int callDelay = 2000;
            delayedSpeakRunnable = new Runnable() {
                @Override
                public void run() {

                    if (value != null) {
                        speakNumber(generateChallenge());
                        handler.removeCallbacks(this);
                    }
                }
            };

            handler.postDelayed(delayedSpeakRunnable, callDelay);
        } else {
            speakNumber(generateChallenge());
        }
    }

    /**
     * Each null check lets this run before bindEngine has created the handler or runnables; the
     * engine is only stopped, not shut down.
     */
    @Override
    public void onShutdown() {
        if (handler != null && speakRunnable != null) {
            handler.removeCallbacks(speakRunnable);
        }

        if (handler != null && delayedSpeakRunnable != null) {
            handler.removeCallbacks(delayedSpeakRunnable);
        }

        if (tts != null) {
            tts.stop();
        }
    }
}
