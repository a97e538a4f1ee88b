package alrelio.consumer.diagnosissdk.diagnosis.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import alrelio.consumer.diagnosissdk.DiagnosisInjector
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.base.BaseDiagnosisActivity
import alrelio.consumer.diagnosissdk.binding.BaseDiagnosisContainerBinding
import alrelio.consumer.diagnosissdk.diagnosis.constants.FULL_DIAGNOSIS_LIST
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.presenter.DiagnosisConfigView
import alrelio.consumer.diagnosissdk.diagnosis.selection.DiagnosisSelectionFragment
import alrelio.consumer.diagnosissdk.features.DiagnosisConfigPresenter
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils

/**
 * Host of the diagnosis selection: loads the diagnosis config (the presenter falls back to the
 * bundled one) and then shows DiagnosisSelectionFragment in diagnosis_container.
 */
class DiagnosisStartActivity : BaseDiagnosisActivity<BaseDiagnosisContainerBinding>(), DiagnosisConfigView {

    lateinit var presenter: DiagnosisConfigPresenter
    lateinit var deviceUtils: ReadDeviceUtils
    /**
     * Set when refresh arrives after state was saved; the fragment is then added in the next
     * onPostResume.
     */
    private var pendingRefresh = false

    override fun getLayoutId() = R.layout.serv_activity_diagnosis_selection

    override fun callDependencyInjector(injector: DiagnosisInjector?) {
        injector?.injectDiagnosisStart(this)
    }

    override fun getBaseView(): BaseView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOfflineActive = true
        toolbar.visibility = View.GONE
        // After recreation the fragment manager restores the selection fragment itself, if one was added.
        if (savedInstanceState == null || supportFragmentManager.findFragmentById(R.id.diagnosis_container) == null) {
            // Loading again would replace the restored fragment through refresh and lose its
            // state.
            presenter.loadDiagnosisConfig()
        }
    }

    /**
     * Called once the config is stored (from the server or the bundled file).
     */
    override fun refresh() {
        if (isFinishing) return
        // A commit after state is saved throws IllegalStateException, so the replace waits.
        if (supportFragmentManager.isStateSaved) {
            pendingRefresh = true
            return
        }
        pendingRefresh = false
        // replace, not add, so repeated refreshes leave one selection fragment in the container.
        supportFragmentManager.beginTransaction().replace(R.id.diagnosis_container,
            DiagnosisSelectionFragment.newInstance(FULL_DIAGNOSIS_LIST, intent.getIntExtra("diagnosis_type", 0),
                intent.getParcelableExtra("diagnosis_feature_parameter"))).commit()
    }

    override fun onPostResume() {
        super.onPostResume()
        // By onPostResume the saved state is cleared, so the deferred commit is allowed.
        if (pendingRefresh) refresh()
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
            Intent(activity, DiagnosisStartActivity::class.java).apply {
                putExtra("diagnosis_type", diagnosisType)
                putExtra("diagnosis_feature_parameter", diagnosisFeatureParameter)
            }
    }
}
