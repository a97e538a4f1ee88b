package alrelio.consumer.diagnosissdk.diagnosis.selection

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import alrelio.consumer.diagnosissdk.DiagnosisComponentImpl
import alrelio.consumer.diagnosissdk.DiagnosisInjector
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.base.ActivityComponent
import alrelio.consumer.diagnosissdk.binding.AbstractPreviewBinding
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyBottomSheetDialog
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.constants.CAMERA_PERMISSION
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory
import alrelio.consumer.diagnosissdk.support.DetectionListener
import alrelio.consumer.diagnosissdk.support.ObjectDetector
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivity
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.base.fragment.BaseFragment
import alrelio.consumer.mirrortestsdk.crackdetection.camerax.Analyzer
import alrelio.consumer.mirrortestsdk.crackdetection.convertImageProxyToBitmap
import alrelio.consumer.mirrortestsdk.util.PermissionUtils
import alrelio.consumer.mirrortestsdk.util.initCameraX
import alrelio.consumer.mirrortestsdk.util.setUpTapToFocus
import alrelio.consumer.mirrortestsdk.util.tryIgnore

class CameraXFragment : BaseFragment<ActivityComponent, DiagnosisInjector, AbstractPreviewBinding>(),
    BaseView, View.OnClickListener {

    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null

    private var executor: Executor? = null

    private var frontCamera: Boolean = true

    private var analyserNames: ArrayList<String>? = null

    private var analyzer: Analyzer? = null

    /*
                 * This is a CountDownTimer which is used for timing the
                 * detection time.
                 */
    private var timer: CountDownTimer? = null

    private var showCaptureButtons: Boolean = true

    private var featureParameter: DiagnosisFeatureParameter? = null

    /**
     * Called when the fragment is visible to the user and actively running. This
     * is generally tied to Activity.onResume() of the containing
     * Activity's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        // The permission is checked on every resume, so returning from a permission prompt with it
        // granted goes on to set up the view and the camera.
        if (PermissionUtils.hasPermissions(activity, CAMERA_PERMISSION))
            initView()
        else
            requestCameraPermission()
    }

    /**
     * Shuts down cameraProvider.
     */
    private fun shutdownCameraProvider() {
        cameraProvider?.unbindAll()
    }

    /**
     * Creates the camera executor and binds the camera once the permission is granted.
     */
    @SuppressLint("MissingPermission")
    private fun initCamera() {
        // Every call creates a fresh single-thread executor. Capture callbacks and analysis
        // therefore run in order, off the main thread.
        executor = Executors.newSingleThreadExecutor()

        tryIgnore {
            // The check is repeated here because initCamera can be reached from the permission
            // callback as well as from initView.
            if (PermissionUtils.hasPermissions(context, CAMERA_PERMISSION)) {
                bindCameraX()
            } else {
                requestCameraPermission()
            }
        }
    }

    /**
     * Called when the view previously created by onCreateView has been detached
     * from the fragment. The next time the fragment needs to be displayed, a new
     * view will be created. This is called after onStop() and before
     * onDestroy(). It is called regardless of whether onCreateView(LayoutInflater,
     * ViewGroup, Bundle) returned a non-null view. Internally it is called after
     * the view's state has been saved but before it has been removed from its
     * parent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the toolbar of the hosting activity and initializes the camera.
     */
    override fun initView() {
        val activity = activity as BaseActivity<*, *, *>
        // The cast assumes the host is a BaseActivity, and any other host throws here.
        activity.toolbar.visibility = View.GONE
        initCamera()
    }

    override fun getFragmentLayoutId(): Int {
        return R.layout.serv_fragment_camerax
    }

    override fun callDependencyInjector(mInjector: DiagnosisInjector?) {
        mInjector?.injectResultFragment(this)
    }

    override fun initialiseDependencyInjector(
        mainActivities: ActivityComponent?,
        baseViewModule: BaseViewModule?
    ): DiagnosisInjector {
        return DiagnosisComponentImpl
            .builder()
            .setDependencies(mainActivities)
            .setBaseViewModule(baseViewModule)
            .build()
    }

    override fun getBaseView(): BaseView {
        return this
    }

    /**
     * Called immediately after onCreateView() has returned, but before any saved
     * state has been restored in to the view. This gives subclasses a chance to
     * initialize themselves once they know their view hierarchy has been
     * completely created. The fragment's view hierarchy is not however attached
     * to its parent at this point.
     *
     * @param view
     * The View returned by onCreateView()
     * @param savedInstanceState
     * If non-null, this fragment is being re-constructed from a
     * previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.let {
            // When capture buttons are disabled, the capture area is hidden here. It can still
            // become visible later once the camera reports that capture is available.
            if (!showCaptureButtons) binding.pictureLayout.visibility = View.GONE
            binding.pictureButton.setOnClickListener(this)
            binding.pictureLayout.setOnClickListener(this)

            val vibrator =
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // The detection window starts as soon as the view exists, even before the camera has
            // finished binding.
            startTimer()
        }
    }

    private fun startTimer() {
        binding.timerText.visibility = View.VISIBLE
        binding.timerText.text = context?.getString(R.string.serv_point_cam_towards)
        // The timer runs for 20 seconds in total. The one-second ticks do nothing, so the prompt
        // text stays unchanged until onFinish hides it and asks the user whether the camera is
        // working.
        timer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                binding.timerText.visibility = View.GONE
                showRetryDialog()
            }
        }.start()
    }

    private fun takePicture() {
        imageCapture!!.takePicture(
            executor!!,
            object : ImageCapture.OnImageCapturedCallback() {
                @SuppressLint("UnsafeExperimentalUsageError")
                override fun onCaptureSuccess(image: ImageProxy) {
                    // The bitmap has to be built before the ImageProxy is closed, because closing
                    // releases the image buffer. The close comes after detection is launched, and
                    // the launched work only uses the bitmap.
                    val bitmap = convertImageProxyToBitmap(image)
                    runObjectDetection(bitmap)
                    image.close()
                }

                override fun onError(exception: ImageCaptureException) {
                    super.onError(exception)
                    // A failed capture only clears the progress dialog, so the running timer still
                    // decides when the retry prompt appears.
                    hideProgress()
                    Logger.d("ImageCaptureException = ${exception.localizedMessage}")
                }
            }
        )
    }

    /**
     * Runs detection on the captured image, then a second detection if the first
     * finds nothing; the retry dialog is shown when neither succeeds.
     */
    private fun runObjectDetection(bitmap: Bitmap?) {
        // A null bitmap ends the attempt silently, and the timer still governs the retry prompt.
        if (bitmap == null) return
        // Detection runs in a coroutine rather than on the capture executor's callback. The
        // fallback detector runs only when the first detector reports nothing, so a success from
        // either ends the test.
        GlobalScope.launch {
            ObjectDetector.detect(bitmap, object : DetectionListener {
                override fun onResult(detected: Boolean) {
                    if (detected) {
                        onDetectionSuccess()
                    } else {
                        ObjectDetector.detectFallback(bitmap, object : DetectionListener {
                            override fun onResult(detected: Boolean) {
                                if (detected) {
                                    onDetectionSuccess()
                                } else {
                                    // Any exception thrown while showing the dialog from this
                                    // background path is caught and dropped instead of crashing
                                    // the coroutine.
                                    activity.runCatching { showRetryDialog() }
                                }
                            }
                        })
                    }
                }
            })
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both the picture button and its surrounding area start the same capture.
            R.id.picture -> {
                // The progress dialog stays up until detection ends the flow, the retry sheet
                // appears, or the capture fails.
                showProgress()
                takePicture()
            }
            R.id.rlPicture -> {
                showProgress()
                takePicture()
            }
        }
    }

    /**
     * Parameter specified that the camera should be set to front.
     * @return a new instance of CameraXFragment.
     *
     */

    companion object {

        fun newInstance(
            cameraType: String?,
            showCaptureButtons: Boolean,
            listOfAnalysers: ArrayList<String>,
            parameter: DiagnosisFeatureParameter?
        ):
                CameraXFragment {
            val fragment = CameraXFragment()
            val args = Bundle()
            // These argument keys must match the ones read back in onCreate.
            args.putString("CameraType", cameraType)
            args.putStringArrayList("ListOfAnalysers", listOfAnalysers)
            args.putBoolean("ShowCaptureButtons", showCaptureButtons)
            args.putParcelable("diagnosis_feature_parameter", parameter)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reads the camera type, the analysers, the capture button flag and the
     * feature parameter from the arguments.
     *
     * @param savedInstanceState
     * If non-null, this fragment is being re-constructed from a
     * previous saved state as given here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments?.getString("CameraType")
        // The match is exact and case-sensitive: only "front" selects the front camera, and a
        // missing type or missing arguments also leaves it on the front camera.
        frontCamera = arg?.contentEquals("front") ?: true
        analyserNames = arguments?.getStringArrayList("ListOfAnalysers")
        // A missing key reads as false here, even though the field starts as true.
        showCaptureButtons = arguments?.getBoolean("ShowCaptureButtons", false)!!
        featureParameter = arguments?.getParcelable("diagnosis_feature_parameter")

    }

    /**
     * Called when the fragment is no longer in use. This is called after
     * onStop() and before onDetach().
     */
    override fun onDestroy() {
        // Cancelling the timer on destroy stops onFinish from touching the binding after the
        // fragment is gone.
        shutdownCameraProvider()
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    /**
     * Asks the user whether to report the camera as not working or to try again.
     */
    private fun showRetryDialog() {
        val sheetInfo = BottomSheetInfo()
        sheetInfo.id = 0
        val activity = activity
        sheetInfo.title = activity?.getString(R.string.serv_camera_are_you_sure)
        sheetInfo.btnLeftText = activity?.getString(R.string.serv_yes)
        sheetInfo.btnRightText = activity?.getString(R.string.serv_no_try_again)
        displayBottomSheet(sheetInfo)
    }

    /**
     * Checks if the sticky dialog is showing, if not showing then it will display it
     *
     * @param data data model for the sticky bottom sheet
     */
    private fun displayBottomSheet(data: BottomSheetInfo) {
        hideProgress()
        activity?.let {
            // The dialog is built once and then reused. Later calls only show it again, so the
            // sheet data and callbacks from the first call stay in effect.
            if (stickyDialog == null) {
                stickyDialog =
                    BottomSheetFactory.createStickyDialog(it, null, data, false, object : StickyBottomSheetDialog.StickyBottomSheetCallback {
                        override fun onClickLeft(obj: Any) {
                            stickyDialog?.dismiss()
                            // Choosing yes reports the camera as not working.
                            finishWithResult(false)
                        }

                        override fun onClickRight(obj: Any) {
                            stickyDialog?.dismiss()
                            // Choosing to try again restarts the full 20-second detection window.
                            startTimer()
                        }
                    }, featureParameter)
            }
        }

        // The user cannot dismiss the sheet; only one of its two buttons can close it.
        stickyDialog?.setCancelable(false)
        activity?.let {
            // The show is skipped while the activity is finishing or when the dialog is already on
            // screen, so repeated retry prompts never stack.
            if (!it.isFinishing && stickyDialog?.isShowing == false) {
                stickyDialog!!.show()
            }
        }
    }

    private fun bindCameraX() {
        showLoadingDialog("", false)
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        cameraProviderFuture.addListener(
            {
                tryIgnore {
                    // A non-empty text or barcode, or a positive hand or face count, counts as a detection.
                    analyzer = Analyzer(
                        context,
                        analyserNames ?: ArrayList(),
                        null,
                        0
                    ) { key, result ->
                        Logger.d("Analyzer ::: Key: $key Result: $result")
                        // Each analyser reports under its own key. Keys that are not listed here,
                        // and results of an unexpected type, are ignored.
                        when (key) {
                            "TextAnalyser" -> {
                                var str = result as? String
                                // Text and barcode results count only as non-empty strings; null
                                // or "" never finishes the test.
                                if (!str.isNullOrEmpty() && str.length > 0)
                                    onDetectionSuccess()
                            }

                            "BarcodeAnalyser" -> {
                                var str = result as? String
                                if (!str.isNullOrEmpty() && str.length > 0)
                                    onDetectionSuccess()
                            }

                            "HandAnalyser" -> {
                                val result = result as? Int
                                result?.let {
                                    // Hand and face results count only as a positive integer
                                    // count; 0 or a non-Int result is ignored.
                                    if (result > 0) onDetectionSuccess()
                                }
                            }

                            "FaceAnalyser" -> {
                                val result = result as? Int
                                result?.let {
                                    if (result > 0) onDetectionSuccess()
                                }
                            }
                        }
                    }
                    // get() runs inside the future's own listener, so the future has already
                    // completed and the call does not block the main thread.
                    cameraProvider = cameraProviderFuture.get()

                    initCameraX(
                        activity,
                        this,
                        binding!!.previewView,
                        frontCamera,
                        cameraProvider,
                        executor,
                        analyzer
                    ) { capture: ImageCapture?, boundCamera: Camera?, captureAvailable: Boolean? ->
                        if (captureAvailable == true)
                            binding.pictureLayout.visibility = View.VISIBLE
                        // This dismisses the loading dialog shown at the start of bindCameraX.
                        dismissLoadingDialog()
                        imageCapture = capture
                        camera = boundCamera
                        // Tap-to-focus is attached only after the camera is bound, because it
                        // needs the bound Camera instance.
                        binding.previewView.setUpTapToFocus(camera)

                    }

                }

            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    /**
     * This can be called from the analyzer callback or from the detection coroutine. The analyzer
     * flag is set right away on the calling thread, while finishing the activity is posted to the
     * UI thread.
     */
    private fun onDetectionSuccess() {
        analyzer?.testDone = true
        activity.runOnUiThread {
            finishWithResult(true)
        }
    }


    private fun requestCameraPermission() {

        PermissionUtils.checkPermissionInOnResume(activity, CAMERA_PERMISSION) {
            initView()
        }

    }

    override fun showProgress() {
        showLoadingDialog("", false)
    }

    /**
     * The result code is always RESULT_OK. The outcome travels in the "cameraWorking" extra, with
     * 1 meaning working and 2 meaning not working.
     */
    fun finishWithResult(workingState: Boolean) {
        this.hideProgress()
        // Cancelling the timer here stops onFinish from opening the retry dialog after a result
        // has already been set.
        timer?.cancel()
        timer = null
        // When the fragment has no activity, nothing is set or finished, but the timer is still
        // cancelled.
        val activity = getActivity()
        activity?.let {
            val returnIntent = Intent()
            returnIntent.putExtra(
                "cameraWorking",
                if (workingState) 1 else 2
            )
            it.setResult(Activity.RESULT_OK, returnIntent)
            it.finish()
        }
    }

    override fun hideProgress() {
        dismissLoadingDialog()
    }

    override fun showToastMessage(messageToShow: String?, isLongDuration: Boolean) {
        alrelioToast(messageToShow, 0, isLongDuration)
    }
}
