/*
 * Declares the events a host receives: progress counts, retry, back press and dismissal.
 */
package alrelio.consumer.diagnosissdk.ui.callbacks

interface DetectorCallbacks {

    fun onProgress(current: Int, total: Int)

    fun onRetry()

    fun onBackPressed()

    fun onDismiss()
}
