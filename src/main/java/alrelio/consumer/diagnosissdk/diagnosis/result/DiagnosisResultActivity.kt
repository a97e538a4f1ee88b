package alrelio.consumer.diagnosissdk.diagnosis.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import alrelio.consumer.diagnosissdk.DiagnosisInjector
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.base.BaseDiagnosisActivity
import alrelio.consumer.diagnosissdk.binding.DiagnosisGroupResultBinding
import alrelio.consumer.diagnosissdk.diagnosis.activity.Alrelio
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisGroup
import alrelio.consumer.diagnosissdk.support.RatingPrompter
import alrelio.consumer.diagnosissdk.support.getDiagnosisGroups
import alrelio.consumer.diagnosissdk.support.getOverallStatus
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils

/**
 * Shows a diagnosis result grouped by feature group: a run just finished (newResultIntent, grouped
 * here from its features) or a history entry (newHistoryIntent, already grouped). Done reports
 * the diagnosis id to the host's completion callback and closes the screen; after a run that
 * passed, Done first asks for a rating (RatingPrompter), whose answer closes the screen.
 */
class DiagnosisResultActivity : BaseDiagnosisActivity<DiagnosisGroupResultBinding>() {

    lateinit var readDeviceUtils: ReadDeviceUtils

    /** The sheet RatingPrompter's feedback form is shown in. */
    val bottomSheet by lazy { BottomSheetDialog(this) }

    override fun getLayoutId() = R.layout.serv_activity_diagnosis_result

    override fun callDependencyInjector(injector: DiagnosisInjector?) {
        injector?.injectDiagnosisResult(this)
    }

    override fun getBaseView(): BaseView? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before onResume runs showAppStatus, so on this screen the offline toast depends on
        // whether offline mode is enabled.
        isOfflineActive = true
        toolbar.visibility = View.GONE
        // History intents carry groups. Result intents carry only features, so here the groups are
        // built from them with the stored preferences.
        val groups: List<DiagnosisGroup> = intent.getParcelableArrayListExtra("diagnosis_groups")
            ?: getDiagnosisGroups(intent.getParcelableArrayListExtra<DiagnosisFeature>("diagnosis_features"), alrelioPref)
        binding.rvDiagnosisGroupResult.layoutManager = LinearLayoutManager(this)
        binding.rvDiagnosisGroupResult.adapter =
            DiagnosisGroupAdapter(groups, intent.getParcelableExtra("diagnosis_feature_parameter"))
        // This is null for history intents, because newHistoryIntent puts no features. Done then
        // always closes without a rating.
        val features = intent.getParcelableArrayListExtra<DiagnosisFeature>("diagnosis_features")
        binding.btnDone.setOnClickListener {
            // Only an overall status of 1 opens the rating sheet. There the sheet's answer, not
            // this click, closes the screen.
            if (features != null && getOverallStatus(features) == 1)
                RatingPrompter(this).showRatingSheet(intent.getParcelableExtra("diagnosis_feature_parameter"))
            else finishWithResult()
        }
    }

    fun finishWithResult() {
        // With no SDK instance no callback is sent, but the screen still closes.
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
