/*
 * Sets up CameraX and controls focus for a camera screen. initCameraX binds preview, image capture
 * and an optional analyzer to a lifecycle on the UI thread. It hands the resulting ImageCapture
 * and Camera back through a callback, because the binding may be posted and finish after the
 * function returns. captureImageWithAI and setUpTapToFocus each take such a Camera and start
 * focus-and-metering on it: the first at a given or default point, the second wherever the user
 * taps.
 */
package alrelio.consumer.mirrortestsdk.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.MeteringPoint
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.orhanobut.logger.Logger
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Metering coordinates are normalised against the preview view's size, but the default point comes
 * from the full display: half its width and 80% of its height, so a 1080x2400 display gives (540,
 * 1920). With no display attached the metrics stay zero and the default is (0, 0). When camera is
 * null no action starts and onFocusReady is never called.
 */
@SuppressLint("RestrictedApi", "ResourceType")
fun captureImageWithAI(
    activity: Activity?,
    previewView: TextureView,
    camera: Camera?,
    focusPointX: Float? = null,
    focusPointY: Float? = null,
    onFocusReady: () -> Unit
) {
    val factory: MeteringPointFactory =
        SurfaceOrientedMeteringPointFactory(previewView.width.toFloat(), previewView.height.toFloat())
    var centerWidth: Float
    var centerHeight: Float
    DisplayMetrics().also { displayMetrics ->
        previewView.display?.getRealMetrics(displayMetrics)
        centerWidth = displayMetrics.widthPixels / 2f
        centerHeight = displayMetrics.heightPixels.times(0.8F)
    }

    Logger.e("center width : " + centerWidth + " center height : " + centerHeight)
    Logger.e("center x : " + focusPointX + " center y : " + focusPointY)

    val afPoint: MeteringPoint =
        factory.createPoint(focusPointX ?: centerWidth, focusPointY ?: centerHeight)
    try {
        Logger.e("Before imageCapture")
        val cameraControl = camera?.cameraControl

        val focusFuture = cameraControl?.startFocusAndMetering(
            FocusMeteringAction.Builder(afPoint).also {
                // The focus action is cancelled automatically after one second.
                it.setAutoCancelDuration(1, TimeUnit.SECONDS)
            }.build()
        )
        Logger.e("Action imageCapture")
        // The listener runs on the main thread once the future completes, whether focusing
        // succeeded or not, because the result is never inspected.
        focusFuture?.addListener(Runnable { onFocusReady.invoke() }, ContextCompat.getMainExecutor(activity))

    } catch (e: CameraInfoUnavailableException) {
        Logger.e(e.toString())
    }
}

/**
 * Returns the hardware level of the first camera whose Camera2 LENS_FACING equals the given value,
 * which may be null if that camera reports no level. When no camera matches, it falls back to
 * INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED.
 */
private fun getLensHardwareLevel(@CameraSelector.LensFacing lensFacing: Int?, cameraManager: CameraManager): Int? {
    for (cameraId in cameraManager.cameraIdList) {
        val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
        if (lensFacing == cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)) {
            return cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
        }
    }
    return CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED
}

/**
 * Results come out only through funToPassData, which runs on the UI thread after binding and never
 * runs if binding throws IllegalArgumentException. A null cameraProvider skips binding, so the
 * callback still fires, but with a null Camera.
 */
@SuppressLint("RestrictedApi")
fun initCameraX(
    activity: Activity,
    lifecycleOwner: LifecycleOwner,
    previewView: PreviewView?,
    isFrontCam: Boolean,
    cameraProvider: ProcessCameraProvider?,
    executor: Executor?,
    imageAnalyzer: ImageAnalysis.Analyzer?,
    funToPassData: (imgCapture: ImageCapture?, camera: Camera?, isFrontCam: Boolean) -> Unit
) {
    var imageCapture: ImageCapture? = null
    var camera: Camera? = null

    activity.runOnUiThread {

        // Clears earlier bindings, so calling this again, for example to switch lenses, does not
        // add use cases on top of the old camera.
        cameraProvider?.unbindAll()

        var rotation: Int
        val metrics = DisplayMetrics().also {
            previewView?.display?.getRealMetrics(it)
            // Without an attached display the rotation defaults to ROTATION_0 and the metrics stay
            // zero; the size is only logged.
            rotation = previewView?.display?.rotation ?: Surface.ROTATION_0
        }

        val resolution = Size(metrics.widthPixels, metrics.heightPixels)

        Logger.d("Metrics: ${resolution.width} x ${resolution.height}")

        val lensFacingType = if (isFrontCam){
            CameraSelector.LENS_FACING_FRONT
        }else{
            CameraSelector.LENS_FACING_BACK
        }
        val cameraSelector: CameraSelector = CameraSelector.Builder().also {
            it.requireLensFacing(lensFacingType)
        }.build()


        val cameraPreview = Preview.Builder().also {
            it.setTargetAspectRatio(AspectRatio.RATIO_16_9)
            it.setTargetRotation(rotation)
        }.build().also {
            it.setSurfaceProvider(previewView?.surfaceProvider)
        }


        Logger.d("CameraInfo Size: ${cameraProvider?.availableCameraInfos?.size}")

        // Analyze image
        val imageAnalysis = imageAnalyzer?.let { analyzer ->
            ImageAnalysis.Builder().also {
                it.setTargetRotation(rotation)
            }.build().also {
                // Analysis is built only when an analyzer is given; without an executor the use
                // case is still bound but has no analyzer attached.
                if(executor!=null) {
                    it.setAnalyzer(executor, analyzer)
                }
            }
        }

        // Capture Image
        imageCapture = ImageCapture.Builder().also {
            it.setFlashMode(ImageCapture.FLASH_MODE_AUTO)
            it.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
        }.build()

        // Check camera device support level
        val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // The level is only logged and does not change which use cases are bound.
        val level = getLensHardwareLevel(cameraSelector.lensFacing, cameraManager)
        Log.i("Camera HW Level", "Level - $level")

        // Bind use cases to camera
        try {
            camera = cameraProvider?.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                cameraPreview,
                imageCapture,
                imageAnalysis
            )

            // Pass the imageCapture and camera objects to the caller
            funToPassData.invoke(imageCapture, camera, false)

        } catch (e: IllegalArgumentException) {
            Logger.e(e.message)
            e.printStackTrace()
        }
    }
}

@SuppressLint("ClickableViewAccessibility")
fun View.setUpTapToFocus(camera: Camera?) {
    setOnTouchListener { _, event ->
        when (event.action) {
            // Returning true for ACTION_DOWN is what lets the view receive the ACTION_UP that
            // follows.
            MotionEvent.ACTION_DOWN -> true
            MotionEvent.ACTION_UP -> {
                // Create a MeteringPointFactory from the view size
                val factory = SurfaceOrientedMeteringPointFactory(width.toFloat(), height.toFloat())
                // Create a MeteringPoint from the tap coordinates
                val point = factory.createPoint(event.x, event.y)
                // Create an auto focus FocusMeteringAction from the MeteringPoint
                try {
                    val cameraControl = camera?.cameraControl
                    cameraControl?.startFocusAndMetering(
                        FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF).also {
                            // Without auto-cancel, focus stays at the tapped point until another
                            // focus action replaces it.
                            it.disableAutoCancel()
                        }.build()
                    )
                } catch (e: CameraInfoUnavailableException) {
                    Log.d("ERROR", "cannot access camera", e)
                }
                true
            }
            else -> false
        }
    }
}
