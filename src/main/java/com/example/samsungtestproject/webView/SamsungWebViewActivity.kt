/*
 * Hosts a WebView that loads a URL taken from the launching intent and lets the page start a
 * device diagnosis and receive its result. createIntent packs the extras, and onCreate calls
 * initView, which reads them back, sets the toolbar and runs setupWebView to configure and load
 * the page. The page reaches the activity through JavaScriptBridge; initDiagnosis2 starts the
 * Alrelio assistant, and onComplete passes its result back by running a diagnosisCallBack call in
 * the page. File picks are a two-step exchange: onShowFileChooser stores the callback in
 * filePathCallback, and onActivityResult answers it under request code 2325.
 */
package com.example.samsungtestproject.webView

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import com.example.samsungtestproject.base.ActivityInjector
import com.example.samsungtestproject.base.BaseDataBindingActivity
import com.example.samsungtestproject.bindings.WebViewBinding
import java.util.Arrays
import app.common.logging.AppLog
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback
import alrelio.consumer.mirrortestsdk.base.activity.Alrelio
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.crackdetection.models.CrackDetectionParameters
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier
import alrelio.diagnostics.android.R

class SamsungWebViewActivity : BaseDataBindingActivity<WebViewBinding>(),
    JavaScriptBridge.JavaScriptBridgeCallback,
    OnCompletionCallback, BaseView {

    /**
     * When true, onBackPressed goes straight to the default back behaviour and skips both the
     * fragment back stack and the web history.
     */
    private var shouldShowToolbar = false
    private var webView: WebView? = null
    private var isBackEnabled: Boolean = false
    /**
     * Stored by onShowFileChooser and answered in onActivityResult. Every branch there for request
     * code 2325 answers it, passing null when no file came back.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var webUrl: String? = ""

    /**
     * This field and the two below fall back to an empty string when the extra is missing.
     * accessToken ends up in the UniqueIdentifier of every diagnosis run.
     */
    private var accessToken: String = ""
    private var apiUrl = ""
    private var crackdUrl = ""
    /**
     * Used both as the name given to Alrelio.init and as the first part of the UniqueIdentifier.
     */
    private val clientName = "SamsungMyGalaxy"

    companion object {

        /**
         * The extra keys written here must match those read in initView. Renaming a key on one
         * side only silently gives the default value, so a URL would become null and the page
         * would not load.
         */
        fun createIntent(
                context: Context,
                url: String?,
                shouldShowToolbar: Boolean,
                isBackEnabled: Boolean,
                accessToken: String?,
                apiBaseUrl: String?,
                crackdBaseUrl: String?
        ): Intent {
            return Intent(context, SamsungWebViewActivity::class.java)
                    .apply {
                        putExtra("WebUrl", url)
                        putExtra("IsBackEnabled", isBackEnabled)
                        putExtra("ShouldShowToolbar", shouldShowToolbar)
                        putExtra("AccessToken", accessToken)
                        putExtra("apiUrl", apiBaseUrl)
                        putExtra("cracdUrl", crackdBaseUrl)
                    }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_samsung_webview
    }

    /**
     * With a null injector nothing is injected.
     */
    override fun callDependencyInjector(injector: ActivityInjector?) {
        injector?.injectSamsungWebViewActivity(this)
    }

    override fun showToastMessage(message: String?, isError: Boolean) {
        alrelioToast(message, Toast.LENGTH_SHORT, isError)
    }

    override fun showProgress() {
        showLoadingDialog("", false)
    }

    override fun hideProgress() {
        dismissLoadingDialog()
    }

    override fun sendAnalyticsEvent(isNonInteractive: Boolean, screenName: String?, props: HashMap<String, Any>?, eventType: Int) {
    }

    override fun accessTokenExpired() {
    }

    override fun onAccessTokenExpired(response: Int) {
    }

    override fun getBaseView(): BaseView {
        return this
    }

    /**
     * IsBackEnabled defaults to true here, but createIntent always writes it, so the default
     * applies only to intents built some other way.
     */
    override fun initView() {
        if (intent != null) {
            webUrl = intent.getStringExtra("WebUrl")
            shouldShowToolbar = intent.getBooleanExtra("ShouldShowToolbar", false)
            isBackEnabled = intent.getBooleanExtra("IsBackEnabled", true)
            accessToken = intent.getStringExtra("AccessToken") ?: ""
            apiUrl = intent.getStringExtra("apiUrl") ?: ""
            crackdUrl = intent.getStringExtra("cracdUrl") ?: ""
        }

        toolbar.visibility = View.GONE

        if (shouldShowToolbar) {
            toolbar.visibility = View.VISIBLE
        } else {
            toolbar.visibility = View.GONE
        }

        setupWebView()
    }

    /**
     * A null or empty URL shows the generic error toast and returns false, and setupWebView then
     * loads nothing.
     */
    private fun validateWebUrl(): Boolean {
        return if (webUrl.isNullOrEmpty()) {
            alrelioToast(getString(R.string.serv_something_went_wrong), Toast.LENGTH_SHORT, true)
            false
        } else {
            true
        }
    }

    /**
     * Pops at most one fragment from the back stack, then makes the swipe-refresh layout visible
     * again.
     */
    private fun showWebView() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }
        binding.lSwipeRefresh.visibility = View.VISIBLE
    }

    /**
     * productID is the value the page passes as imei through initDiagnosis2.
     */
    private fun buildCrackDetectionParameters(productID: String): CrackDetectionParameters {
        val params = CrackDetectionParameters()
        params.productUniqueId = productID
        params.shouldPushToDiagnosis = true
        params.uniqueIdentifier = UniqueIdentifier(clientName, accessToken)
        params.shouldUploadCroppedImage = true
        return params
    }

    /**
     * Alrelio is initialised only while Alrelio.instance is null. Later runs reuse that instance,
     * so the base URLs from the first run stay in use even if a later intent carries different
     * ones.
     */
    private fun startAlrelioAssistant(imei : String) {
        if (Alrelio.instance == null) {
            Alrelio.init(this.application, clientName, false)
                    .setBaseUrls(
                            apiUrl,
                            crackdUrl,
                            "https://crackd.example/crackd-api/get_config/"
                    )
                    .build()
        }
        // This activity is passed as the completion callback with request code 0, so the result
        // arrives in onComplete.
        Alrelio.instance?.startAlrelioTestAssistant(
                this, buildCrackDetectionParameters(imei), this, 0
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // The !! throws if the layout has no view with R.id.webView.
        val webView: WebView = findViewById<WebView>(R.id.webView)!!
        WebView.setWebContentsDebuggingEnabled(true)
        this.webView = webView

        // Pull-to-refresh reloads the current page, and the page callbacks below switch the
        // spinner off again.
        binding.lSwipeRefresh.setOnRefreshListener { webView.reload() }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.allowFileAccess = true
        webView.settings.allowContentAccess = true

        webView.settings.setSupportMultipleWindows(true)
        webView.settings.allowContentAccess = true

        //Enabling location
        webView.settings.setGeolocationEnabled(true)
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.clearCache(false)

        // Enable Javascript
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.builtInZoomControls = true
        webView.settings.allowFileAccess = true
        webView.settings.setSupportZoom(true)
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {

            // Returning false keeps the WebView's own console handling as well as the log line.
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                AppLog.debug(
                        "Web Console Log: " + cm.message() + " -- From line "
                                + cm.lineNumber() + " of "
                                + cm.sourceId()
                )
                return false
            }

            override fun onGeolocationPermissionsShowPrompt(
                    origin: String?, callback: GeolocationPermissions.Callback?
            ) {
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                Log.d("", "onPermissionRequest")
                this@SamsungWebViewActivity.runOnUiThread {
                    Log.d("onPermissionRequest RUN", request.origin.toString())
                    if (request.origin.toString() == "file:///") {
                        Log.d("onPermissionRequest", "GRANTED")
                        request.grant(request.resources)
                    } else {
                        Log.d("onPermissionRequest", "DENIED")
                        request.deny()
                    }
                }
            }

            override fun onShowFileChooser(
                    webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
            ): Boolean {
                // Kept on the activity because the answer can only be given in onActivityResult.
                this@SamsungWebViewActivity.filePathCallback = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type =
                        if (fileChooserParams?.acceptTypes != null && fileChooserParams.acceptTypes.isNotEmpty()) {
                            fileChooserParams.acceptTypes[0]
                        } else {
                            "*/*"
                        }
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, 2325)
                // Returning true tells the WebView that the activity handles the chooser and will
                // call filePathCallback itself.
                return true
            }
        }
        // The page lifecycle drives the refresh spinner: it is switched on when a load starts and
        // off when it finishes.
        webView.webViewClient = CallbackWebViewClient(object : CallbackWebViewClient.PageCallback {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (!binding.lSwipeRefresh.isRefreshing) {
                    binding.lSwipeRefresh.isRefreshing = true
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (binding.lSwipeRefresh.isRefreshing) {
                    binding.lSwipeRefresh.isRefreshing = false
                }
            }

            // Pressing Ok runs onBackPressed, so the dialog follows the same branching as the back
            // key.
            override fun onError(url: String?) {
                alrelioBottomSheet(
                        "",
                        "Sorry, There was an error loading the page",
                        "Ok",
                        Runnable { onBackPressed() })
            }

            // Returning false lets the WebView load every URL itself.
            override fun shouldOverrideRequest(
                    view: WebView?, request: WebResourceRequest?
            ): Boolean {
                return false
            }
        })

        // The page sees this object as window.JavaScriptBridge. The JavaScriptBridgeCallback
        // overrides in this class are what it can call back into.
        webView.addJavascriptInterface(JavaScriptBridge(this, this), "JavaScriptBridge")

        // The URL is loaded only after validation passes. A bad URL leaves the WebView blank after
        // the error toast.
        if (validateWebUrl())
            webUrl?.let {
                webView.loadUrl(it)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // 2325 is the request code used in onShowFileChooser.
        if (requestCode == 2325) {

            if (resultCode == Activity.RESULT_OK && data != null && filePathCallback != null) {
                // Only the single data URI is read, so a pick that returns several items through
                // clip data delivers null here.
                if (data.data != null && data.data.toString().isNotEmpty()) {
                    val uris = arrayOf(data.data!!)
                    val string = Arrays.toString(uris)
                    AppLog.debug("Document upload" + string + " :: " + System.currentTimeMillis())
                    filePathCallback?.onReceiveValue(uris)
                } else {
                    filePathCallback?.onReceiveValue(null)
                }

            } else {
                filePathCallback?.onReceiveValue(null)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun initDiagnosis2(imei: String) {
        startAlrelioAssistant(imei)
    }


    /**
     * The checks run in order: toolbar shown goes to default back; then a fragment on the back
     * stack is popped; then, if back is enabled, the web history is used, falling back to default;
     * with back disabled a toast explains why the page stays.
     */
    override fun onBackPressed() {
        if (shouldShowToolbar) {
            super.onBackPressed()
        }
        else if (supportFragmentManager.backStackEntryCount > 0) {
            showWebView()
        }
        else if (webView != null) {
            if (isBackEnabled) {
                if (webView?.canGoBack() == true) {
                    webView?.goBack()
                } else {
                    super.onBackPressed()
                }
            }
            else {
                alrelioToast(getString(R.string.serv_back_disabled_for_webview_explanation), Toast.LENGTH_SHORT, false)
            }
        }
        else {
            super.onBackPressed()
        }
    }

    override fun setBackEnabled(backEnabled: Boolean) {
    }

    /**
     * A back request from the page closes the activity and ignores isBackEnabled.
     */
    override fun onWebBackPressed() {
        exitApplication2()
    }

    override fun exitApplication2() {
        supportFragmentManager.backStackEntryCount
        // finish closes only this activity.
        finish()
    }

    override fun onComplete(
            code: Int,
            result: String?,
            message: String?,
            response: HashMap<String, Any>?,
            responseData: Bundle?,
            requestCode: Int
    ) {
        // Escape the result so it stays inside the quoted JavaScript string literal
        val escapedResult = result?.replace("\\", "\\\\")?.replace("'", "\\'")
                ?.replace("\n", "\\n")?.replace("\r", "\\r")
        // A null result is formatted as the text null, giving
        // javascript:diagnosisCallBack('null'). A result of it's becomes
        // diagnosisCallBack('it\'s').
        val url = String.format("javascript:%s('%s')", "diagnosisCallBack", escapedResult)
        // If the WebView was never set up, the result is dropped.
        webView?.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView reads the intent on every creation, so a recreated activity loads webUrl again
        // from the start.
        initView()
    }
}
