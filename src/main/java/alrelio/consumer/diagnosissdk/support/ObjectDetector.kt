/*
 * Runs ML Kit on a bitmap and reports through DetectionListener whether something was found:
 * detect looks for any recognised text, and detectFallback looks for any face. Both calls return
 * at once and answer later from the task callbacks. A failed task is reported as false, and with a
 * null listener the answer is dropped.
 */
package alrelio.consumer.diagnosissdk.support

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.orhanobut.logger.Logger
import alrelio.consumer.mirrortestsdk.util.tryIgnore

object ObjectDetector {

fun detect(bitmap: Bitmap, listener: DetectionListener?) {
    // Rotation 0 means the bitmap is analysed exactly as stored.
    val image = InputImage.fromBitmap(bitmap, 0)
    val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    recognizer.process(image).addOnSuccessListener {
        Logger.d("FirebaseVisionText: ${it.text}")
        if(it.text.isNotEmpty())
            listener?.onResult(true)
        else
            listener?.onResult(false)
    }.addOnFailureListener {
        listener?.onResult(false)
    }
}

fun detectFallback(bitmap: Bitmap, listener: DetectionListener?) {
    val image = InputImage.fromBitmap(bitmap, 0)
    // An empty builder keeps ML Kit's default face-detection settings.
    val option = FaceDetectorOptions.Builder()
        .build()

    val detector = FaceDetection.getClient(option)

    detector.process(image).addOnSuccessListener {faces ->
        tryIgnore {
            if (faces.isNotEmpty()){
                listener?.onResult(true)
            }else{
                listener?.onResult(false)
            }
        }
    }.addOnFailureListener {
        listener?.onResult(false)
    }
}
}
