package alrelio.consumer.diagnosissdk.diagnosis.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import alrelio.consumer.diagnosissdk.DiagnosisInjector
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.base.BaseDiagnosisActivity
import alrelio.consumer.diagnosissdk.binding.DiagnosisGroupResultBinding
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisGroup
import alrelio.consumer.diagnosissdk.support.getDiagnosisGroups
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils

/**
 * Shows a diagnosis result grouped by feature group: a run just finished (newResultIntent, grouped
 * here from its features) or a history entry (newHistoryIntent, already grouped). Done reports
 * the diagnosis id to the host's completion callback and closes the screen.
 */
class DiagnosisResultActivity : BaseDiagnosisActivity<DiagnosisGroupResultBinding>() {

    lateinit var readDeviceUtils: ReadDeviceUtils

    override fun getLayoutId() = R.layout.serv_activity_diagnosis_result

    override fun callDependencyInjector(injector: DiagnosisInjector?) {
        injector?.injectDiagnosisResult(this)
    }

    override fun getBaseView(): BaseView? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOfflineActive = true
        toolbar.visibility = View.GONE
        val groups: List<DiagnosisGroup> = intent.getParcelableArrayListExtra("diagnosis_groups")
            ?: getDiagnosisGroups(intent.getParcelableArrayListExtra<DiagnosisFeature>("diagnosis_features"), alrelioPref)
        binding.rvDiagnosisGroupResult.layoutManager = LinearLayoutManager(this)
        binding.rvDiagnosisGroupResult.adapter =
            DiagnosisGroupAdapter(groups, intent.getParcelableExtra("diagnosis_feature_parameter"))
        binding.btnDone.setOnClickListener { finishWithResult() }
    }

    fun finishWithResult() {
        Alrelio.instance?.let {
            it.onCompletionCallback?.onComplete(it.getRequestCode(), intent.getStringExtra("diagnosis_id"), "", null,
                it.extras, it.getRequestCode())
        }
        finish()
    }

    companion object {
        @JvmStatic
        fun newResultIntent(context: Context?, uuid: String, features: ArrayList<DiagnosisFeature>?,
                            details: HashMap<String, Any>?, diagnosisFeatureParameter: DiagnosisFeatureParameter?,
                            diagnosisType: Int) =
            Intent(context, DiagnosisResultActivity::class.java).apply {
                putExtra("diagnosis_id", uuid)
                putParcelableArrayListExtra("diagnosis_features", features)
                putExtra("diagnosis_feature_parameter", diagnosisFeatureParameter)
            }

        @JvmStatic
        fun newHistoryIntent(context: Context?, groups: ArrayList<DiagnosisGroup>?, features: ArrayList<String>?,
                             diagnosisId: String?, voiceCall: Boolean, diagnosisData: Boolean,
                             diagnosisFeatureParameter: DiagnosisFeatureParameter?) =
            Intent(context, DiagnosisResultActivity::class.java).apply {
                putParcelableArrayListExtra("diagnosis_groups", groups)
                putExtra("diagnosis_id", diagnosisId)
                putExtra("diagnosis_feature_parameter", diagnosisFeatureParameter)
            }
    }
}
