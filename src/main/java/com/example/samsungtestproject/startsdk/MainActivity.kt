/*
 * Shows a form with four fields: the web view URL, two base URLs and an access token. The values
 * are kept in alrelioPref under four string keys and are used to launch SamsungWebViewActivity.
 * onCreate calls initView, which fills the fields from preferences and wires two click handlers.
 * Clear blanks every stored value and reloads the form. Start checks the inputs, adds trailing
 * slashes, picks a token, saves all four values and starts the web view.
 */
package com.example.samsungtestproject.startsdk

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Toast
import com.example.samsungtestproject.base.ActivityInjector
import com.example.samsungtestproject.base.BaseDataBindingActivity
import com.example.samsungtestproject.bindings.ConfigBinding
import com.example.samsungtestproject.webView.SamsungWebViewActivity
import app.common.logging.AppLog
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.diagnostics.android.R

class MainActivity : BaseDataBindingActivity<ConfigBinding>(), BaseView {

    /**
     * The same four keys are used by loadSavedUrls, the clear handler and the start handler, so a
     * changed key stops older saved values from loading.
     */
    private val webViewUrlKey = "webViewBaseUrl"
    private val accessTokenKey = "webAccessTokenValue"
    private val servBaseUrlKey = "webServBaseUrl"
    private val crackDBaseUrlKey = "webCrackDBaseUrl"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Any key never saved reads as "", which leaves that field empty.
     */
    private fun loadSavedUrls() {
        binding?.etUrl?.text = toEditable(alrelioPref.getString(webViewUrlKey, ""))
        binding?.etCrackBaseUrl?.text = toEditable(
            alrelioPref.getString(
                crackDBaseUrlKey, ""
            )
        )
        binding?.etServBaseUrl?.text = toEditable(alrelioPref.getString(servBaseUrlKey, ""))
        binding?.etToken?.text = toEditable(alrelioPref.getString(accessTokenKey, ""))
    }

    private fun toEditable(s: String): Editable {
        return Editable.Factory.getInstance().newEditable(s)
    }

    override fun callDependencyInjector(injector: ActivityInjector?) {
        injector?.injectMainActivity(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start_webview
    }

    override fun getBaseView(): BaseView {
        return this
    }

    override fun initView() {
        loadSavedUrls()
        // This stores "" under every key rather than removing them, then reloads the fields so the
        // form shows the blank values.
        binding?.tvClear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                alrelioPref.putString(webViewUrlKey, "")
                alrelioPref.putString(crackDBaseUrlKey, "")
                alrelioPref.putString(servBaseUrlKey, "")
                alrelioPref.putString(accessTokenKey, "")
                loadSavedUrls()
            }
        })
        binding?.buttonStart?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val url = binding?.etUrl?.text.toString()
                // Token taken from the URL's sdkauth parameter unless one is entered
                val token = url.substringAfter("sdkauth=", "").substringBefore("&")
                val accessToken = binding?.etToken?.text.toString()
                val servBaseUrl = binding?.etServBaseUrl?.text.toString()
                var crackDBaseUrl = binding?.etCrackBaseUrl?.text.toString()

                // Only the URL and the two base URLs are required; the token may end up empty.
                if (servBaseUrl.isNotEmpty() && crackDBaseUrl.isNotEmpty() && url.isNotEmpty()) {
                    var servBaseUrl = servBaseUrl
                    if (!servBaseUrl.endsWith("/")) {
                        servBaseUrl = "$servBaseUrl/"
                    }
                    if (!crackDBaseUrl.endsWith("/")) {
                        crackDBaseUrl = "$crackDBaseUrl/"
                    }
                    val startToken: String
                    if (accessToken.isEmpty()) {
                        startToken = token
                    } else {
                        startToken = accessToken
                    }
                    // The normalized base URLs and the chosen token are what get saved, so the
                    // next loadSavedUrls shows the slashes and the picked token.
                    alrelioPref.putString(webViewUrlKey, url)
                    alrelioPref.putString(crackDBaseUrlKey, crackDBaseUrl)
                    alrelioPref.putString(servBaseUrlKey, servBaseUrl)
                    alrelioPref.putString(accessTokenKey, startToken)
                    // Only the text before "sdkauth=" is logged, so the part of the URL holding
                    // the token never reaches the log.
                    AppLog.debug("URL: ${url.substringBefore("sdkauth=")}")
                    startActivity(
                        SamsungWebViewActivity.createIntent(
                            this@MainActivity,
                            url,
                            shouldShowToolbar = true,
                            isBackEnabled = false,
                            accessToken = startToken,
                            apiBaseUrl = servBaseUrl,
                            crackdBaseUrl = crackDBaseUrl
                        )
                    )
                } else showToastMessage("Enter valid URLs", true)
            }
        })
    }

    /**
     * The iserror flag is passed straight to alrelioToast.
     */
    override fun showToastMessage(message: String?, iserror: Boolean) {
        alrelioToast(message, Toast.LENGTH_SHORT, iserror)
    }

    /**
     * Opens the loading dialog with an empty message and false as its second argument.
     */
    override fun showProgress() {
        showLoadingDialog("", false)
    }

    override fun hideProgress() {
        dismissLoadingDialog()
    }
}
