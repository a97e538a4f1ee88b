/*
 * Runs a list of device diagnosis checks in the background and submits their results. doWork reads
 * a JSON parameter from the input data, builds the feature list and injects dependencies. It then
 * starts the first check and blocks on the shared LOCK. Each check runs through a presenter made
 * by DiagnosisFeatureFactory; checks report back through the DiagnosisView callbacks, where
 * setItemEnabled records the feature and calls runNextFeature. Past the last feature, the results
 * go to resultSender and the finished flag releases doWork, while most other view callbacks are
 * empty.
 */
package alrelio.consumer.diagnosissdk.diagnosis.services;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.libraries.places.api.Places;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.common.logging.AppLog;
import alrelio.consumer.diagnosissdk.WorkerInjectorImpl;
import alrelio.consumer.diagnosissdk.diagnosis.factory.DiagnosisFeatureFactory;
import alrelio.consumer.diagnosissdk.features.DiagnosisResultPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.AudioPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BaseFeaturePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.BluetoothFeaturePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisView;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.MotorPresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.SensorStatePresenter;
import alrelio.consumer.diagnosissdk.diagnosis.presenter.VibrationPresenter;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.constants.DiagnosisConstantKt;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;
import alrelio.consumer.mirrortestsdk.util.DateTimeUtils;
import alrelio.consumer.mirrortestsdk.util.JsonUtils;

public class DiagnosisWorker extends Worker implements DiagnosisView {

  /**
   * Shared by every instance; the thread running doWork() waits on it.
   */
  public static final Object LOCK = new Object();
  /**
   * Package-private so DiagnosisWorker_MembersInjector can assign it, like context and
   * alrelioPref. loadParameters and loadFeatures read none of the three.
   */
  DiagnosisResultPresenter resultSender;
  Context context;
  AlrelioPref alrelioPref;
  private ArrayList<DiagnosisFeature> features;
  /**
   * Maps feature id to feature, filled by initFeatureRunner in list order. A repeated id keeps its
   * first position but holds the later feature.
   */
  private LinkedHashMap<Integer, DiagnosisFeature> featureMap;
  /**
   * Features whose checks are done, filled by setItemEnabled and showFeatures and posted when the
   * run ends.
   */
  private ArrayList<DiagnosisFeature> completedFeatures;
  /**
   * Position in features of the running check; -1 before the first runNextFeature call.
   */
  private int featureIndex;
  private DiagnosisFeature currentFeature;
  /**
   * 2 unless the parameter sets another value. 4 selects the periodic feature list and the
   * sendUserEvent path.
   */
  private int diagnosisSource;
  private int diagnosisType;
  private DiagnosisFeatureFactory featureRunner;
  private BaseFeaturePresenter currentTest;
  private List<String> featureNames;
  private LocationManager locationManager;
  private DiagnosisFeatureParameter parameter;
  private boolean userPrompt;
  /**
   * Set under LOCK once the last feature is past and its results are handed on; doWork waits for
   * it, so a notify that comes before the wait is not lost.
   */
  private boolean finished;

  public DiagnosisWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @Override
  public ListenableWorker.Result doWork() {
    // Every run starts from these defaults; loadParameters overwrites source, type and prompt only
    // when the input carries a parameter.
    features = new ArrayList<>();
    completedFeatures = new ArrayList<>();
    featureIndex = -1;
    currentFeature = null;
    diagnosisSource = 2;
    diagnosisType = 1;
    featureMap = new LinkedHashMap<>();
    userPrompt = false;

    loadParameters();
    loadFeatures();
    // Injection comes after loading, so context, alrelioPref and resultSender are unset during the
    // two calls above.
    injectDependencies();

    // With no features, the worker returns success at once, without waiting or posting results.
    if (features != null && features.size() > 0) {
      initFeatureRunner();
      runNextFeature();
      // Block this worker thread until runNextFeature is past the last feature
      synchronized (LOCK) {
        try {
          // runNextFeature notifies LOCK once the results are handed on; the wait also ends when
          // the thread is interrupted.
          while (!finished) {
            LOCK.wait();
          }
        } catch (InterruptedException e) {
          AppLog.debug(e.getLocalizedMessage());
        }
      }
    }
    AppLog.info("DiagnosisWorker finished");
    return ListenableWorker.Result.success();
  }

