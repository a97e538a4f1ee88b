/*
 * Evaluates the phone model's inference result for one frame and reports it to the inherited
 * listener with modelType. A frame passes when the best score reaches 60 percent and the detection
 * count is positive. It is then reported as true, true with the bitmap that getCroppedBitmap
 * returns, or as true, false with a null bitmap when cropping gives nothing. Invalid input frames,
 * a null task, low confidence and exceptions are all reported as false, false with the original
 * cropped bitmap.
 */
package alrelio.consumer.mirrortestsdk.detection.phone

import android.graphics.Bitmap
import app.common.logging.AppLog
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.custom.FirebaseModelOutputs
import alrelio.consumer.mirrortestsdk.crackdetection.getCroppedBitmap
import alrelio.consumer.mirrortestsdk.detection.FrameListener
import alrelio.consumer.mirrortestsdk.detection.ModelDetector
import alrelio.consumer.mirrortestsdk.detection.extractConfidenceScores
import alrelio.consumer.mirrortestsdk.detection.isDetectionCountValid

class PhoneDetectionTask(listener: FrameListener)
    : ModelDetector(1,listener) {

    override fun onInferenceResult(
        isFrameValid: Boolean,
        task: Task<FirebaseModelOutputs>?,
        croppedBitmap: Bitmap?
    ) {

        if(!isFrameValid) {
            listener?.onFrameReady(
                false,
                false,
                croppedBitmap,
                modelType
            )
            return
        }

        // Phone detection
        //1. Check phone valid or not
        if (task != null) {
            try {
                val confidenceIndex = extractConfidenceScores(task)
                // a. ( min 60% confidence of phone presence)
                if (confidenceIndex != null&&(confidenceIndex["confidenceScoreValue"]?:0)>=60 ) {
                    if(isDetectionCountValid(task)) {
                        // The crop is requested for the index of the highest-scoring detection, as
                        // returned by extractConfidenceScores.
                        getCroppedBitmap(
                            croppedBitmap,
                            confidenceIndex["confidenceScoreIndex"],
                            task
                        )?.let {
                            listener?.onFrameReady(
                                true,
                                true,
                                it,
                                modelType
                            )
                        } ?: listener?.onFrameReady(
                            true,
                            false,
                           null,
                            modelType
                        )
                    }else{
                        AppLog.log("invalid detection")
                        listener?.onFrameReady(
                            false,
                            false,
                            croppedBitmap,
                            modelType
                        )
                    }
                }
                else{
                    AppLog.log("invalid detection")
                    listener?.onFrameReady(
                        false,
                        false,
                        croppedBitmap,
                        modelType
                    )
                }
            } catch (e: Exception) {
                // Exceptions while reading the task outputs, such as a failed task's result, are
                // reported as an invalid frame.
                listener?.onFrameReady(
                    false,
                    false,
                    croppedBitmap,
                    modelType
                )
            }
        } else {
            listener?.onFrameReady(
                false,
                false,
                croppedBitmap,
                modelType
            )
        }
    }

    fun release(){
        startDownload()
    }
}
