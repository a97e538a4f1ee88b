/*
 * Records about five seconds of microphone audio into a cache file, then plays it back so the user
 * can judge whether their voice was captured. onStop must run first: it creates the date format
 * used for the file name and, once the microphone permission is granted, starts recording; a
 * handler callback stops the recorder after 5000 ms and flags the voice as recorded. onCapture
 * then plays the file, and when the playback duration has elapsed onRecordingTimeout releases the
 * player, deletes the file and shows a sheet that also flags the voice as not recorded. Both
 * phases share one handler and one stopRunnable field.
 */
package alrelio.consumer.diagnosissdk.features;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.constants.DiagnosisConstantKt;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.CameraPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.PermissionUtils;

public class AudioRecordCheck extends CameraPresenter {

  private final Context context;

  private MediaPlayer player;

  /**
   * Absolute path of the current recording, set by prepareRecorder and read by onCapture and
   * deleteRecordedFile, so playback depends on a prior recording.
   */
  private String filePath;

  /**
   * Playback length from the player, used as the delay before the post-playback callback; if
   * preparing the player throws, it keeps its previous value, which is 0 on first use.
   */
  private int durationMs;

  private Handler handler;

  /**
   * Holds whichever delayed callback was posted last, first the stop-after-recording one and later
   * the post-playback one; the cleanup methods remove it by this reference.
   */
  private Runnable stopRunnable;

  private SimpleDateFormat dateFormat;

  /** holds the recorder reference to access on timeout */
  private MediaRecorder recorder;

  private AudioManager audioManager;

  private DiagnosisFeature feature;
  private final DiagnosisView view;

  public AudioRecordCheck(DiagnosisView view, DiagnosisFeature feature, Context context,
      DiagnosisFeatureParameter parameter, AlrelioPref alrelioPref) {
    super(view, feature, parameter, alrelioPref, context);
    this.context = context;
    this.view = view;
    this.feature = feature;
    this.handler = new Handler();
    this.audioManager =
        (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * Building the sheet also marks the voice as not recorded, which resets an earlier success. The
   * sheet uses id 18 with No on the left and Yes on the right.
   */
  private BottomSheetInfo buildNotRecordedSheet() {
    feature.setVoiceRecorded(false);
    BottomSheetInfo info = new BottomSheetInfo();
    info.setId(18);
    info.setTitle(context.getString(R.string.serv_voice_not_recorded));
    info.setBtnLeftText(context.getString(R.string.serv_no));
    info.setBtnRightText(context.getString(R.string.serv_yes));
    return info;
  }

  @SuppressWarnings("deprecation")
  private boolean isHeadsetConnected() {
    // Before Android M only a wired headset is checked. From M on the full device list is scanned,
    // and the first wired headset or USB device returns true; other device types are ignored.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return audioManager.isWiredHeadsetOn();
    } else {
      if (audioManager != null) {
        final AudioDeviceInfo[] audioDevices =
            audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
        for (AudioDeviceInfo deviceInfo : audioDevices) {
          int deviceType = deviceInfo.getType();
          if (deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
            return true;
          }
          if (deviceType == AudioDeviceInfo.TYPE_USB_DEVICE) {
            return true;
          }
        }
      }
      return false;
    }
  }

  /**
   * Runs 5000 ms after recording starts. It flags success and shows toast 18 before the recorder
   * is stopped and released.
   */
  private void onRecordingDone() {
    feature.setVoiceRecorded(true);
    view.showToast(18);
    stopRecorder();
    if (stopRunnable != null) {
      handler.removeCallbacks(stopRunnable);
    }
  }

  private void startRecording() {
    prepareRecorder();
    stopRunnable = () -> {
      onRecordingDone();
    };
    // Five seconds of audio is captured before onRecordingDone stops the recorder.
    handler.postDelayed(stopRunnable, 5000);
  }

  /**
   * Runs once the playback time has passed. The player is released and the file deleted before the
   * sheet is shown.
   */
  private void onRecordingTimeout() {
    this.onClose();
    deleteRecordedFile();
    view.showBottomSheet(18, buildNotRecordedSheet());
    if (stopRunnable != null) {
      handler.removeCallbacks(stopRunnable);
    }
  }

  private void prepareRecorder() {
    // The prefix is 0 or 1, from Math.round of a value in [0,1), followed by a 14-digit
    // yyyyMMddHHmmss timestamp, giving a 15-digit name. dateFormat must already have been set by
    // onStop.
    String prefix = Math.round(Math.random()) + dateFormat.format(new Date());
    filePath = context.getCacheDir().getAbsolutePath();
    filePath += "/Alrelio/" + prefix + ".ogg";
    File file = new File(filePath);
    try {
      // Creates the Alrelio folder under the cache directory. A failure is only logged, and
      // recorder setup continues.
      file.getParentFile().mkdirs();
      file.createNewFile();
    } catch (IOException e) {
      Logger.d(e.getLocalizedMessage());
    }

    // Source, output file, format and encoder are set before prepare, as MediaRecorder requires.
    // The bit rate is 16384 * 10 = 163840 bits per second.
    recorder = new MediaRecorder();
    recorder.reset();
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    recorder.setOutputFile(filePath);
    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    recorder.setAudioEncodingBitRate(16384 * 10);
    try {
      recorder.prepare();
      recorder.start();
    } catch (IOException | IllegalStateException e) {
      // After a failed prepare or start the file is removed, but recorder keeps its reference, so
      // a later stopRecorder attempts stop and logs the exception.
      deleteRecordedFile();
      Logger.d("Delete recorded audio file");
    }
  }

  @Override public void onStop() {
    // This starts the recording phase. The date format is created here so prepareRecorder can name
    // the file.
    dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
    String[] MICROPHONE_PERMISSION = DiagnosisConstantKt.getMICROPHONE_PERMISSION();
    PermissionUtils.checkPermissionInRun(
        this.view.getActivity(), MICROPHONE_PERMISSION,
        () -> {
          startRecording();
        });
  }

  /**
   * Requires both an audio output and a microphone.
   */
  @Override public boolean isEnabled() {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)
        && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
  }

