package alrelio.consumer.diagnosissdk.diagnosis.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.google.android.gms.safetynet.SafetyNet
import alrelio.consumer.diagnosissdk.DiagnosisInjector
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.base.BaseDiagnosisActivity
import alrelio.consumer.diagnosissdk.binding.BaseDiagnosisContainerBinding
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.ResultView
import alrelio.consumer.diagnosissdk.features.TempConsumerPresenter
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils

/**
 * Entry for callers without a valid unique identifier: the solved captcha (site key
 * google_captcha_key) and this device's identifier get a temp consumer from the backend
 * (TempConsumerPresenter), then DiagnosisStartActivity opens with the same request. Any failure
 * ends the screen.
 */
class CaptchaValidationActivity : BaseDiagnosisActivity<BaseDiagnosisContainerBinding>(), ResultView {

    /**
     * Both are read only after the captcha succeeds.
     */
    lateinit var presenter: TempConsumerPresenter
    lateinit var deviceUtils: ReadDeviceUtils

    override fun getLayoutId() = R.layout.serv_activity_diagnosis_selection

    override fun callDependencyInjector(injector: DiagnosisInjector?) {
        injector?.injectCaptchaValidation(this)
    }

    override fun getBaseView(): BaseView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOfflineActive = false
        toolbar.visibility = View.GONE
        verifyCaptcha()
    }

    private fun verifyCaptcha() {
        SafetyNet.getClient(this).verifyWithRecaptcha(getString(R.string.google_captcha_key))
            .addOnSuccessListener {
                // The callback can arrive after the activity is destroyed; its result is then
                // dropped.
                if (isDestroyed) return@addOnSuccessListener
                // A null response or an empty token counts as a failed captcha.
                if (it != null && !it.tokenResult.isNullOrEmpty()) {
                    presenter.fetchTempConsumer(it.tokenResult, deviceUtils.getDeviceSerial(alrelioPref))
                } else {
                    onCaptchaFailed()
                }
            }.addOnFailureListener { if (!isDestroyed) onCaptchaFailed() }
    }

    private fun onCaptchaFailed() {
        showToastMessage(getString(R.string.failed_capcha_validation), true)
        // The screen finishes without calling setResult, so the caller gets no result extras.
        dismiss()
    }

    /**
     * The temp consumer is stored by the presenter; the diagnosis starts with the same request.
     */
    override fun showResult(message: String, resultType: Int?) {
        if (isDestroyed) return
        // Both extras are passed on unchanged. diagnosis_type becomes 0 when absent.
        startActivity(DiagnosisStartActivity.createIntent(this, intent.getIntExtra("diagnosis_type", 0),
            intent.getParcelableExtra("diagnosis_feature_parameter")))
        // Finishing means back from the diagnosis doesn't return to this screen.
        finish()
    }

    override fun dismiss() {
        finish()
    }

    override fun showProgress() {
        showLoadingDialog("", false)
    }

    override fun hideProgress() {
        dismissLoadingDialog()
    }

    override fun showToastMessage(message: String?, isLengthLong: Boolean) {
        alrelioToast(message ?: "", if (isLengthLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT, true)
    }

    override fun initView() {
    }

    companion object {
        @JvmStatic
        fun createIntent(activity: Activity?, diagnosisType: Int, diagnosisFeatureParameter: DiagnosisFeatureParameter?) =
            Intent(activity, CaptchaValidationActivity::class.java).apply {
                putExtra("diagnosis_type", diagnosisType)
                putExtra("diagnosis_feature_parameter", diagnosisFeatureParameter)
            }
    }
}
