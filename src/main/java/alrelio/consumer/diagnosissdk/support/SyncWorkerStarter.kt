package alrelio.consumer.diagnosissdk.support

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.orhanobut.logger.Logger
import alrelio.consumer.diagnosissdk.diagnosis.services.SyncLocalDataWorker

object SyncWorkerStarter {

/**
 * Enqueues SyncLocalDataWorker under one unique name.
 */
fun start(context: Context){
    val syncDataWorker = OneTimeWorkRequest.Builder(SyncLocalDataWorker::class.java)
        .build()
    // APPEND_OR_REPLACE chains this request after any pending one instead of replacing it. If an
    // earlier request failed or was cancelled, a new chain is started with this request.
    WorkManager.getInstance(context).enqueueUniqueWork("SyncLocalData", ExistingWorkPolicy.APPEND_OR_REPLACE, syncDataWorker)
    Logger.d("SyncLocalData Worker Started")
}
}
