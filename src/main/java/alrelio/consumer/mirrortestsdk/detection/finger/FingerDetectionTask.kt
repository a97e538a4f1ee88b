/*
 * Evaluates the finger model's inference result for one frame and reports it to the listener
 * inherited from ModelDetector, with the cropped bitmap and modelType. Both flags are true when
 * detections exist and either the device rectangle overlaps a finger rectangle under the threshold
 * or no device rectangle is found. The flags are true then false when a device rectangle is found
 * but overlaps no finger. Both are false in every other case.
 */
package alrelio.consumer.mirrortestsdk.detection.finger

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.custom.FirebaseModelOutputs
import alrelio.consumer.mirrortestsdk.crackdetection.getDeviceRect
import alrelio.consumer.mirrortestsdk.crackdetection.isDeviceRectIntersectAnyOfFingersRect
import alrelio.consumer.mirrortestsdk.detection.FrameListener
import alrelio.consumer.mirrortestsdk.detection.ModelDetector
import alrelio.consumer.mirrortestsdk.detection.isDetectionCountValid

class FingerDetectionTask(private val threshold:Double, listener: FrameListener)
    : ModelDetector(2,listener) {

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

        if (task != null) {
            try {
                if (isDetectionCountValid(task)) {
                    // The elvis branch below runs when this let yields null, which includes
                    // getDeviceRect returning null. The frame is then reported as true, true.
                    getDeviceRect(croppedBitmap)?.let {
                        if (isDeviceRectIntersectAnyOfFingersRect(
                                threshold,
                                croppedBitmap,
                                it,
                                task
                            )
                        ) {
                            listener?.onFrameReady(
                                true,
                                true,
                                croppedBitmap,
                                modelType
                            )
                        } else {
                            listener?.onFrameReady(
                                true,
                                false,
                                croppedBitmap,
                                modelType
                            )
                        }
                    }?:listener?.onFrameReady(
                        true,
                        true,
                        croppedBitmap,
                        modelType
                    )

                } else {
                    listener?.onFrameReady(
                        false,
                        false,
                        croppedBitmap,
                        modelType
                    )
                }
            } catch (e: Exception) {
                // Any exception while reading outputs or comparing rectangles is reported as an
                // invalid frame instead of being thrown. One example is reading the result of a
                // failed task.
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
