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
    // APPEND chains this request after any pending one instead of replacing it. A failed or
    // cancelled earlier request makes the appended one fail or be cancelled too.
    WorkManager.getInstance(context).enqueueUniqueWork("SyncLocalData", ExistingWorkPolicy.APPEND, syncDataWorker)
    Logger.d("SyncLocalData Worker Started")
}
}
