package alrelio.consumer.diagnosissdk.diagnosis.activity

import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import app.common.logging.AppLog
import alrelio.consumer.diagnosissdk.DiagnosisInjector
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.base.BaseDiagnosisActivity
import alrelio.consumer.diagnosissdk.binding.CameraBaseBinding
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyBottomSheetDialog
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.diagnosis.custom.CameraPreview
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory
import alrelio.consumer.mirrortestsdk.base.contract.BaseView

/**
 * Camera test for devices without CameraX (API < 21): shows the legacy camera's preview; the
 * capture button reports the camera as working. A camera that can't be opened reports failed, and
 * after 20 s without a capture a sheet asks, as on the CameraX screen: yes (not working) reports
 * failed, try again waits another 20 s. Result extra "cameraWorking": 1 working, 2 failed.
 */
@Suppress("DEPRECATION")
class CameraTestActivity : BaseDiagnosisActivity<CameraBaseBinding>() {

    private var camera: Camera? = null

    /**
     * The timer runs 20000 ms in 1000 ms ticks, and only onFinish acts. Each start() after "try
     * again" counts a fresh 20 s.
     */
    private val timer = object : CountDownTimer(20000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            showRetrySheet()
        }
    }

    override fun getLayoutId() = R.layout.serv_activity_camera_test

    override fun callDependencyInjector(injector: DiagnosisInjector?) {
        injector?.injectCameraTest(this)
    }

    override fun getBaseView(): BaseView? {
        return null
    }

    override fun showAppStatus() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOfflineActive = true
        toolbar.visibility = View.GONE
        // A missing "isBack" extra means the back camera.
        camera = openCamera(intent.getBooleanExtra("isBack", true))
        // With no camera of that facing, or one that throws on open, the test ends as failed (2)
        // before the timer starts or a preview is added.
        if (camera == null) {
            finishWithStatus(2)
            return
        }
        binding.cameraPreview.addView(CameraPreview(this, camera))
        binding.instructionText.setText(R.string.serv_point_cam_towards)
        // A tap reports working (1) without taking a picture.
        binding.captureButton.setOnClickListener { finishWithStatus(1) }
        timer.start()
    }

    private fun showRetrySheet() {
        val info = BottomSheetInfo()
        info.title = getString(R.string.serv_camera_are_you_sure)
        info.btnLeftText = getString(R.string.serv_yes)
        info.btnRightText = getString(R.string.serv_no_try_again)
        stickyDialog = BottomSheetFactory.createStickyDialog(this, null, info, false,
            object : StickyBottomSheetDialog.StickyBottomSheetCallback {
                override fun onClickLeft(o: Any?) {
                    stickyDialog?.dismiss()
                    finishWithStatus(2)
                }

                override fun onClickRight(o: Any?) {
                    stickyDialog?.dismiss()
                    timer.start()
                }
            }, intent.getParcelableExtra("diagnosis_feature_parameter"))
        // The sheet can only close through one of its two buttons, so every path either finishes
        // or restarts the timer.
        stickyDialog?.setCancelable(false)
        stickyDialog?.show()
    }

    private fun openCamera(isBack: Boolean): Camera? {
        val facing = if (isBack) Camera.CameraInfo.CAMERA_FACING_BACK else Camera.CameraInfo.CAMERA_FACING_FRONT
        val info = Camera.CameraInfo()
        // Only the first camera with the wanted facing is tried. Another one with the same facing
        // is never opened if that one fails.
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == facing) {
                return try {
                    Camera.open(id)
                } catch (e: RuntimeException) {
                    AppLog.error("Camera $id could not be opened: ${e.message}")
                    null
                }
            }
        }
        return null
    }

    private fun finishWithStatus(status: Int) {
        // Cancelling first keeps onFinish from showing the sheet on a finishing activity.
        timer.cancel()
        setResult(RESULT_OK, Intent().putExtra("cameraWorking", status))
        finish()
    }

    override fun onDestroy() {
        // Release lets other apps open the camera. Here camera may be null when onCreate returned
        // early.
        timer.cancel()
        camera?.release()
        camera = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context?, isBack: Boolean, diagnosisFeatureParameter: DiagnosisFeatureParameter?) =
            Intent(context, CameraTestActivity::class.java).apply {
                putExtra("isBack", isBack)
                putExtra("diagnosis_feature_parameter", diagnosisFeatureParameter)
            }
    }
}
