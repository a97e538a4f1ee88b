package alrelio.consumer.mirrortestsdk.detection

import android.graphics.Bitmap

/**
 * What the detection tasks report: onFrameStatus for a model download (started, succeeded,
 * modelType) and onFrameReady for an inference (valid frame, object detected, the image, modelType;
 * the image may be null).
 */
interface FrameListener {
    fun onFrameStatus(isDetected: Boolean, isFrameClear: Boolean, frameScanStatus: Int)

    /**
     * bitmap is nullable, so implementations must handle a result that has no image.
     */
    fun onFrameReady(isSuccess: Boolean, isModelDetected: Boolean, bitmap: Bitmap?, modelType: Int)
}
