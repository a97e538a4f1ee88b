/*
 * Collects the device IMEI, or a shorter free-form identifier on devices without telephony, and
 * can also take a pasted Base64 web code that it decodes into four order fields. onCreate calls
 * initView, which detects telephony, logs the page event, opens the code dialog and then binds the
 * help texts and the continue button. telephonyAvailable must be set before bindHelpTexts runs,
 * because it controls which help is visible, how long the entry must be and whether the entry is
 * checked as an IMEI. Every accepted value is written to alrelioPref before the screen moves on to
 * QR capture and finishes.
 */
package com.example.samsungtestproject.imei

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.example.samsungtestproject.base.ActivityInjector
import com.example.samsungtestproject.base.AnalyticsTracker
import com.example.samsungtestproject.base.BaseDataBindingActivity
import com.example.samsungtestproject.bindings.ImeiInputBinding
import com.example.samsungtestproject.qrcode.CaptureQRcodeActivity
import com.example.samsungtestproject.util.AppUtils
import com.orhanobut.logger.Logger
import alrelio.consumer.mirrortestsdk.base.contract.BaseView
import alrelio.consumer.mirrortestsdk.util.AuthorizationUtils
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils
import alrelio.diagnostics.android.R

class IMEIActivity : BaseDataBindingActivity<ImeiInputBinding>(), BaseView {

    companion object {
        fun createIntent(context: Context) = Intent(context, IMEIActivity::class.java)
    }

    /**
     * Both injected fields must be assigned before initView runs, because sendAnalyticsEvent reads
     * them there; reading an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var readDeviceUtils: ReadDeviceUtils
    lateinit var analyticsManager: AnalyticsTracker

    // False on devices without telephony: the entry then needs only 5 characters and is not checked as an IMEI.
    var telephonyAvailable = true
    /**
     * Holds the colon-separated fields of the decoded web code; only a split that gives exactly
     * four fields is stored.
     */
    private var webCodeParts: Array<String>? = null
    var webCode: String = ""

    // Continue button stays disabled until the entry is complete — normal IMEI needs >14 digits.
    private fun isInputComplete(): Boolean {
        // Counts the untrimmed text, so spaces count toward the length; null text counts as 0.
        val length = binding.etInput.text?.toString()?.length ?: 0
        // With telephony, 15 characters enable the button and 14 do not; without telephony, 5
        // characters are enough.
        return if (telephonyAvailable) length > 14 else length >= 5
    }

    // A blank or too-short entry (or one that fails the IMEI check) is rejected with a toast.
    private fun isImeiInvalid(imei: String) =
        TextUtils.isEmpty(imei) || imei.length <= 14 || !AppUtils.isValidImei(imei)

