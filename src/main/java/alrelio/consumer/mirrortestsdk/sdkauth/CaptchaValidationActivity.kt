package alrelio.consumer.mirrortestsdk.sdkauth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import com.google.android.gms.safetynet.SafetyNet
import alrelio.consumer.mirrortestsdk.MirrorSdkComponent
import alrelio.consumer.mirrortestsdk.R
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivityImp
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.crackdetection.intro.CrackScreenIntroActivity
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils

/**
 * Captcha before first use, when the host gave no valid identifier: the solved captcha and this
 * device's identifier get a temp consumer from the backend (CaptchaPresenter), then the intro opens
 * with the same parameters. A failed attempt offers the captcha again.
 */
class CaptchaValidationActivity : BaseActivityImp<ViewDataBinding>(), CaptchaView {
    @JvmField
    var presenter: CaptchaPresenter? = null

    @JvmField
    var deviceUtils: ReadDeviceUtils? = null

    private var parameters: CrackDetectionParameters? = null

    companion object {
        @JvmStatic
        fun createIntent(context: Activity, parameters: CrackDetectionParameters): Intent {
            // The extra key must match the one read in onCreate.
            return Intent(context, CaptchaValidationActivity::class.java)
                .putExtra("crackedDetectionParameters", parameters)
        }
    }

    override fun getLayoutId(): Int = R.layout.serv_base_layout

    override fun getBaseView(): BaseView = this

    override fun callDependencyInjector(dependencyInjector: MirrorSdkComponent) {
        dependencyInjector.injectCaptchaValidationActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null when the intent lacks the extra, and it is then passed on to the intro as
        // null.
        parameters = intent.getParcelableExtra("crackedDetectionParameters")
        initView()
    }

    override fun initView() {
        verifyCaptcha()
    }

    private fun verifyCaptcha() {
        // The site key comes from the string resources. Each call starts a new challenge,
        // including a retry from the bottom sheet.
        SafetyNet.getClient(this).verifyWithRecaptcha(getString(R.string.google_captcha_key))
            .addOnSuccessListener {
                // The listeners can fire after the activity is destroyed. In that case no request
                // and no dialog is started.
                if (isDestroyed) return@addOnSuccessListener
                // A null result or an empty token is handled like a failed task.
                if (it != null && !it.tokenResult.isNullOrEmpty()) {
                    // The serial is null when deviceUtils was not injected. It is passed to the
                    // presenter as it is.
                    presenter?.requestTempConsumer(it.tokenResult, deviceUtils?.getDeviceSerial(alrelioPref))
                } else {
                    onCaptchaFailed()
                }
            }.addOnFailureListener { if (!isDestroyed) onCaptchaFailed() }
    }

    private fun onCaptchaFailed() {
        // The toast is shown first, and then the retry sheet.
        showToastMessage(getString(R.string.failed_capcha_validation), true)
        reloadCaptcha()
    }

    /** The user starts the next attempt, so a backend that keeps failing is not called in a loop. */
    override fun reloadCaptcha() {
        alrelioBottomSheet(getString(R.string.serv_something_went_wrong), "", getString(R.string.serv_try_again)) {
            verifyCaptcha()
        }
    }

    override fun onTempConsumerReceived(tempAuth: String?, tempConsumerId: Int?) {
        if (isDestroyed) return
        // A missing temp authorization offers the captcha again instead of opening the intro.
        if (tempAuth.isNullOrEmpty()) {
            reloadCaptcha()
            return
        }
        startActivity(CrackScreenIntroActivity.newIntent(this, parameters))
        // finish() removes the captcha screen, so Back from the intro does not return to it.
        finish()
    }

    override fun showProgress() {
        showLoadingDialog("", false)
    }

    override fun hideProgress() {
        dismissLoadingDialog()
    }

    override fun showToastMessage(message: String?, isLengthLong: Boolean) {
        alrelioToast(message, if (isLengthLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT, true)
    }
}
