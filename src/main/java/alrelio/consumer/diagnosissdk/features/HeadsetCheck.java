/*
 * Waits up to eight seconds for a wired headset to be plugged in. onStop registers a receiver for
 * headset plug broadcasts and starts the timer. A broadcast with state 1 completes feature 35 with
 * status 1, while timer expiry shows the earphones sheet. Both paths go through onSpeak, which
 * cancels the timer and unregisters the receiver, so only one outcome fires.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.CountDownTimer;

import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SpeakerPresenter;
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class HeadsetCheck extends SpeakerPresenter {

  private final DiagnosisView view;

  private CountDownTimer timeoutTimer;

  private AudioManager audioManager;

  private Context context;
  private DiagnosisFeature feature;
  /**
   * ACTION_HEADSET_PLUG is a sticky broadcast, so registering can deliver the current plug state
   * at once and pass a headset that was already attached.
   */
  IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

  public HeadsetCheck(DiagnosisView view, DiagnosisFeature feature, Context context,
      DiagnosisFeatureParameter parameter, AlrelioPref alrelioPref) {
    super(view, feature, parameter, alrelioPref, context);
    this.view = view;
    this.context = context;
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    createTimer();
    this.feature = feature;
  }

  private void createTimer() {
    // Runs 8000 ms with unused 200 ms ticks. It is built in the constructor and restarted by each
    // onStop.
    timeoutTimer = new CountDownTimer(8000, 200) {
      @Override public void onTick(long l) {

      }

      @Override public void onFinish() {
        onSpeak();
        view.showBottomSheet(35,
            BottomSheetFactory.createEarphonesSheet(context, 35));
      }
    };
  }

  @Override public void onStop() {
    context.registerReceiver(headsetReceiver, headsetFilter);
    if (timeoutTimer == null) {
      createTimer();
    }
    timeoutTimer.start();
  }

  @Override public boolean isSpeaking() {
    return audioManager.isWiredHeadsetOn();
  }

  @Override public void onSpeak() {
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }
    try {
      // Unregistering a receiver that is not registered throws, for example when onSpeak runs a
      // second time; the exception is ignored.
      context.unregisterReceiver(headsetReceiver);
    } catch (Exception e) {

    }
  }

  BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // Unplug events (state 0) and a missing extra (-1) are ignored.
      int state = intent.getIntExtra("state", -1);
      // 1: headset plugged in
      if (state == 1) {
        onHeadsetPlugged();
      }
    }
  };

  public void onHeadsetPlugged() {
    onSpeak();
    feature.setStatus(1);
    view.onFeatureCompleted(35, true);
  }
}
