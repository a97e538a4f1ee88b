/*
 * Screen contract the intro presenter drives: it toggles the loading state and receives the
 * fetched or default crack detection config.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.intro

import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDConfig

interface CrackDetectionIntroView : BaseView {

    fun setLoading(flag: Boolean)

    fun showCrackDConfig(data: CrackDConfig?)
}
