/*
 * Orders DiagnosisFeature values, nulls allowed, by handing each comparison to the top-level
 * compareFeatures function.
 */
package alrelio.consumer.diagnosissdk.support

import java.util.Comparator
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature

object FeatureComparator : Comparator<DiagnosisFeature> {
    override fun compare(o1: DiagnosisFeature?, o2: DiagnosisFeature?): Int {
        return compareFeatures(o1, o2)
    }

}
