/*
 * Full-screen activity that hosts CameraXFragment for a diagnosis step. newIntent() encodes the
 * camera side as "back" or "front" and adds the feature parameter. onCreate reads both back and
 * adds the fragment with three analyser names, but only on first creation. After a recreation it
 * skips the transaction, because the fragment manager restores the existing fragment.
 */
package alrelio.consumer.diagnosissdk.diagnosis.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.orhanobut.logger.Logger
import alrelio.consumer.diagnosissdk.DiagnosisInjector
import alrelio.consumer.diagnosissdk.R
import alrelio.consumer.diagnosissdk.base.BaseDiagnosisActivity
import alrelio.consumer.diagnosissdk.binding.FrameBaseBinding
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.diagnosissdk.diagnosis.selection.CameraXFragment
import alrelio.consumer.mirrortestsdk.base.contract.BaseView

class CameraActivity : BaseDiagnosisActivity<FrameBaseBinding>() {

    override fun getLayoutId() = R.layout.serv_activity_camera2_test

    /**
     * A null injector skips injection without error.
     */
    override fun callDependencyInjector(injector: DiagnosisInjector?) {
        injector?.injectCamera(this)
    }

    /**
     * No BaseView is supplied, so base-class code asking for one receives null.
     */
    override fun getBaseView(): BaseView? {
        return null
    }

    override fun showAppStatus() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set right after the base onCreate, and the toolbar is hidden so the camera view has the
        // whole screen.
        isOfflineActive = true
        toolbar.visibility = View.GONE

        if (savedInstanceState == null) {
            var cameraType = ""
            var diagnosisFeatureParameter: DiagnosisFeatureParameter? = null

            Logger.i("onCreate: Camera Type $cameraType")
            if (intent.extras != null) {
                // A missing CameraType key falls back to "front"; any other string is passed
                // unchanged to the fragment.
                cameraType = intent.extras!!.getString("CameraType", "front")
                diagnosisFeatureParameter = intent!!.getParcelableExtra("diagnosis_feature_parameter")
            }
            // replace() into R.id.container ensures at most one camera fragment sits in the
            // container.
            supportFragmentManager.beginTransaction().replace(R.id.container, CameraXFragment.newInstance(cameraType,
                    false, arrayListOf("FaceAnalyser", "BarcodeAnalyser", "HandAnalyser"), diagnosisFeatureParameter))
                    .commit()
        }
    }


    companion object {
        @JvmStatic
        fun newIntent(context: Context?, isBack: Boolean, diagnosisFeatureParameter: DiagnosisFeatureParameter?) =
                Intent(context,
                        CameraActivity::class.java).apply {
                    // Example: isBack false gives "front", which is also the value onCreate falls
                    // back to when the extra is missing.
                    putExtra("CameraType", if (isBack) "back" else "front")
                    putExtra("diagnosis_feature_parameter", diagnosisFeatureParameter)
                }

    }

}
