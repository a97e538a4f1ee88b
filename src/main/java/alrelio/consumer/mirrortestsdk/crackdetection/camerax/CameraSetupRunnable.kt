/*
 * Sets up camera scanning for the crack detection screen and keeps its state on the activity
 * through static accessors. The analyzer is built and stored first because the initCameraX call
 * reads it back, then the provider future is awaited on the calling thread. A scanned code equal
 * to the activity's QR content marks the analyzer done and starts capture. When binding finishes,
 * the callback hides progress, stores the capture use case and camera, and resumes the QR timer.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.camerax

import android.os.Handler
import android.os.Looper
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.common.constants.ERROR_CRACK_DETECTION_FAIL
import alrelio.consumer.mirrortestsdk.util.initCameraX

class CameraSetupRunnable(
    private val activity: CrackDetectionCameraXActivity,
    private val providerFuture: ListenableFuture<*>
) : Runnable {
    override fun run() {
        // A failed setup hides the loading dialog and shows the failure sheet, whose Try again
        // starts the camera again.
        try {
            // The single analyzer name here is the same key the result callback switches on below.
            val imageAnalyzerList = arrayListOf("BarcodeAnalyser")
            val imageAnalyzer = Analyzer(CrackDetectionCameraXActivity.getContext(activity), imageAnalyzerList, { text ->
                if (!CrackDetectionCameraXActivity.isFlipInProgress(activity) && text.isNotEmpty()) {
                    CrackDetectionCameraXActivity.getBinding(activity)?.tvInstructions?.text = text
                } else {
                    CrackDetectionCameraXActivity.getBinding(activity)?.tvInstructions?.text = activity.getString(R.string.serv_camera_detection_result_position)
                }
            }, 2, { type, res ->
                // Analyzer results arrive off the main thread
                Handler(Looper.getMainLooper()).post {
                    when (type) {
                        "BarcodeAnalyser" -> {
                            if (res is String) {
                                // Only an exact match with the activity's QR content counts; any
                                // other string restarts the camera with the flag false.
                                if (res == CrackDetectionCameraXActivity.getQrContent(activity)) {
                                    CrackDetectionCameraXActivity.getImageAnalyzer(activity)?.testDone = true
                                    activity.focusAndCapture(null, null)
                                } else {
                                    CrackDetectionCameraXActivity.restartCameraWithFlag(activity, false)
                                }
                            }
                        }
                    }
                }
            })
            CrackDetectionCameraXActivity.setImageAnalyzer(activity, imageAnalyzer)

            // Blocks until the provider is ready; the cast throws if the future holds another
            // type, which ends in the failure sheet.
            CrackDetectionCameraXActivity.setCameraProvider(activity, providerFuture.get() as ProcessCameraProvider)
            // The !! on the binding throws if it is null, which the catch below turns into the
            // failure result.
            initCameraX(
                activity, activity, CrackDetectionCameraXActivity.getBinding(activity)!!.previewView, true, CrackDetectionCameraXActivity.getCameraProvider(activity), CrackDetectionCameraXActivity.getExecutor(activity), CrackDetectionCameraXActivity.getImageAnalyzer(activity), { image, camera, startCamera ->
                    activity.hideProgress()
                    CrackDetectionCameraXActivity.setImageCapture(activity, image)
                    CrackDetectionCameraXActivity.setCamera(activity, camera)
                    CrackDetectionCameraXActivity.resumeQrTimer(activity)
                }
            )
        } catch (e: Exception) {
            activity.hideProgress()
            activity.reportResult(ERROR_CRACK_DETECTION_FAIL)
        }

    }


}