  @Override
  public void onStopped() {
    super.onStopped();
    synchronized (LOCK) {
      finished = true;
      LOCK.notifyAll();
    }
  }

  /**
   * Leaves features as the empty list doWork made when there is no parameter. For any source other
   * than 4, the names come from the parameter and a null list becomes an empty one. The cast needs
   * getFeatureList to return an ArrayList.
   */
  private void loadFeatures() {
    if (parameter == null) {
      return;
    }
    if (diagnosisSource == 4) {
      AppLog.info("Diagnosis Worker started for Monitoring");
      features = DiagnosisUtilsKt.buildFeatureList(DiagnosisConstantKt.getPERIODIC_DIAGNOSIS_LIST(), true,
          parameter, parameter.getDiagnosisConfig());
    } else {
      AppLog.info("Diagnosis Worker started for RemoteDiagnosis");
      if (featureNames == null) {
        featureNames = new ArrayList<>();
      }
      features = DiagnosisUtilsKt.buildFeatureList((ArrayList<String>) featureNames, true, parameter,
          parameter.getDiagnosisConfig());
    }
  }

  /**
   * Reads the JSON stored under diagnosis_feature_parameter; diagnosis_type falls back to 1 when
   * missing.
   */
  private void loadParameters() {
    Data inputData = getInputData();
    String jsonData = inputData.getString("diagnosis_feature_parameter");
    // With empty input, parameter stays null, and loadFeatures then leaves the feature list empty.
    if (!TextUtils.isEmpty(jsonData)) {
      parameter = (DiagnosisFeatureParameter) JsonUtils.INSTANCE.getJsonFromString(jsonData,
          DiagnosisFeatureParameter.class);
      featureNames = parameter.getFeatureList();
      diagnosisSource = parameter.getDiagnosisSource();
      userPrompt = parameter.isDiagnosisUserPrompt();
      diagnosisType = inputData.getInt("diagnosis_type", 1);
    }
  }

  /**
   * Builds an injector from the app-wide diagnosis component and a BaseViewModule around this
   * worker, then fills the worker's injected fields.
   */
  private void injectDependencies() {
    WorkerInjectorImpl.Builder builder = WorkerInjectorImpl.builder();
    builder.setComponent(Alrelio.getInstance().getDiagnosisComponent());
    builder.setModule(new BaseViewModule(this));
    builder.build().injectDiagnosisWorker(this);
  }

  private void initFeatureRunner() {
    if (features != null) {
      for (DiagnosisFeature feature : features) {
        featureMap.put(feature.getId(), feature);
      }
    }
    // Must follow injectDependencies, since it passes alrelioPref.
    featureRunner = new DiagnosisFeatureFactory(this, parameter, alrelioPref);
  }

