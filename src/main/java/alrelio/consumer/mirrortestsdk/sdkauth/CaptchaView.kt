/*
 * Screen callbacks: reload the captcha, or receive temporary consumer credentials.
 */
package alrelio.consumer.mirrortestsdk.sdkauth

import alrelio.consumer.mirrortestsdk.base.contract.BaseView

interface CaptchaView : BaseView {
    fun reloadCaptcha()
    fun onTempConsumerReceived(tempAuth: String?, tempConsumerId: Int?)
}