    // True when the device has no telephony (tablet / device without a phone radio).
    private fun hasNoTelephony(context: Context): Boolean {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return if (telephonyManager != null) {
            // API 30 and up uses activeModemCount, API 23 to 29 uses phoneCount, and older devices
            // are assumed to have telephony.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                telephonyManager.activeModemCount == 0
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                telephonyManager.phoneCount == 0
            } else {
                false
            }
        } else {
            // A missing TelephonyManager is also treated as having telephony, so IMEI validation
            // stays on.
            false
        }
    }

    private fun sendAnalyticsEvent(
        eventName: String,
        destDataMap: HashMap<String, Any?>,
    ) {
        // Merges the diagnosis parameters into the caller's map, overwriting any keys they share;
        // every caller here passes a fresh empty map.
        destDataMap.putAll(
            AppUtils.buildDiagnosisParams(
                pref = alrelioPref,
                readDeviceUtils = readDeviceUtils
            )
        )
        analyticsManager.logEvent(false, eventName, destDataMap)
    }

    private fun bindHelpTexts() {
        binding.tvImeiHelp.text = HtmlCompat.fromHtml(
            String.format(
                getString(R.string.about_imei_help),
                ContextCompat.getColor(context, R.color.colorPrimary)
            ),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // Hides only the IMEI help image and text; the alternate help is still bound and shown.
        if (!telephonyAvailable) {
            binding.ivImeiHelp.visibility = View.GONE
            binding.tvImeiHelp.visibility = View.GONE
        }
        binding.tvImeiAlterHelp.text = HtmlCompat.fromHtml(
            String.format(
                getString(R.string.about_imei_alternate),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
            ),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // Sets the initial state before any edits, because the watcher below only reacts to
        // changes.
        binding.btContinue.isEnabled = isInputComplete()
        binding.btContinue.setOnClickListener {
            // The stored value is trimmed, but isInputComplete counts raw length, so padded input
            // can enable the button and still fail validation.
            val value = binding.etInput.text.toString().trim { it <= ' ' }
            // Without telephony the entry is accepted as typed, with no IMEI check.
            if (telephonyAvailable && isImeiInvalid(value)) {
                showToastMessage(getString(R.string.invalid_imei_error), true)
                return@setOnClickListener
            }
            sendAnalyticsEvent("diagnostics_imei_confirmed", HashMap())
            hideKeyboard()
            // Saved under "IMEI" before navigating; finish() then removes this screen so back does
            // not return to it.
            alrelioPref.putString("IMEI",value)
            startActivity(CaptureQRcodeActivity.createIntent(context))
            overridePendingTransition(R.anim.serv_enter_from_right, R.anim.stay)
            finish()
        }
        // Re-evaluate the continue button after every edit.
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.btContinue.isEnabled = isInputComplete()
            }
        })
    }

    private fun showEnterCodeDialog() {
        // The dialog and every view looked up from it are nullable, so each use goes through safe
        // calls and nothing runs if creation fails.
        val dialog = AppUtils.createDefaultDialog(this, R.layout.bottomsheet_enter_code)
        val editText = dialog?.findViewById<EditText>(R.id.etInput)
        val btnPaste = dialog?.findViewById<Button>(R.id.btnPaste)
        val btnYes = dialog?.findViewById<Button>(R.id.btnYes)
        val btnNo = dialog?.findViewById<Button>(R.id.btnNo)

        editText?.onFocusChangeListener =
            View.OnFocusChangeListener { editText, hasFocus ->
                val clipText = AppUtils.getClipboardText(context)
                btnPaste?.visibility =
                    if (TextUtils.isEmpty(clipText)) View.GONE else View.VISIBLE
                if (hasFocus) {
                    // Posting delays the cursor move until the focus change has been handled.
                    editText.post {
                        (editText as EditText).setSelection(editText.text.length)
                    }
                }
            }

        btnPaste?.setOnClickListener {
            editText?.setText(AppUtils.getClipboardText(context))
            // Move the cursor to the end of the pasted text.
            btnPaste.post { editText?.setSelection(editText.text.length) }
        }

        // Sets the paste button's visibility at open time, before the field ever gains focus.
        val clipText = AppUtils.getClipboardText(context)
        btnPaste?.visibility = if (TextUtils.isEmpty(clipText)) View.GONE else View.VISIBLE

        // btnYes only dismisses; the code is read and decoded only through btnNo.
        btnYes?.setOnClickListener { dialog?.dismiss() }

        btnNo?.setOnClickListener {
            dialog?.dismiss()

            webCode = editText?.text?.toString() ?: ""
            try {
                // An empty decode result is rejected with a long error toast and nothing is
                // stored.
                webCode = AuthorizationUtils.base64Decode(webCode)
                if (TextUtils.isEmpty(webCode)) {
                    alrelioToast(getString(R.string.invalid_code), Toast.LENGTH_LONG, true)
                    return@setOnClickListener
                }

                // For example, "A:B:C:D" splits into four parts that are stored in order as
                // OrderId, ExternalUserID, ServiceLocationCode and Channel; "A:B:C" or "A:B:C:D:E"
                // is rejected.
                webCodeParts = webCode.split(":").toTypedArray()

                if (webCodeParts == null || webCodeParts?.size!! != 4) {
                    alrelioToast(getString(R.string.invalid_code), Toast.LENGTH_LONG, true)
                } else {

                    alrelioPref.putString("OrderId", webCodeParts!![0])
                    alrelioPref.putString("ExternalUserID", webCodeParts!![1])
                    alrelioPref.putString("ServiceLocationCode", webCodeParts!![2])
                    alrelioPref.putString("Channel", webCodeParts!![3])


                    sendAnalyticsEvent("diagnostics_web_code_added", HashMap())
                }

            } catch (e: Exception) {
                // Any exception from decoding or storing is only logged and shows the user no
                // message.
                Logger.e(e.message)
            }


        }

        dialog?.show()
    }

    override fun showProgress() {
        showLoadingDialog("", false)
    }

    override fun hideProgress() {
        dismissLoadingDialog()
    }

    override fun showToastMessage(message: String?, error: Boolean) {
        // Every toast raised through BaseView uses the short duration.
        alrelioToast(message, Toast.LENGTH_SHORT, error)
    }

    override fun initView() {
        initToolbar(
            getString(R.string.serv_unique_id),
            R.color.serv_toolbar_text,
            R.color.serv_toolbar,
            R.drawable.serv_ic_back_cross,
            null
        )
        // Must run before bindHelpTexts, which reads this flag.
        telephonyAvailable = !hasNoTelephony(context)
        sendAnalyticsEvent("diagnostics_imei_page", HashMap())
        // The dialog opens every time initView runs, before the help texts and button are bound.
        showEnterCodeDialog()
        bindHelpTexts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after a configuration change, so the page
        // event is logged again and the dialog reopens.
        initView()
    }

    override fun getLayoutId(): Int = R.layout.activity_imei

    override fun getBaseView(): BaseView = this

    override fun callDependencyInjector(dependencyInjector: ActivityInjector?) {
        dependencyInjector?.injectIMEIActivity(this)
    }

}
