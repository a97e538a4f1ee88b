/*
 * Runs the phone_detection model on one bitmap and reports through the lambda. It sends (true,
 * cropped image) when the best score reaches 60, the detection count is valid and cropping
 * succeeds, and (false, original bitmap) in every other reported case. It follows the same
 * interpreter, input buffer and continuation steps as ModelDetector.runInference, without a class.
 * A null bitmap or a null interpreter leaves the lambda uncalled.
 */
package alrelio.consumer.mirrortestsdk.detection

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.common.FirebaseMLException
import com.google.firebase.ml.custom.FirebaseModelInputs
import com.google.firebase.ml.custom.FirebaseModelOutputs
import com.orhanobut.logger.Logger
import alrelio.consumer.mirrortestsdk.crackdetection.convertBitmapToByteBuffer
import alrelio.consumer.mirrortestsdk.crackdetection.getCroppedBitmap
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * [detectPhone] runs the phone detection model on the image and reports the cropped
 * phone image when the detection is valid, otherwise the original image.
 */
fun detectPhone(
    context: Context,
    alrelioPref: AlrelioPref,
    bitmap: Bitmap?,
    modelDetectionListener: (isDetected: Boolean, image: Bitmap?) -> Unit
) {
    if (bitmap != null) {
        try {
            Logger.d("running Inference")
            // Create Interpreter instance.
            val interpreter = createInterpreter(alrelioPref, context, "phone_detection")

            // Create input buffer.
            val input = convertBitmapToByteBuffer(bitmap)
            val ioOptions = createIoOptions()
            val inputs = FirebaseModelInputs.Builder()
                .add(input).build()
            interpreter?.run(inputs, ioOptions)
                ?.continueWith(object : Continuation<FirebaseModelOutputs, Unit> {
                    override fun then(task: Task<FirebaseModelOutputs>) {
                        try {
                            // extractConfidenceScores may return null. Otherwise the map's
                            // confidenceScoreValue and confidenceScoreIndex entries drive the
                            // check and the crop.
                            val confidenceMap =
                                extractConfidenceScores(task)

                            confidenceMap?.let {
                                // A missing score counts as 0. A score of 75 with a valid count
                                // goes on to cropping, while a score of 59 or no score reports
                                // false.
                                if (
                                    // Minimum confidence score for a valid detection.
                                    (confidenceMap["confidenceScoreValue"]
                                        ?: 0) >= 60 &&
                                    isDetectionCountValid(task)
                                ) {
                                    val croppedBitmap = getCroppedBitmap(
                                        bitmap,
                                        confidenceMap["confidenceScoreIndex"], task
                                    )
                                    // If cropping yields null, the detection is reported as false
                                    // with the uncropped bitmap.
                                    return croppedBitmap?.let { cropped ->
                                        modelDetectionListener.invoke(true, cropped)
                                    } ?: modelDetectionListener.invoke(false, bitmap)
                                } else {
                                    Logger.d("invalid detection")
                                    return modelDetectionListener.invoke(false, bitmap)
                                }
                            } ?: run {
                                Logger.d("invalid detection")
                                return modelDetectionListener.invoke(false, bitmap)
                            }
                        } catch (exception: Exception) {
                            // Any exception while reading scores or cropping is reported as no
                            // detection with the original bitmap.
                            modelDetectionListener.invoke(false, bitmap)
                        }
                    }

                })
        } catch (e: FirebaseMLException) {
            // Covers FirebaseMLException from building the interpreter or inputs; other exceptions
            // thrown here reach the caller.
            modelDetectionListener.invoke(false, bitmap)
        }
    }
}
