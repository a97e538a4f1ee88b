/*
 * Background job that injects a DiagnosisSyncService and asks it to sync once. It implements the
 * view callbacks with empty bodies, as it has no screen.
 */
package alrelio.consumer.diagnosissdk.diagnosis.services;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.logging.AppLog;
import alrelio.consumer.diagnosissdk.WorkerInjectorImpl;
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;

public class SyncLocalDataWorker extends Worker implements DiagnosisView {

  DiagnosisSyncService dataSyncer;

  public SyncLocalDataWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @Override
  public void onStopped() {
    super.onStopped();
  }

  @Override
  public ListenableWorker.Result doWork() {
    AppLog.debug("SyncLocalDataWorker doWork");
    injectDependencies();
    dataSyncer.syncNext();
    return ListenableWorker.Result.success();
  }

  private void injectDependencies() {
    // Same pattern as the diagnosis worker: the app-wide diagnosis component plus a BaseViewModule
    // wrapping this worker.
    WorkerInjectorImpl.Builder builder = WorkerInjectorImpl.builder();
    builder.setComponent(Alrelio.getInstance().getDiagnosisComponent());
    builder.setModule(new BaseViewModule(this));
    builder.build().injectSyncLocalDataWorker(this);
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
  public void finish() {

  }

  @Override
  public void accessTokenExpired() {

  }

  @Override
  public void showToastMessage(String message, boolean isError) {

  }

}
