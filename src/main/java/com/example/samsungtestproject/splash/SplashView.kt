/*
 * Defines where the splash flow can send a user: a version prompt, an unsupported notice, login or
 * home.
 */
package com.example.samsungtestproject.splash

import alrelio.consumer.mirrortestsdk.base.contract.BaseView

interface SplashView : BaseView {
    fun showMinVersionUpdate(minVersionSupported: Boolean, minVersionExpiryDate: String?)

    fun showLogin()

    fun navigateToHome()

    fun showUnsupportedVersion()

}
