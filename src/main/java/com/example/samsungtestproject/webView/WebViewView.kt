/*
 * View contract for the web view screen, adding nothing to BaseView.
 */
package com.example.samsungtestproject.webView

import alrelio.consumer.mirrortestsdk.base.contract.BaseView

interface WebViewView : BaseView
