/*
 * Captures a sequence of camera photos in which detectPhone must find a phone, while the screen
 * shows a full-screen overlay: first white with random digits, then either red, blue and green
 * screens or none, then a final screen in the configured colour. Before capture, a flip countdown
 * and a QR code that refreshes on a timer run on screen. The light sensor can block the flow with
 * a full-screen dialog until capture starts. focusAndCapture starts the chain: each captureImage
 * stage stores its cropped bitmap and schedules the next stage, and the last stage hands the
 * white-screen and final images to the presenter. Detection tasks report back through onFrameReady
 * and onFrameStatus, which pick between submitResults, reportResult and resetCamera. Per-attempt
 * state such as captureDone, the accelerometer arrays and sensorData is cleared by resetState
 * before every new attempt.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.camerax

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.common.logging.AppLog
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityImp
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.common.constants.MIRROR_TEST_PERMISSIONS
import alrelio.consumer.mirrortestsdk.common.constants.ERROR_DEVICE_NOT_DETECTED
import alrelio.consumer.mirrortestsdk.common.constants.ERROR_DEVICE_TILTED_SHEET
import alrelio.consumer.mirrortestsdk.common.constants.FINGER_DETECTED
import alrelio.consumer.mirrortestsdk.common.constants.SKIP_CRACK_DETECTION
import alrelio.consumer.mirrortestsdk.common.constants.SUCCESS_CODE
import alrelio.consumer.mirrortestsdk.common.constants.USER_EXIT_ACTION
import alrelio.consumer.mirrortestsdk.crackdetection.CrackDetectionPresenter
import alrelio.consumer.mirrortestsdk.crackdetection.CrackDetectionView
import alrelio.consumer.mirrortestsdk.crackdetection.DetectionCallback
import alrelio.consumer.mirrortestsdk.crackdetection.DiagnosisErrorDialog
import alrelio.consumer.mirrortestsdk.crackdetection.flip
import alrelio.consumer.mirrortestsdk.crackdetection.getPictureBitmapFromBytes
import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackScreenIntroActivity
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters
import alrelio.consumer.mirrortestsdk.crackdetection.models.UserInstruction
import alrelio.consumer.mirrortestsdk.databinding.ScanScreenBinding
import alrelio.consumer.mirrortestsdk.detection.FrameListener
import alrelio.consumer.mirrortestsdk.detection.detectPhone
import alrelio.consumer.mirrortestsdk.detection.finger.FingerDetectionTask
import alrelio.consumer.mirrortestsdk.detection.phone.PhoneDetectionTask
import alrelio.consumer.mirrortestsdk.MirrorSdkComponent
import alrelio.consumer.mirrortestsdk.util.PermissionUtils
import alrelio.consumer.mirrortestsdk.util.QRUtils
import alrelio.consumer.mirrortestsdk.util.tryIgnore

/**
 * Serves as the presenter's view, as the SensorEventListener for the accelerometer and light
 * sensor, and as the FrameListener the detection tasks call back. Capture callbacks arrive on
 * executor, so every UI change they cause is posted with runOnUiThread.
 */
