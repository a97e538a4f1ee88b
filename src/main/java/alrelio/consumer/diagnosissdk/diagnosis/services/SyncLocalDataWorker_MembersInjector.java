/*
 * Assigns the given DiagnosisSyncService to a SyncLocalDataWorker's package-private dataSyncer
 * field.
 */
package alrelio.consumer.diagnosissdk.diagnosis.services;

public final class SyncLocalDataWorker_MembersInjector {

  public static void injectDataSyncer(
      SyncLocalDataWorker instance, DiagnosisSyncService dataSyncer) {
    instance.dataSyncer = dataSyncer;
  }
}
