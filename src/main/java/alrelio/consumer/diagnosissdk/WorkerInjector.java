/*
 * Declares the two field-injection entry points, one filling a DiagnosisWorker and one filling a
 * SyncLocalDataWorker.
 */
package alrelio.consumer.diagnosissdk;

import alrelio.consumer.diagnosissdk.diagnosis.services.DiagnosisWorker;
import alrelio.consumer.diagnosissdk.diagnosis.services.SyncLocalDataWorker;

public interface WorkerInjector {
    void injectDiagnosisWorker(DiagnosisWorker worker);

    void injectSyncLocalDataWorker(SyncLocalDataWorker worker);
}