  @Override public void onCapture() {
    player = new MediaPlayer();

    try {
      player.setDataSource(filePath);

      // With a headset attached, this switches to communication mode with the speakerphone on.
      // onClose later restores normal mode.
      if (audioManager != null && isHeadsetConnected()) {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
      }

      player.prepare();
      durationMs = player.getDuration();
      player.start();
    } catch (IOException ex) {
      Logger.d(ex.getLocalizedMessage());
    }
    // The post-playback callback fires after the measured duration; with durationMs at 0 it runs
    // almost at once.
    stopRunnable = () -> onRecordingTimeout();
    handler.postDelayed(stopRunnable, durationMs);
  }

  @Override public void onClose() {
    // player is set to null at the end, so a second call does nothing.
    if (player != null) {
      if (stopRunnable != null) {
        handler.removeCallbacks(stopRunnable);
      }
      try {
        AudioManager mAudioManager =
            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
          mAudioManager.setMode(AudioManager.MODE_NORMAL);
          mAudioManager.setSpeakerphoneOn(false);
        }
        // Errors from stop are logged and swallowed, so reset and release still run.
        player.stop();
      } catch (RuntimeException stopException) {
        Logger.d("Error in stopping the audio");
      }
      player.reset();
      player.release();
      player = null;
    }
  }

  public void deleteRecordedFile() {
    // Does nothing when no path is set or the file is already gone. The result of delete is not
    // checked.
    if (filePath != null) {
      File file = new File(filePath);
      if (file.exists()) {
        Logger.d("deleteRecordedAudiofile");
        file.delete();
      }
    }
  }

  public void stopRecorder() {
    if (recorder != null) {
      if (stopRunnable != null) {
        handler.removeCallbacks(stopRunnable);
      }
      try {
        // stop, reset and release run in that order. If any of them throws, the null assignment is
        // skipped and recorder keeps the same object.
        recorder.stop();
        recorder.reset();
        recorder.release();
        recorder = null;
      } catch (IllegalStateException ex) {
        Logger.d("Exception in Stopping the media recorder");
      } catch (Exception ex) {
        Logger.d("Exception in Stopping the media recorder");
      }
    }
  }
}
