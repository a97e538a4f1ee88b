package alrelio.consumer.diagnosissdk.diagnosis.services;

import dagger.MembersInjector;

/**
 * Sets the sync worker's dataSyncer field.
 */
public final class SyncLocalDataWorker_MembersInjector implements MembersInjector<SyncLocalDataWorker> {

  public static void injectDataSyncer(
      SyncLocalDataWorker instance, DiagnosisSyncService dataSyncer) {
    // The worker calls syncNext on this right after injection.
    instance.dataSyncer = dataSyncer;
  }
}