class CrackDetectionCameraXActivity : BaseActivityImp<ScanScreenBinding>(), CrackDetectionView, SensorEventListener,
    FrameListener {

    /**
     * Most uses dereference it with !!, so callDependencyInjector must have run before onCreate
     * reaches requestBrightnessPermission.
     */
    @Inject
    @JvmField
    var presenter: CrackDetectionPresenter? = null
    /**
     * Cropped capture taken over the blue screen, sent under "Screen_Blue" by submitResults. It
     * stays null when coloredImages is off, because that stage never runs.
     */
    private var blueScreenBitmap: Bitmap? = null

    @Inject
    lateinit var glide: RequestManager
    /**
     * Assigned through the companion setter. focusAndCapture reads it null-safely, so with no
     * camera set no focus request is sent and the capture chain never starts.
     */
    internal var camera: Camera? = null
    private var greenScreenBitmap: Bitmap? = null
    /**
     * Single-thread executor created on every initView. takePicture delivers its callbacks on this
     * thread, so captureImage must not touch views directly.
     */
    internal var executor: Executor? = null
    /**
     * captureImage dereferences it with !!, so a capture can only be scheduled after the camera
     * set-up has stored it.
     */
    internal var imageCapture: ImageCapture? = null
    internal var imageAnalyzer: Analyzer? = null
    internal var cameraProvider: ProcessCameraProvider? = null
    private var lightSensor: Sensor? = null
    private var lightingDialog: Dialog? = null
    /**
     * Two light readings: index 0 holds the newest and index 1 the one before it. The lighting
     * check only reacts when both agree.
     */
    private var lightReading: FloatArray? = null
    /**
     * Makes sure startAcceleration is taken only once per attempt, from the first accelerometer
     * event after captureDone turns true. resetState clears it.
     */
    private var hasStartReading: Boolean = false
    private var config: CrackDConfig? = null
    private var accelerometer: Sensor? = null
    private var sensorManager: SensorManager? = null
    /**
     * Accelerometer values captured at the start of the capture chain. isDeviceMoving compares
     * them with currentAcceleration.
     */
    private var startAcceleration: FloatArray? = null
    /**
     * Latest accelerometer values, replaced by a cloned array on every accelerometer event.
     */
    private var currentAcceleration: FloatArray? = null
    /**
     * Full decoded frame of the most recent capture. It is shown in the phone-not-detected preview
     * and uploaded when shouldUploadCroppedImage is false.
     */
    private var capturedBitmap: Bitmap? = null
    /**
     * Output of detectPhone for the most recent capture. Each stage overwrites it, so at the final
     * stage it holds the last screen's crop.
     */
    private var croppedBitmap: Bitmap? = null
    /**
     * Crop from the white digits screen. It is passed to checkTextOnBitmap and shown mirrored in
     * the object-detected preview.
     */
    private var objectDetectedBitmap: Bitmap? = null
    private var redScreenBitmap: Bitmap? = null

    private var stabilityChecker: PhoneDetectionTask? = null
    private var fingerDetector: FingerDetectionTask? = null
    private var parameters: CrackDetectionParameters? = null
    private var diagnosisId: String? = null
    /**
     * Set when focusing completes. While true, light readings are ignored, the lighting dialog
     * stays hidden, the camera is not restarted by startCameraIfPermitted, and
     * processCapturedImage skips inference.
     */
    private var captureDone: Boolean = false
    private var qrTimer: CountDownTimer? = null
    private var flipTimer: CountDownTimer? = null
    /**
     * Text encoded in the QR code on screen, as whole epoch seconds. It stays empty until the
     * first QR timer run finishes.
     */
    internal var qrContent: String = ""
    /**
     * Replaced with an empty map by resetState and filled by recordSensorData. getSensorData uses
     * !!, so it must be read after initView or resetCamera has run.
     */
    private var sensorData: HashMap<String, String?>? = null
    private var isTestSkipped: Boolean = false
    /**
     * Holds whichever zoom animation is running, so a new zoom in or out can cancel it first.
     * Cleared when the zoom-out ends or is cancelled.
     */
    private var zoomAnimator: Animator? = null
    private var shortAnimDuration:Int = 0
    /**
     * Reassigned on every showCaptureDeviceImage call, including the later calls with the digits
     * hidden. checkTextOnBitmap therefore receives the value from the last overlay shown before
     * the final capture.
     */
    private var screenCaptureId:String = ""
    /**
     * When true, the chain runs white, red, blue, green, final; when false, it runs white, final.
     */
    private var coloredImages = false
    /**
     * True only for the first flip countdown. After the first countdown finishes, later countdowns
     * run for half the time and skip the rotate animations.
     */
    private var isFlipEnabled = true
    /**
     * Starts true and turns false when the flip countdown finishes. Every tick of a later
     * countdown sets it back to true.
     */
    internal var isFlipInProgress = true


    companion object {
        /**
         * The extra keys must match the ones read in readIntentExtras. Either argument may be
         * null; a missing config is replaced by CrackDConfig defaults on arrival.
         */
        @JvmStatic
        fun createIntent(
            context: Context?,
            parameters: CrackDetectionParameters?,
            config: CrackDConfig?
        ): Intent {
            return Intent(context, CrackDetectionCameraXActivity::class.java).apply {
                putExtra("crackedDetectionParameters", parameters)
                putExtra("crackDConfig", config)
            }
        }

        // Accessors for the camera set-up, the bottom sheet and the zoom listeners of this package.
        fun getContext(activity: CrackDetectionCameraXActivity): Context = activity.context
        fun isFlipInProgress(activity: CrackDetectionCameraXActivity) = activity.isFlipInProgress
        fun getBinding(activity: CrackDetectionCameraXActivity): ScanScreenBinding? = activity.binding
        fun getQrContent(activity: CrackDetectionCameraXActivity) = activity.qrContent
        fun getImageAnalyzer(activity: CrackDetectionCameraXActivity) = activity.imageAnalyzer
        fun setImageAnalyzer(activity: CrackDetectionCameraXActivity, analyzer: Analyzer?) { activity.imageAnalyzer = analyzer }
        fun getCameraProvider(activity: CrackDetectionCameraXActivity) = activity.cameraProvider
        fun setCameraProvider(activity: CrackDetectionCameraXActivity, provider: ProcessCameraProvider?) { activity.cameraProvider = provider }
        fun getExecutor(activity: CrackDetectionCameraXActivity) = activity.executor
        fun setImageCapture(activity: CrackDetectionCameraXActivity, capture: ImageCapture?) { activity.imageCapture = capture }
        fun setCamera(activity: CrackDetectionCameraXActivity, camera: Camera?) { activity.camera = camera }
        fun resumeQrTimer(activity: CrackDetectionCameraXActivity) = activity.startQrTimer()
        fun restartCameraWithFlag(activity: CrackDetectionCameraXActivity, isTestRestarted: Boolean) = activity.restartCamera(isTestRestarted)
        fun expandImage(activity: CrackDetectionCameraXActivity, thumbnail: View, bitmap: Bitmap, sheet: View) = activity.showExpandedImage(thumbnail, bitmap, sheet)
        fun setZoomAnimator(activity: CrackDetectionCameraXActivity, animator: Animator?) { activity.zoomAnimator = animator }
    }

    /**
     * Non-null once readIntentExtras has run, because a missing config is replaced there with a
     * default instance.
     */
    override fun getCrackDConfig() : CrackDConfig {
        return config!!
    }

    /**
     * Shows the full-screen capture overlay with both system bars hidden. backgroundColor goes
     * through Color.parseColor, which throws IllegalArgumentException on unparseable text, so
     * callers pass colour resources read as strings.
     */
    private fun showCaptureDeviceImage(backgroundColor: String,isDigitsVisible:Boolean) {
        hideSystemUi()
        binding!!.rlCaptureDeviceImage.visibility = View.VISIBLE
        binding!!.rlCaptureDeviceImage.setBackgroundColor(android.graphics.Color.parseColor(backgroundColor))
        screenCaptureId = presenter!!.showRandomDigitsOverlay(isDigitsVisible,binding!!.rlCaptureDeviceImage)
    }

    /**
     * Removes the overlay and switches the window back to the immersive flags, which do not hide
     * the bars.
     */
    private fun hideCaptureDeviceImage() {
        enterImmersiveMode()
        binding!!.rlCaptureDeviceImage.visibility = View.GONE
    }

    /**
     * Shows the loading dialog, then runs CameraSetupRunnable on the main thread once the process
     * camera provider is available.
     */
    private fun startCamera() {
        showLoadingDialog("", false)
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            CameraSetupRunnable(this, cameraProviderFuture),
            ContextCompat.getMainExecutor(this)
        )
    }

    private fun dismissLightingDialog() {
        lightingDialog?.dismiss()
    }

    /**
     * Builds a fresh QR timer on each call and starts it. The companion's resumeQrTimer also comes
     * here.
     */
    internal fun startQrTimer() {
        createQrTimer()
        qrTimer?.start()
    }

    /**
     * Stops the QR refresh and the flip countdown. This runs once focusing completes, so the
     * screen stays fixed during the captures, and again in onDestroy.
     */
    private fun cancelTimers() {
        qrTimer?.cancel()
        flipTimer?.cancel()
    }


    /**
     * Hides both the navigation and status bars, with sticky immersive so they hide again after a
     * swipe.
     */
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * Only the total time matters, because onTick does nothing. With qrGenerationGapInMillis 5000,
     * a new code appears about every five seconds, since onFinish restarts the same timer until
     * cancelTimers stops it.
     */
    private fun createQrTimer() {
        val qrTimeInMillis = config!!.qrGenerationGapInMillis!!.toLong()
        qrTimer = object : CountDownTimer(qrTimeInMillis, config!!.qrRefreshIntervalInMillis!!.toLong()) {

            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                generateQrCode()
                qrTimer?.start()
            }
        }
    }


    /**
     * Removes this listener from both sensors in a single call.
     */
    private fun unregisterSensors() {
        sensorManager?.unregisterListener(this)
    }

    /**
     * Hides the processing and capture overlays and closes the lighting dialog. It clears
     * per-attempt state only on API 23 and above, then unbinds and restarts the camera, which also
     * restarts the flip countdown.
     */
    override fun resetCamera() {
        binding!!.rlProcessing.visibility = View.GONE
        hideCaptureDeviceImage()
        dismissLightingDialog()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resetState()
        }
        restartCamera()
    }

    /**
     * Colour crops that were never captured go in as null values. The main image is the
     * detectPhone crop or the full frame, depending on shouldUploadCroppedImage.
     */
    private fun submitResults() {
        val extraImages = HashMap<String,Bitmap?>()
        extraImages["Screen_Red"] = redScreenBitmap
        extraImages["Screen_Blue"] = blueScreenBitmap
        extraImages["Screen_Green"] = greenScreenBitmap
        presenter!!.startCapture(if (parameters!!.shouldUploadCroppedImage) croppedBitmap else capturedBitmap, extraImages,coloredImages)
    }

    @SuppressLint("InflateParams")
    override fun showResultSheet(
        title: String,
        description: String,
        buttonLeft: String,
        buttonRight: String,
        code: Int,
        mirrorTestReferenceId: String,
        action: Runnable?
    ) {
        val bottomSheetView =
            LayoutInflater.from(context).inflate(R.layout.serv_bottomsheet_with_actions, null, false)
        val tvTitle = bottomSheetView.findViewById<TextView>(R.id.tvBottomSheetTitle)!!
        val llResult = bottomSheetView.findViewById<LinearLayout>(R.id.llResult)!!
        tvTitle.text = title
        // A success code swaps the plain title for the result layout from the same inflated sheet.
        if(code == SUCCESS_CODE){
            tvTitle.visibility = View.GONE
            llResult.visibility = View.VISIBLE
        }
        val tvDescription = bottomSheetView.findViewById<TextView>(R.id.tvBottomSheetDescription)!!
        tvDescription.text = description
        val btnNo = bottomSheetView.findViewById<Button>(R.id.btnNo)!!
        btnNo.text = buttonRight
        val btnYes = bottomSheetView.findViewById<Button>(R.id.btnYes)!!
        btnYes.text = buttonLeft
        val ivPreview = bottomSheetView.findViewById<ImageView>(R.id.ivBottomSheet)!!
        val tvPreview = bottomSheetView.findViewById<TextView>(R.id.tvPreview)!!
        ivPreview.visibility = View.VISIBLE
        tvPreview.visibility = View.VISIBLE
        // The preview is picked by comparing description with string resources, so only these two
        // messages get an image. Any other text hides both preview views.
        if (description == getString(R.string.serv_phone_not_detected_desc)) {
            if(capturedBitmap != null) {
                ivPreview.setOnClickListener(BottomSheetClickListener(capturedBitmap!!,this,ivPreview,bottomSheetView))
                ivPreview.setImageBitmap(capturedBitmap)
            }
        } else if (description == getString(R.string.serv_object_detected_desc)){
            if(objectDetectedBitmap != null) {
                ivPreview.setOnClickListener(BottomSheetRetryListener(objectDetectedBitmap!!,this, ivPreview, bottomSheetView))
                // flip is called with -1 and 1 about the bitmap centre, which mirrors the
                // white-screen crop horizontally for display.
                ivPreview.setImageBitmap(flip(objectDetectedBitmap!!,-1f,1f,objectDetectedBitmap!!.width/2f,objectDetectedBitmap!!.height/2f))
            }
        } else {
            ivPreview.visibility = View.GONE
            tvPreview.visibility = View.GONE
        }
        // Empty texts hide their views, so a sheet with one button label empty shows only the
        // other button.
        tvDescription.visibility = if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE
        btnNo.visibility = if (TextUtils.isEmpty(buttonRight)) View.GONE else View.VISIBLE
        btnYes.visibility = if (TextUtils.isEmpty(buttonLeft)) View.GONE else View.VISIBLE
        btnYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog?.dismiss()
                finish()
            }
        })
        // Without an action, a skipped test or a non-empty reference ID ends the activity with the
        // code. Otherwise the camera is reset for another try.
        btnNo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog?.dismiss()
                if (action != null) {
                    action.run()
                } else if (isTestSkipped || !TextUtils.isEmpty(mirrorTestReferenceId)) {
                    finishWithResult(code, mirrorTestReferenceId)
                } else {
                    binding!!.rlProcessing.visibility = View.GONE
                    resetCamera()
                }
            }
        })
        // Writes the sheet into the inherited dialog field, which showLightingDialog and onDestroy
        // also check.
        dialog = BottomSheetDialog(context)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.setContentView(bottomSheetView)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        // An open lighting dialog would cover the sheet, so it is dismissed before the sheet is
        // shown.
        if(lightingDialog != null) {
            if (lightingDialog!!.isShowing) {
                lightingDialog!!.dismiss()
                dialog!!.show()
            }
        }
        if (!isFinishing) {
            dialog!!.show()
        }
    }

    /**
     * Reports to the callback CrackScreenIntroActivity has stored, with an empty diagnosis ID when
     * none has been set. When no callback is stored, nothing happens and the activity stays open.
     */
    private fun finishWithResult(i: Int, mirrorTestReferenceId: String) {
        val callback = CrackScreenIntroActivity.activeCallback
        if (callback != null) {
            callback.onComplete(i, diagnosisId ?: "", mirrorTestReferenceId, null)
            finish()
        }
    }

    /**
     * Non-null assertion: parameters comes only from the intent extra and has no default.
     */
    override fun getCrackDetectionParameters(): CrackDetectionParameters {
        return parameters!!
    }

    override fun setDiagnosisId(diagnosisUUID: String) {
        diagnosisId = diagnosisUUID
    }

    override fun getSensorData(): HashMap<String, String?> {
        return sensorData!!
    }

    /**
     * Starts a chain of dialogs that share one iterator. stepNumber starts at the list size and
     * counts down as steps are shown.
     */
    override fun showUserInstructions(showUserInstructionsList: ArrayList<UserInstruction>) {
        val stepNumber = showUserInstructionsList.size
        val iterator = showUserInstructionsList.iterator()
        if (iterator.hasNext()) {
            showInstructionsStep(stepNumber, iterator)
        }
    }

    /**
     * The third dialog argument is i > 1, true for every step but the last. With three
     * instructions the dialogs get i = 3, 2, 1, so true, true, false.
     */
    private fun showInstructionsStep(stepNumber: Int, instructions: Iterator<UserInstruction>) {
        var i = stepNumber
        if(instructions.hasNext()) {
            DiagnosisErrorDialog(
                this.glide,
                instructions.next(),
                i > 1,
                object : DetectionCallback {
                    // Result 1 abandons the remaining steps and resets the camera. Results 0 and 2
                    // move to the next instruction if there is one. Any other result leaves the
                    // chain where it is.
                    override fun onResult(result: Int) {
                        when (result) {
                            1 -> {
                                binding!!.rlProcessing.visibility = View.GONE
                                resetCamera()
                            }
                            0, 2 -> {
                                if (instructions.hasNext()) {
                                    i--
                                    showInstructionsStep(i, instructions)
                                }
                            }
                        }
                    }
                }
            ).show(supportFragmentManager, "ErrorScreen")
        }
    }

    /**
     * Detection tasks call this with a model type. A skipped test submits at once. A failed type-1
     * frame resets the camera. Otherwise the processing overlay is shown while the case for the
     * type runs.
     */
    override fun onFrameReady(isSuccess: Boolean, isModelDetected: Boolean, bitmap: Bitmap?, modelType: Int) {
        AppLog.debug("isSuccess = $isSuccess","isModelDetected = $isModelDetected modelType = $modelType")
        binding!!.rlProcessing.visibility = View.GONE
        if(isTestSkipped){
            submitResults()
            return
        }
        if (!isSuccess && modelType == 1) {
            AppLog.debug("CrackDetectionCameraXCamera to be restarted 2")
            resetCamera()
            return
        }
        binding!!.rlProcessing.visibility = View.VISIBLE
        // Type 0 sends the full frame to inference. Type 1 submits when a model was detected and
        // otherwise reports the phone as not found. Type 2 reports a finger when detected and
        // otherwise submits. Any other type resets the camera.
        when (modelType) {
            0 -> {
                processCapturedImage(capturedBitmap)
            }
            1 -> {
                if (isModelDetected) {
                    retryUpload()
                } else {
                    reportResult(ERROR_DEVICE_NOT_DETECTED)
                }
            }
            2 -> {
                if (isModelDetected) {
                    reportResult(FINGER_DETECTED)
                } else {
                    submitResults()
                }
            }
            else -> {
                AppLog.debug("CrackDetectionCameraXCamera to be restarted 3")
                resetCamera()
            }
        }
    }

    /**
     * Zooms the bitmap from thumbnail f to fill the container inside sheet view1. Tapping the
     * enlarged image zooms it back.
     */
    internal fun showExpandedImage(f: View, bitmap: Bitmap, view1: View) {
        val img = view1.findViewById<ImageView>(R.id.ivFullScreen)!!
        val container = view1.findViewById<View>(R.id.rlContainer)!!
        val tvFullScreen = view1.findViewById<TextView>(R.id.tvFullScreen)!!
        zoomAnimator?.cancel()
        img.setImageBitmap(bitmap)
        // Calculate the starting and ending bounds for the zoomed-in image.
        // This step involves lots of math. Yay, math.
        val startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        f.getGlobalVisibleRect(startBounds)
        container.getGlobalVisibleRect(finalBounds, globalOffset)
        // Both rectangles are made relative to the container, because X and Y animate in the
        // container's coordinates.
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        var startScale: Float
        val startBoundsF = RectF(startBounds)
        val finalBoundsF = RectF(finalBounds)
        // Example: thumbnail 100x200 and container 400x400. The container ratio of 1 exceeds the
        // thumbnail's 0.5, so startScale = 200/400 = 0.5, startWidth = 200 and deltaWidth = 50,
        // widening the start to 200x200.
        if (finalBoundsF.width() / finalBoundsF.height()
            > startBoundsF.width() / startBoundsF.height()
        ) {
            // Extend start bounds horizontally
            startScale = startBoundsF.height() / finalBoundsF.height()
            val startWidth: Float = startScale * finalBoundsF.width()
            val deltaWidth: Float = (startWidth - startBoundsF.width()) / 2
            // toInt truncates the half-difference toward zero, so odd differences leave the start
            // rectangle off by less than a pixel.
            startBoundsF.left -= deltaWidth.toInt()
            startBoundsF.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = startBoundsF.width() / finalBoundsF.width()
            val startHeight: Float = startScale * finalBoundsF.height()
            val deltaHeight: Float = (startHeight - startBoundsF.height()) / 2
            startBoundsF.top -= deltaHeight.toInt()
            startBoundsF.bottom += deltaHeight.toInt()
        }

        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        f.alpha = 0f
        img.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        img.pivotX = 0f
        img.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        val set = AnimatorSet().apply {
            // The four animators start together. Scaling from startScale to 1 around the top-left
            // pivot makes the image grow from the thumbnail rectangle into the container.
            play(
                ObjectAnimator.ofFloat(
                    img, View.X,
                    startBoundsF.left, finalBoundsF.left
                )
            )
                .with(
                    ObjectAnimator.ofFloat(
                        img, View.Y,
                        startBoundsF.top, finalBoundsF.top
                    )
                )
                .with(
                    ObjectAnimator.ofFloat(
                        img, View.SCALE_X,
                        startScale, 1f
                    )
                )
                .with(
                    ObjectAnimator.ofFloat(
                        img, View.SCALE_Y,
                        startScale, 1f
                    )
                )
            duration = shortAnimDuration.toLong()
            interpolator = DecelerateInterpolator()
            addListener(TextRevealAnimatorListener(this@CrackDetectionCameraXActivity, img, startBoundsF, finalBoundsF, startScale, tvFullScreen))

        }
        set.start()
        zoomAnimator = set
        // Upon clicking the zoomed-in image, it should zoom back down
        // to the original bounds and show the thumbnail instead of
        // the expanded image.
        img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                tvFullScreen.visibility = View.GONE

                // Animate the four positioning/sizing properties in parallel,
                // back to their original values.
                zoomAnimator?.cancel()
                val set = AnimatorSet()
                set.play(ObjectAnimator.ofFloat(img, View.X, startBoundsF.left)).apply {
                    with(ObjectAnimator.ofFloat(img, View.Y, startBoundsF.top))
                    with(ObjectAnimator.ofFloat(img, View.SCALE_X, startScale))
                    with(ObjectAnimator.ofFloat(img, View.SCALE_Y, startScale))
                }
                set.duration = shortAnimDuration.toLong()
                set.interpolator = DecelerateInterpolator()
                set.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        f.alpha = 1f
                        img.visibility = View.GONE
                        zoomAnimator = null
                    }

                    // The cancel path restores the thumbnail just as a normal end does, so
                    // interrupting the zoom-out never leaves the thumbnail invisible.
                    override fun onAnimationCancel(animation: Animator) {
                        f.alpha = 1f
                        img.visibility = View.GONE
                        zoomAnimator = null
                    }
                })
                set.start()
                zoomAnimator = set
            }
        })

    }

    override fun callDependencyInjector(injectorComponent: MirrorSdkComponent) {
        injectorComponent.injectCrackDetectionCameraXActivity(this)
    }

    @SuppressLint("RestrictedApi", "ResourceType")
    fun focusAndCapture(x: Float?, y: Float?) {
        say(getString(R.string.serv_hold_still))
        val factory: MeteringPointFactory = SurfaceOrientedMeteringPointFactory(
            binding!!.previewView.width.toFloat(),
            binding!!.previewView.height.toFloat()
        )
        val metrics = DisplayMetrics()
        val display = binding!!.previewView.display
        display?.getRealMetrics(metrics)
        // The default point is horizontally centred at 80% of the display height. For example,
        // 1080x2400 real metrics give (540, 1920). The factory, however, is sized to the preview
        // view.
        val centerWidth = metrics.widthPixels / 2f
        val centerHeight = metrics.heightPixels * 0.8f
        AppLog.info("center width : $centerWidth center height : $centerHeight")
        AppLog.info("center x : $x center y : $y")
        val point = factory.createPoint(x ?: centerWidth, y ?: centerHeight)
        try {
            AppLog.info("Before imageCapture")
            val focusFuture = camera?.cameraControl?.startFocusAndMetering(
                FocusMeteringAction.Builder(point).apply {
                    setAutoCancelDuration(3, TimeUnit.SECONDS)
                }.build()
            )
            AppLog.info("Action imageCapture")
            // The listener runs whenever the future completes, whether or not focusing succeeded.
            // Metering is auto-cancelled after three seconds.
            focusFuture?.addListener({
                AppLog.info("Out imageCapture")
                showCaptureDeviceImage(resources.getString(R.color.serv_white), true)
                captureDone = true
                cancelTimers()
                // The delay gives the white digits overlay time to appear on screen before the
                // first photo is taken.
                Handler(Looper.getMainLooper()).postDelayed({
                    captureImage("3WhiteScreenWithText")
                }, config!!.captureTimeDelayInMillis!!.toLong())
            }, ContextCompat.getMainExecutor(context))
        } catch (e: CameraInfoUnavailableException) {
            AppLog.info(e.toString())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_crackd_camera_x
    }
    override fun hideProgress() {
        dismissLoadingDialog()
    }

    /**
     * Runs on every resume once permissions are granted. It creates a new executor, resets
     * per-attempt state, registers both sensors and checks that the detection models are ready.
     */
    override fun initView() {
        executor = Executors.newSingleThreadExecutor()
        presenter!!.setScreenBrightness(true, config, this)
        getToolbar().visibility = View.GONE
        resetState()
        registerSensors()
        updateDetection(false, 0)
    }

    /**
     * When the test may be skipped, back shows the skip result through the presenter. Otherwise it
     * reports USER_EXIT_ACTION, which closes the activity only if an intent callback is stored.
     */
    override fun onBackPressed() {
        if(parameters != null) {
            if (parameters!!.shouldSkipMirrorTest) {
                reportResult(SKIP_CRACK_DETECTION)
                return
            }
        }
        finishWithResult(USER_EXIT_ACTION, "")
    }

    /**
     * Reads the extras before anything uses config or parameters, prepares the sensors, and starts
     * the flip countdown and camera. Sensor listeners are registered later, in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        if (intent != null) {
            readIntentExtras()
        }
        initSensors()
        shortAnimDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
        presenter!!.requestBrightnessPermission(this)
        binding?.tvInstructions?.text = getString(R.string.serv_camera_detection_result_position)
        say(getString(R.string.serv_camera_detection_result_position))
        (binding?.mlScanSides as MotionLayout).setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionChange(motionLayout: MotionLayout?, p1: Int, p2: Int, p3: Float) {

            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, p1: Int, p2: Int) {

            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, p1: Int, p2: Boolean, p3: Float) {
            }

            // Bouncing between the start and end states keeps the scan-sides animation looping for
            // as long as the activity is open.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, p1: Int) {
                if(p1 == R.id.start) {
                    (binding?.mlScanSides as MotionLayout).transitionToEnd()
                } else if(p1 == R.id.end){
                    (binding?.mlScanSides as MotionLayout).transitionToStart()
                }
            }

        })
        startCameraIfPermitted()
    }

    override fun isTestSkipped(): Boolean {
        return isTestSkipped
    }

    /**
     * Example with userFlipTimer 10 on the first run: ticks show 10, 9, 8, and so on. The rotate
     * animation appears at 7, the "stuck" prompt is spoken at 6, and at 4 the rotate animation
     * hides and the scan-sides view moves to its end state.
     */
    private fun startFlipTimer() {
        binding?.tvCountDown?.visibility = View.VISIBLE
        binding?.ivQrCode?.visibility = View.GONE
        var timerInSeconds = config?.userFlipTimer!!
        // Later runs use half the time with integer division, so 10 becomes 5 and 7 becomes 3. At
        // 5 seconds or fewer, the count never reaches 6, so the "stuck" prompt is not spoken.
        if(!isFlipEnabled){
            timerInSeconds = timerInSeconds.div(2)
        }
        // A new countdown starts only when no timer object is held. onFinish clears the reference
        // so the next call can start one.
        if (flipTimer == null) {
            flipTimer = object : CountDownTimer((timerInSeconds * 1000).toLong(), 1000) {
                override fun onTick(p0: Long) {
                    isFlipInProgress = true
                    if(isFlipEnabled && config?.userFlipTimer!! - 3 == timerInSeconds){
                         (binding?.rotatePhone as MotionLayout).visibility = View.VISIBLE
                         (binding?.rotatePhone as MotionLayout).transitionToStart()
                    }
                    if(isFlipEnabled && config?.userFlipTimer!! - 6 == timerInSeconds){
                         (binding?.rotatePhone as MotionLayout).visibility = View.GONE
                         (binding?.mlScanSides as MotionLayout).transitionToEnd()
                    }
                    if(timerInSeconds == 6){
                         say(getString(R.string.serv_test_stuck))
                    }
                     // The value is shown first and then decremented, so the checks above compare
                     // against the number about to be displayed.
                     binding?.tvCountDown?.text = (timerInSeconds--).toString()
                }

                override fun onFinish() {
                     isFlipInProgress = false
                     isFlipEnabled = false
                     binding?.tvCountDown?.visibility = View.GONE
                     binding?.ivQrCode?.visibility = View.VISIBLE
                     flipTimer?.cancel()
                     flipTimer = null
                }
            }
            flipTimer?.start()
        }

    }

    /**
     * Keeps the screen on while the activity is in the foreground. onPause clears the flag.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (PermissionUtils.hasPermissions(this, MIRROR_TEST_PERMISSIONS)) {
            initView()
        } else {
            checkPermissionsOnResume()
        }
    }

    // True when no config is set or both detection models are downloaded
    private fun isDetectorReady(): Boolean {
        if (config != null) {
            return stabilityChecker!!.isModelDownloaded() && fingerDetector!!.isModelDownloaded()
        }
        return true
    }

    private fun checkPermissionsOnResume() {
        PermissionUtils.checkPermissionInOnResume(this, MIRROR_TEST_PERMISSIONS, Runnable { initView() })
    }

    /**
     * Takes one photo for the stage named by currentCrackDScreenBg. After a successful
     * detectPhone, it stores that stage's crop and either schedules the next stage with its
     * overlay colour or, at the final stage, passes the images to the presenter.
     */
    private fun captureImage(currentCrackDScreenBg: String) {
        AppLog.debug("CrackDetectionCameraXIn " +
                "captureImage")
        imageCapture!!.takePicture(executor!!, object : ImageCapture.OnImageCapturedCallback() {
            @SuppressLint("UnsafeExperimentalUsageError")
            override fun onCaptureSuccess(image: ImageProxy) {
                // Movement is checked against the accelerometer reading taken when the chain
                // started. A tilt aborts the whole chain with ERROR_DEVICE_TILTED_SHEET unless the
                // test is skipped.
                if (isDeviceMoving() && !isTestSkipped) {
                    runOnUiThread {
                        image.close()
                        hideCaptureDeviceImage()
                        reportResult(ERROR_DEVICE_TILTED_SHEET)
                    }
                    return
                }
                // The full frame and, after detection, its crop are both saved under the same
                // relative folder that onDestroy deletes.
                capturedBitmap = imageToBitmap(image)
                alrelioPref?.putImage("Acme/CrackD", presenter?.createTimestampName() + ".png", capturedBitmap)
                detectPhone(context, alrelioPref,capturedBitmap) { isSuccess, updatedBitmap ->
                    if (isSuccess && updatedBitmap != null) {
                        croppedBitmap = updatedBitmap
                        alrelioPref?.putImage("Acme/CrackD", presenter?.createTimestampName() + ".png", croppedBitmap)
                        image.close()
                        recordSensorData()
                        when(currentCrackDScreenBg){
                            "3WhiteScreenWithText" -> {
                                AppLog.debug("WHITE_SCREEN_WITH_TEXT")
                                objectDetectedBitmap = croppedBitmap
                                runOnUiThread {
                                    AppLog.debug("screen to be captured = ${config!!.crackDScreenBg}")
                                    // From the white stage, coloured mode goes on to red while
                                    // plain mode goes straight to the final screen, drawn in the
                                    // configured background colour.
                                    if(coloredImages){
                                        showCaptureDeviceImage(resources.getString(R.color.serv_mirrortest_red), false)
                                    } else {
                                        showCaptureDeviceImage(config!!.crackDScreenBg, false)
                                    }
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        if(coloredImages) {
                                            captureImage("Screen_Red")
                                        } else {
                                            captureImage("4BlackScreen")
                                        }
                                    }, config!!.captureTimeDelayInMillis!!.toLong())
                                }
                            }
                            "Screen_Green" -> {
                                AppLog.debug("GREEN_SCREEN")
                                greenScreenBitmap = croppedBitmap
                                runOnUiThread {
                                    AppLog.debug("screen to be captured = ${config!!.crackDScreenBg}")
                                    showCaptureDeviceImage(config!!.crackDScreenBg, false)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        captureImage("4BlackScreen")
                                    }, config!!.captureTimeDelayInMillis!!.toLong())
                                }
                            }
                            "Screen_Red" -> {
                                AppLog.debug("RED_SCREEN")
                                redScreenBitmap = croppedBitmap
                                runOnUiThread {
                                    AppLog.debug("screen to be captured = ${config!!.crackDScreenBg}")
                                    showCaptureDeviceImage(resources.getString(R.color.serv_mirrortest_blue), false)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        captureImage("Screen_Blue")
                                    }, config!!.captureTimeDelayInMillis!!.toLong())
                                }
                            }
                            "Screen_Blue" -> {
                                AppLog.debug("BLUE_SCREEN")
                                blueScreenBitmap = croppedBitmap
                                runOnUiThread {
                                    AppLog.debug("screen to be captured = ${config!!.crackDScreenBg}")
                                    showCaptureDeviceImage(resources.getString(R.color.serv_mirrortest_green), false)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        captureImage("Screen_Green")
                                    }, config!!.captureTimeDelayInMillis!!.toLong())
                                }
                            }
                            "4BlackScreen" -> {
                                // Final stage: the white-screen crop and this last crop are handed
                                // to checkTextOnBitmap, together with the latest overlay ID.
                                runOnUiThread {
                                    AppLog.debug("BLACK_SCREEN")
                                    binding!!.rlProcessing.visibility = View.VISIBLE
                                    hideCaptureDeviceImage()
                                    presenter!!.checkTextOnBitmap(screenCaptureId, objectDetectedBitmap, croppedBitmap)
                                }
                            }
                        }
                    } else {
                        // If detectPhone fails at any stage, the chain stops and the phone is
                        // reported as not found. Crops from earlier stages stay in their fields.
                        runOnUiThread {
                            image.close()
                            hideCaptureDeviceImage()
                            reportResult(ERROR_DEVICE_NOT_DETECTED)
                        }
                    }
                }
            }

            // A failed capture is logged and the camera is reset so the user can try again.
            override fun onError(exception: ImageCaptureException) {
                // Skips the reset when the activity is already going away, because resetCamera
                // touches the binding and dialogs.
                super.onError(exception)
                AppLog.debug("CrackDetectionCameraXImageCaptureException = ${exception.localizedMessage}")
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) resetCamera()
                }
            }
        })
    }

    @SuppressLint("MissingPermission")
    private fun startCameraIfPermitted(initializeFlow: Boolean = true) {
        if(initializeFlow){
            startFlipTimer()
        }
        tryIgnore {
            if (!captureDone) {
                if (PermissionUtils.hasPermissions(context, MIRROR_TEST_PERMISSIONS)) {
                     startCamera()
                } else {
                     checkPermissionsOnResume()
                }
            }
        }
    }

    private fun releaseCameraProvider() {
        cameraProvider?.unbindAll()
    }

    /**
     * Copies the whole first plane buffer, sized by its capacity, into a byte array and decodes it
     * with getPictureBitmapFromBytes.
     */
    private fun imageToBitmap(image: ImageProxy): Bitmap? {
        val plane = image.planes[0]
        val buffer: ByteBuffer = plane.buffer
        val bytes1 = ByteArray(buffer.capacity())
        buffer.get(bytes1)
        return getPictureBitmapFromBytes(bytes1.copyOf())
    }


    /**
     * Encodes whole seconds since the epoch. For example, 12345678 ms gives the text "12345".
     */
    private fun generateQrCode() {
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        val qrCode = QRUtils.drawQRCodeAutoScale(context,timeStamp)
        showQrCode(timeStamp, qrCode, null)
    }

    /**
     * qrContent changes only when both the text and the bitmap are present, so a failed QR render
     * keeps the previous code and content together.
     */
    fun showQrCode(data: String?, scanCodeBitmap: Bitmap?, file: Bitmap?) {
        if (!TextUtils.isEmpty(data)) {
            if (scanCodeBitmap != null) {
                binding?.ivQrCode?.setImageBitmap(scanCodeBitmap)
                qrContent = data!!
            }
        }
    }

    /**
     * coloredImages takes the config's value when one is available and falls back to parameters,
     * then false. It is read before a missing config is replaced with defaults, so the defaults
     * never decide it.
     */
    private fun readIntentExtras() {
        parameters = intent.getParcelableExtra("crackedDetectionParameters")
        config = intent.getParcelableExtra("crackDConfig")
        coloredImages = config?.coloredImages ?: parameters?.coloredImages ?: false

        if (config == null) {
            config = CrackDConfig()
        }
    }

    /**
     * Reuses one full-screen black dialog and refreshes its texts on each call, with the too-dark
     * or too-bright wording. It stays hidden once capture has started, while it is already open,
     * or while the result sheet is showing.
     */
    private fun showLightingDialog(tooDark: Boolean) {
        if (lightingDialog == null) {
            lightingDialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.capture_device_image, null, false)
        view.findViewById<RelativeLayout>(R.id.rlCaptureDeviceImage)!!
            .setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.serv_black
                )
            )
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)!!
        val tvDescription = view.findViewById<TextView>(R.id.tvDesc)!!
        tvTitle.text =
            getString(if (tooDark) R.string.serv_lighting_condition_low else R.string.serv_lighting_condition_high)
        tvDescription.text =
            getString(if (tooDark) R.string.serv_lighting_condition_low_description else R.string.serv_lighting_condition_high_description)
        lightingDialog!!.setCancelable(false)
        lightingDialog!!.setCanceledOnTouchOutside(false)
        lightingDialog!!.setContentView(view)
        if (captureDone || lightingDialog!!.isShowing || dialog != null && dialog!!.isShowing) {
            return
        }
        lightingDialog!!.show()
    }

    private fun enterImmersiveMode() {
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    // Set the content to appear under the system bars so that the
                    // content doesn't resize when the system bars hide and show.
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }


    /**
     * Result dialogs always go through the presenter, with empty extra strings.
     */
    override fun reportResult(subTestId: Int) {
        presenter!!.showResultDialog(subTestId,"","")
    }

    override fun showProgress() {
        showLoadingDialog("", false)
    }

    override fun showToastMessage(toastMessage: String, isFinishingActivity: Boolean) {
        alrelioToast(toastMessage, Toast.LENGTH_SHORT, isFinishingActivity)
    }

    override fun getBaseView(): BaseView = this
    override fun speakText(text: String) {
        say(text)
    }

    /**
     * getDefaultSensor returns null on devices without that sensor. registerSensors then registers
     * neither, and isDeviceMoving compares two zero arrays.
     */
    private fun initSensors() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        lightSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_LIGHT)
        startAcceleration = FloatArray(3)
        currentAcceleration = FloatArray(3)
        lightReading = FloatArray(2)
        hasStartReading = false
    }

    /**
     * Deletes the saved captures from app-specific external storage, or internal storage when that
     * is unavailable. It then releases sensors, camera and timers, and dismisses any open dialogs
     * before the base class tears down.
     */
    override fun onDestroy() {
        hideCaptureDeviceImage()
        File(getExternalFilesDir(null) ?: filesDir, "Acme/CrackD").deleteRecursively()
        unregisterSensors()
        releaseCameraProvider()
        cancelTimers()
        val lightingDialog = lightingDialog
        if (lightingDialog != null && lightingDialog.isShowing) {
            this.lightingDialog!!.dismiss()
            this.lightingDialog = null
        }
        val dialog = dialog
        if (dialog != null && dialog.isShowing) {
            this.dialog!!.dismiss()
            this.dialog = null
        }
        super.onDestroy()
    }

    /**
     * Restores normal brightness and lets the screen sleep. Sensors stop until initView registers
     * them again on the next resume.
     */
    override fun onPause() {
        super.onPause()
        stopSpeaking()
        presenter!!.setScreenBrightness(false, config, this)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        unregisterSensors()
        hideCaptureDeviceImage()
    }


    /**
     * Clears everything tied to one attempt. The full frame and the colour crops are kept, and
     * later captures overwrite them.
     */
    private fun resetState() {
        captureDone = false
        croppedBitmap = null
        startAcceleration = FloatArray(3)
        currentAcceleration = FloatArray(3)
        lightReading = FloatArray(2)
        hasStartReading = false
        sensorData = HashMap()
    }

    /**
     * Registers both sensors or neither, at the normal delay rate.
     */
    private fun registerSensors() {
        if (sensorManager != null && accelerometer != null && lightSensor != null) {
            sensorManager!!.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
            sensorManager!!.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Unbinds every use case before starting over. The new start happens only on API 23 and above.
     */
    internal fun restartCamera(isTestRestarted: Boolean = true) {
        releaseCameraProvider()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startCameraIfPermitted(isTestRestarted)
        }
    }

    private fun retryUpload() {
        submitResults()
    }

    /**
     * Creates the two detection tasks once and returns early when both models are already
     * downloaded. Otherwise the presenter's checks decide whether to show progress and release one
     * task, or to hide progress.
     */
    private fun updateDetection(captureDone: Boolean, infoCode: Int) {
        if (stabilityChecker == null) {
            stabilityChecker = PhoneDetectionTask(this)
        }
        if (fingerDetector == null) {
            fingerDetector = FingerDetectionTask(config!!.fingerDetectionThreshold, this)
        }
        if (isDetectorReady()) {
            return
        }
        if (presenter?.isDefaultMode(infoCode) == true) {
            showProgress()
            stabilityChecker!!.release()
        } else if (presenter?.isFingerDetectionEnabled(config, captureDone, infoCode) == true) {
            // Progress is shown only when infoCode is 0; other codes release the finger detector
            // without showing it.
            if (infoCode == 0) {
                showProgress()
            }
            fingerDetector!!.release()
        } else if (presenter?.isValidState(captureDone, infoCode) == true) {
            hideProgress()
        }
    }



    /**
     * Forwards isDetected and frameScanStatus as updateDetection's captureDone and infoCode on API
     * 23 and above.
     */
    override fun onFrameStatus(
            isDetected: Boolean, isFrameClear: Boolean, frameScanStatus: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateDetection(isDetected, frameScanStatus)
        }
    }




    /**
     * Runs phone inference on the frame only when a frame exists and capture has not started. If
     * the task is missing, or its model is neither downloaded nor ready on disk, the results are
     * submitted directly instead.
     */
    private fun processCapturedImage(bitmap: Bitmap?) {
        if (bitmap != null && !captureDone) {
            if (stabilityChecker == null || !stabilityChecker!!.downloaded) {
                if (stabilityChecker == null) {
                    retryUpload()
                    return
                }
                if (!stabilityChecker!!.isModelFileReady(context)) {
                    retryUpload()
                    return
                }
            }
            stabilityChecker!!.runInference(context, alrelioPref, bitmap)
            return
        }
        retryUpload()
    }

    /**
     * Compares the magnitude of each axis separately. With threshold 0.5, a start of (0.1, 9.8,
     * 0.3) and a current of (0.4, 9.2, 0.3) differ by 0.6 on y, which counts as moving. Because
     * absolute values are compared, 2.0 against -2.0 counts as still.
     */
    fun isDeviceMoving(): Boolean {
        if (startAcceleration != null && currentAcceleration != null) {
            val thresholdConfig = config!!.shakeThreshold!!.toDouble()
            AppLog.debug("onSensorChanged: Start Image capturing " + startAcceleration!![0] + ", " + startAcceleration!![1] + "," + startAcceleration!![2])
            AppLog.debug("onSensorChanged: End Image capturing " + currentAcceleration!![0] + ", " + currentAcceleration!![1] + "," + currentAcceleration!![2])
            return (abs(abs(startAcceleration!![0]) - abs(currentAcceleration!![0])) > thresholdConfig || abs(
                abs(startAcceleration!![1]) - abs(
                    currentAcceleration!![1]
                )
            ) > thresholdConfig || abs(abs(startAcceleration!![2]) - abs(currentAcceleration!![2])) > thresholdConfig)
        }
        return false
    }

    /**
     * Stores the newest light value, both accelerometer readings, the device model and maker, and
     * the client app name as text. sensorData must already exist, which resetState ensures.
     */
    fun recordSensorData() {
        sensorData!!["LightSensor"] = lightReading?.get(0)?.toString()
        sensorData!!["AccelerometerSensorCurrent"] =
            currentAcceleration!![0].toString() + ", " + currentAcceleration!![1] + "," + currentAcceleration!![2]
        sensorData!!["AccelerometerSensorStart"] =
            startAcceleration!![0].toString() + ", " + startAcceleration!![1] + "," + startAcceleration!![2]
        sensorData!!["DeviceModel"] = Build.MODEL
        sensorData!!["DeviceManufacturer"] = Build.MANUFACTURER
        sensorData!!["source"] = alrelioPref.restClientAppName
    }

    /**
     * Accelerometer events always update currentAcceleration. The first one after captureDone also
     * fixes startAcceleration for the movement check.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            currentAcceleration = event.values.clone()
            AppLog.debug("onSensorChanged: Acccelerometer " + currentAcceleration!![0] + "," + currentAcceleration!![1] + "," + currentAcceleration!![2])
            if (captureDone && !hasStartReading) {
                hasStartReading = true
                startAcceleration = event.values.clone()
            }
        }
        // Light readings count only before capture. With lightThresholdMax 1000, readings of 1200
        // then 1100 show the too-bright dialog, while 1200 then 900 dismiss it.
        if (!captureDone) {
            if (event.sensor.type == Sensor.TYPE_LIGHT) {
                if(lightReading != null) {
                    lightReading!![1] = lightReading!![0]
                    lightReading!![0] = event.values[0]
                    AppLog.debug("onSensorChanged: Light sensor " + lightReading!![0] + "," + lightReading!![1])
                    val minValue = config!!.lightThresholdMin!!
                    val maxValue = config!!.lightThresholdMax!!
                    if (lightReading!![0] > maxValue && lightReading!![1] > maxValue) {
                        showLightingDialog(false)
                    } else if (lightReading!![0] < minValue && lightReading!![1] < minValue) {
                        showLightingDialog(true)
                    } else {
                        dismissLightingDialog()
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes have no effect on stored readings.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