  /**
   * Advances to the next feature, creates its check through the factory and starts it by feature
   * id. Checks that finish call back into setItemEnabled, which calls this method again, so the
   * run moves forward one feature per callback. Ids with no case, or a presenter of another type,
   * start nothing here. Past the last feature it posts results and sets finished.
   */
  private void runNextFeature() {
    featureIndex++;
    if (featureIndex < features.size()) {
      currentFeature = features.get(featureIndex);
      currentTest = featureRunner.createFeatureHandler(context, currentFeature);
      // Start the check that belongs to the current feature id
      switch (currentFeature.getId()) {
        case 2:
        case 3:
        case 6:
        case 7:
        case 8:
        case 9:
          if (currentTest != null) {
            currentTest.onStop();
          }
          break;
        case 4:
          if (currentTest != null && currentTest instanceof BluetoothFeaturePresenter) {
            ((BluetoothFeaturePresenter) currentTest).onProgress(parameter.getDiagnosisSource());
          }
          break;
        case 5:
          WifiManager wifiManager = (WifiManager) context.getApplicationContext()
              .getSystemService(Context.WIFI_SERVICE);
          // On API levels above P wifi cannot be turned on here, so a disabled radio skips
          // the test and the run goes on with the next feature.
          if (!wifiManager.isWifiEnabled() &&
              (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || !wifiManager.setWifiEnabled(true))) {
            // Recursing moves straight to the next feature without recording this one; the break
            // then ends this call's switch.
            runNextFeature();
            break;
          }
          if (currentTest != null && currentTest instanceof MotorPresenter) {
            ((MotorPresenter) currentTest).setMotor(false, parameter.getDiagnosisSource());
          } else {
            // When the created check is not a MotorPresenter, it is dropped and the run skips
            // ahead without recording the feature.
            currentTest = null;
            runNextFeature();
          }
          break;
        case 10:
          if (!ActivityUtils.isNetworkOnline(context) || !Places.isInitialized()) {
            ((AudioPresenter) currentTest).onPlay();
            break;
          }
          // isLocationEnabled reads this field, so it must be set before the check below.
          locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
          if (isLocationEnabled()) {
            if (currentTest != null && currentTest instanceof AudioPresenter) {
              ((AudioPresenter) currentTest).onPlay();
            }
          } else {
            if (currentTest != null && currentTest instanceof AudioPresenter) {
              ((AudioPresenter) currentTest).onPause();
            }
          }
          break;
        case 11:
          if (currentTest != null && currentTest instanceof SensorStatePresenter) {
            ((SensorStatePresenter) currentTest).onStateChanged(true);
          }
          break;
        case 12:
          if (currentTest != null && currentTest instanceof VibrationPresenter) {
            ((VibrationPresenter) currentTest).vibrate(false, true);
          }
          // fall through
        case 13:
          if (currentTest != null && currentTest instanceof VibrationPresenter) {
            ((VibrationPresenter) currentTest).vibrate(false, false);
          }
          break;
      }
    } else {
      // Results are posted only when isStopped() is false.
      if (!isStopped()) {
        AppLog.info("results posting");
        String firstBootTime = null;
        // The current time is sent as first boot time only when the parameter has no first boot
        // date; otherwise null is passed.
        if (TextUtils.isEmpty(parameter.getFirstBootDate())) {
          firstBootTime = DateTimeUtils.getFormattedDate(Calendar.getInstance(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
              context);
        }
        String simDate = null;
        if (!TextUtils.isEmpty(parameter.getSimActivationDate())) {
          simDate = parameter.getSimActivationDate();
        }
        // Monitoring runs (source 4) send a user event; every other source submits full results
        // with type, source and prompt.
        if (diagnosisSource == 4) {
          resultSender.sendUserEvent(completedFeatures, firstBootTime, simDate);
        }
        else {
          resultSender.submitFeatureResultsWithDates(completedFeatures, diagnosisType,
                  diagnosisSource, userPrompt, firstBootTime, simDate, parameter);
        }
      }
      // Reached whether or not results were posted, so doWork is released either way. LOCK is
      // static, so notifyAll wakes waiters of any worker, and each rechecks its own finished flag.
      synchronized (LOCK) {
        finished = true;
        LOCK.notifyAll();
      }
    }
  }

  @Override
  public boolean isLocationEnabled() {
    return locationManager != null &&
        (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
            .isProviderEnabled(LocationManager.NETWORK_PROVIDER));
  }

  @Override
  public void initView() {

  }

  @Override
  public void showProgress() {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  public void showError(int featureId) {

  }

  @Override
  public void showProgress2(int featureId) {

  }

  @Override
  public void hideProgress2() {

  }

  @Override
  public void showFeatures(ArrayList<DiagnosisFeature> features) {
    completedFeatures.addAll(features);
  }

  @Override
  public void onFeatureCompleted(int featureId, boolean passed) {
    setItemEnabled(featureId, passed);
  }

  @Override
  public void setItemEnabled(int featureId, boolean enable) {
    if (!isStopped()) {
      if (currentFeature.getId() != 11) {
        completedFeatures.add(currentFeature);
      }
      currentTest = null;
      runNextFeature();
    }
  }

  @Override
  public void showBottomSheet(int featureId, BottomSheetInfo bottomSheetInfo) {

  }

  @Override
  public Activity getActivity() {
    return null;
  }

  @Override
  public void showToastMessage(String message, boolean isWarning) {

  }

  @Override
  public void showToast(int message) {

  }

  @Override
  public void showDetails(String message, HashMap<String, Object> data) {

  }

  @Override
  public void accessTokenExpired() {

  }
}
