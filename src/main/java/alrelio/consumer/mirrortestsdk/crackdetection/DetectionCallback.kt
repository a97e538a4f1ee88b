package alrelio.consumer.mirrortestsdk.crackdetection

/**
 * The answer of a DiagnosisErrorDialog step: 1 retries the capture, 0 and 2 go on to the next step.
 */
interface DetectionCallback {
    /**
     * result follows the codes above, where 0 and 2 lead to the same next step.
     */
    fun onResult(result: Int)
}
