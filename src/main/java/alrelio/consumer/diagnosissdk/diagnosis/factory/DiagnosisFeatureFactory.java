/*
 * Maps the numeric id of a DiagnosisFeature to a new BaseFeaturePresenter subclass. Each presenter
 * gets the same view, feature parameter and preference store held by the factory, plus the
 * caller's Context and the feature itself. Every call builds a fresh presenter and nothing is
 * cached between calls. Some ids share one presenter class (12 and 13, 14 and 15, 17 and 19). Ids
 * without a case yield null, so callers must be ready for a null handler.
 */
package alrelio.consumer.diagnosissdk.diagnosis.factory;

import android.content.Context;
import android.os.Build;

import alrelio.consumer.diagnosissdk.features.AudioDiagnosisPresenter;
import alrelio.consumer.diagnosissdk.features.AudioRecordCheck;
import alrelio.consumer.diagnosissdk.features.BatteryTest;
import alrelio.consumer.diagnosissdk.features.BluetoothDiagnosisPresenter;
import alrelio.consumer.diagnosissdk.features.BrightnessFeature;
import alrelio.consumer.diagnosissdk.features.ChargingFeature;
import alrelio.consumer.diagnosissdk.features.CompassCalibrator;
import alrelio.consumer.diagnosissdk.features.CpuFeature;
import alrelio.consumer.diagnosissdk.features.ExternalMemoryChecker;
import alrelio.consumer.diagnosissdk.features.FingerprintCheck;
import alrelio.consumer.diagnosissdk.features.FlashlightCheck;
import alrelio.consumer.diagnosissdk.features.GpsFeature;
import alrelio.consumer.diagnosissdk.features.HeadsetCheck;
import alrelio.consumer.diagnosissdk.features.PhoneInfoFeature;
import alrelio.consumer.diagnosissdk.features.ProximityLightCheck;
import alrelio.consumer.diagnosissdk.features.RamCheck;
import alrelio.consumer.diagnosissdk.features.SensorFeature;
import alrelio.consumer.diagnosissdk.features.ShakeTest;
import alrelio.consumer.diagnosissdk.features.SimNetworkFeature;
import alrelio.consumer.diagnosissdk.features.StorageFeature;
import alrelio.consumer.diagnosissdk.features.TimeoutFeature;
import alrelio.consumer.diagnosissdk.features.TtsNumberCheckFeature;
import alrelio.consumer.diagnosissdk.features.VibrationTestDiagnosis;
import alrelio.consumer.diagnosissdk.features.WifiDiagnosisPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class DiagnosisFeatureFactory {

  /**
   * Shared with every presenter this factory creates; assigned only in the constructor.
   */
  private final DiagnosisView diagnosisDataSource;
  /**
   * Passed unchanged to each presenter; non-final but only assigned in the constructor.
   */
  private DiagnosisFeatureParameter featureParameter;
  private AlrelioPref pref;

  public DiagnosisFeatureFactory(
          DiagnosisView diagnosisDataSource,
          DiagnosisFeatureParameter featureParameter, AlrelioPref pref) {
    this.diagnosisDataSource = diagnosisDataSource;
    this.featureParameter = featureParameter;
    this.pref = pref;
  }

  /**
   * Picks the class from diagnosisFeature.getId(). For example, id 12 or 13 returns a
   * SimNetworkFeature and id 35 returns a HeadsetCheck. Only case 27 (below API 23) and case 33
   * leave the switch with break; every other case returns directly.
   */
  public BaseFeaturePresenter createFeatureHandler(Context context, DiagnosisFeature diagnosisFeature) {
    switch (diagnosisFeature.getId()) {
      case 16:
        return new AudioDiagnosisPresenter(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 3:
        return new BatteryTest(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 4:
        // BluetoothDiagnosisPresenter takes its arguments in a different order from the other
        // presenters, with the Context last, so keep this order when editing the call.
        return new BluetoothDiagnosisPresenter(diagnosisDataSource, diagnosisFeature, featureParameter, pref,context);

      case 6:
        return new RamCheck(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 7:
        return new StorageFeature(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 8:
        return new ExternalMemoryChecker(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 9:
        return new CpuFeature(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 10:
        return new GpsFeature(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 11:
        return new SensorFeature(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 12:
      case 13:
        return new SimNetworkFeature(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 14:
      case 15:
        return new ChargingFeature(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 18:
        return new AudioRecordCheck(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 17:
      case 19:
        return new TtsNumberCheckFeature(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 20:
        return new VibrationTestDiagnosis(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 25:
        return new ProximityLightCheck(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 24:
        return new BrightnessFeature(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 27:
        // Build.VERSION_CODES.M is API level 23; the check is made at run time on each call, so
        // the same feature can map to different presenters on different devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          return new FingerprintCheck(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);
        }
        break;

      case 28:
        return new ShakeTest(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 29:
        return new CompassCalibrator(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 30:
        return new TimeoutFeature(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 2:
        return new PhoneInfoFeature(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 5:
        return new WifiDiagnosisPresenter(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      case 35:
        return new HeadsetCheck(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);

      // A break, not a return, so id 33 reaches the flashlight presenter after the switch.
      case 33:
        break;

      // Any id without a case returns null instead of a presenter. Below 35 that means 1, 21, 22,
      // 23, 26, 31, 32 and 34, as well as zero and negative ids.
      default:
        return null;
    }
    // Feature 33, and the fingerprint feature below API 23, end up here.
    return new FlashlightCheck(diagnosisDataSource, diagnosisFeature, context, featureParameter, pref);
  }
}
