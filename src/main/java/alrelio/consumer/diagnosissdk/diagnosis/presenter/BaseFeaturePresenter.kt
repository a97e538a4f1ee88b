/*
 * Common root for the feature presenters; it accepts the view, feature, parameter, preference and
 * context but keeps none of them, so subclasses store what they need.
 */
package alrelio.consumer.diagnosissdk.diagnosis.presenter

import android.content.Context
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter
import alrelio.consumer.mirrortestsdk.data.AlrelioPref

/**
 * Base presenter class for all the special test items
 *
 */
abstract class BaseFeaturePresenter(
    view: DiagnosisView?,
    feature: DiagnosisFeature,
    diagnosisFeatureParameter: DiagnosisFeatureParameter,
    alrelioPref: AlrelioPref,
    context: Context
) {

    open fun isEnabled(): Boolean {
        return true
    }

    /**
     * Empty by default, so a subclass overrides it only if it has something to stop.
     */
    open fun onStop() {

    }

}
