/*
 * Receives a yes-or-no answer from an asynchronous detection.
 */
package alrelio.consumer.diagnosissdk.support

interface DetectionListener {
    fun onResult(foundObject: Boolean)
}
