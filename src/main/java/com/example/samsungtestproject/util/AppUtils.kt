/*
 * Gathers shared helpers for the app: a diagnosis request parameter map built from device details
 * and stored preferences, reCAPTCHA checks through SafetyNet, case-insensitive text search,
 * clipboard reading, font URLs and HTML wrapping, PDF URL and IMEI checks, and bottom-sheet
 * dialogs. Dialog creation runs through createDialog, then createDialogWithLayout, then
 * configureBottomSheetWindow, and showBottomSheetWithActions builds on that chain. The one piece
 * of shared state is currentDialog. Only showNoInternetSheet assigns it and dismissDialog closes
 * it, so a second no-internet sheet is not stacked while one is showing.
 */
package com.example.samsungtestproject.util

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivity
import alrelio.consumer.mirrortestsdk.data.AlrelioPref
import alrelio.consumer.mirrortestsdk.util.Optional
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils
import alrelio.consumer.mirrortestsdk.util.notDead
import alrelio.diagnostics.android.R
import java.util.Locale

@Suppress("unused")
object AppUtils {
    /**
     * Holds the no-internet sheet across calls. It is never reset to null after dismissal, so
     * showNoInternetSheet decides what to do by checking isShowing rather than checking for null.
     */
    private var currentDialog: Dialog? = null
    /**
     * A single stateless filter instance returned to every caller of getAlphanumericFilter.
     */
    private var alphanumericFilter: InputFilter = AlphanumericInputFilter()

    /**
     * Device keys are always written, and hold null when readDeviceUtils is null. Preference keys
     * are added only when their stored value is non-empty. For example, a stored OrderId of ""
     * leaves no order_id key in the map.
     */
    @JvmStatic
    fun buildDiagnosisParams(
        pref: AlrelioPref?,
        readDeviceUtils: ReadDeviceUtils?
    ): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["brand"] = readDeviceUtils?.deviceBrand
        params["device"] = readDeviceUtils?.device
        params["manufacturer"] = readDeviceUtils?.deviceManufacturer
        params["model"] = readDeviceUtils?.deviceModel
        // With a null pref the safe call yields null, and TextUtils.isEmpty(null) is true, so the
        // key is skipped. Each preference is read once for the check and again for the value.
        if (!TextUtils.isEmpty(pref?.getString("OrderId", ""))) {
            params["order_id"] = pref?.getString("OrderId", "")
        }
        if (!TextUtils.isEmpty(pref?.getString("ExternalUserID", ""))) {
            params["ext_user_id"] = pref?.getString("ExternalUserID", "")
        }
        if (!TextUtils.isEmpty(pref?.getString("ServiceLocationCode", ""))) {
            params["service_loc_id"] = pref?.getString("ServiceLocationCode", "")
        }
        if (!TextUtils.isEmpty(pref?.getString("Channel", ""))) {
            params["channel"] = pref?.getString("Channel", "")
        }
        params["version"] = "2.0.1"
        params["flavour"] = "diagnosis"
        params["source"] = "android"
        return params
    }

    /**
     * A null context does nothing, and the listener is never called. A non-empty token reports
     * true with the token and an empty message. A null response, an empty token or a task failure
     * all report false with the failure text.
     */
    @JvmStatic
    fun verifyCaptcha(context: Context?, listener: CaptchaListener?) {
        if (context != null) {
            SafetyNet.getClient(context).verifyWithRecaptcha(context.getString(R.string.google_captcha_key))
                .addOnSuccessListener {
                    if (it != null && !TextUtils.isEmpty(it.tokenResult)) {
                        // The non-null assertion holds because the emptiness check above already
                        // rejected a null token.
                        listener?.onCaptchaResponse(true, it.tokenResult!!, "");
                    } else {
                        listener?.onCaptchaResponse(
                            false, "",
                            context.getString(R.string.failed_capcha_validation)
                        );
                    }
                }.addOnFailureListener(OnFailureListener() {
                    listener?.onCaptchaResponse(
                        false, "",
                        context.getString(R.string.failed_capcha_validation)
                    );
                });
        }
    }

    /**
     * Returns true when any given string contains searchText, ignoring case. Zero searchable
     * strings gives an empty stream, so isEmpty is true and the result is false. For example,
     * matchesSearch("gal", "Galaxy") lowercases both to find "gal" in "galaxy" and returns true.
     */
    @JvmStatic
    fun matchesSearch(
            searchText: String, vararg searchableStrings: String?
    ): Boolean {
       Logger.d("logging")
        // Locale.ROOT keeps the lowercasing independent of the device language. blockingGet runs
        // the whole chain synchronously on the calling thread.
        return !Observable.range(0, searchableStrings.size).map { index -> Optional.orElse(searchableStrings[index], "") }.filter(
                { stringOptional -> (stringOptional.get() as String).lowercase(Locale.ROOT).contains(searchText.lowercase(Locale.ROOT)) }).doOnError(ErrorLogger())
            .isEmpty().blockingGet()
    }

    /**
     * Closes only the sheet held in currentDialog, and only while it is showing. The reference is
     * kept.
     */
    @JvmStatic
    fun dismissDialog() {
        if (currentDialog != null) {
            if (currentDialog!!.isShowing) {
                currentDialog!!.dismiss()
            }
        }
    }

    @JvmStatic
    fun getAlphanumericFilter(): InputFilter {
        return alphanumericFilter
    }

    /**
     * Reads only the first clip item, coerced to text. Returns "" when there is no primary clip or
     * the text is empty.
     */
    @JvmStatic
    fun getClipboardText(context: Context): String {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard.hasPrimaryClip()) {
            val pasteData: ClipData? = clipboard.primaryClip
            val pastedData: CharSequence? = pasteData?.getItemAt(0)?.coerceToText(context)
            if (!TextUtils.isEmpty(pastedData)) {
                return pastedData.toString()
            }
        }
        return ""
    }

    /**
     * A theme of 0 means no explicit theme, so the dialog's default is used.
     */
    @JvmStatic
    fun createDialog(
        context: Context,
        theme: Int
    ): Dialog {
        return if (theme == 0) BottomSheetDialog(context) else BottomSheetDialog(context, theme)
    }

    /**
     * Default theme, cancelable by back press and outside touch, and no forced keyboard.
     */
    @JvmStatic
    fun createDefaultDialog(
        context: Context,
        layoutId: Int
    ): Dialog {
        return createDialogWithLayout(context, 0, layoutId, true, true, false)
    }

    /**
     * A layoutId of 0 skips setContentView so the caller can set content later. The window is
     * configured after the content is set, and configureBottomSheetWindow tolerates a null window.
     */
    @JvmStatic
    fun createDialogWithLayout(
        context: Context,
        theme: Int,
        layoutId: Int,
        cancelable: Boolean,
        cancelOnOutsideTouch: Boolean,
        showSoftInput: Boolean
    ): Dialog {

        val dialog = createDialog(context, theme)
        if (layoutId != 0) {
            dialog.setContentView(layoutId)
        }
        val dialogWindow = dialog.window
        if (dialogWindow != null && showSoftInput) {
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        configureBottomSheetWindow(dialogWindow)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelOnOutsideTouch)
        return dialog
    }

    @JvmStatic
    fun loadFont(context: Context, fontResId: Int): Typeface? {
        return ResourcesCompat.getFont(context, fontResId)
    }

    /**
     * FontNameUrl is a format string that takes a font name. All three URLs are built before one
     * is chosen. A null context returns "".
     */
    @JvmStatic
    fun getFontUrl(fontStyle: Int, context: Context?): String {
        if (context != null) {
            val lightFontUrl: String =
                context.getString(R.string.FontNameUrl, context.getString(R.string.light_font))
            val regularFontUrl: String =
                context.getString(R.string.FontNameUrl, context.getString(R.string.book_font))
            val mediumFontUrl: String =
                context.getString(R.string.FontNameUrl, context.getString(R.string.medium_font))
            // 92 selects the book font, 93 the medium font, anything else the light font
            val fontUrl: String = when (fontStyle) {
                92 -> regularFontUrl
                93 -> mediumFontUrl
                else -> lightFontUrl
            }
            return fontUrl
        }
        return ""
    }

    @JvmStatic
    fun buildHtmlBody(context: Context, body: String): String {
        return "<html>\n" + "<head>\n" + "<style type=\"text/css\">\n" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"" + getFontUrl(
                91,
                context
            ) + "\")\n" + "}\n" + "body {\n" + "    font-family: MyFont;\n" + "    font-size: " + context.getString(
                R.string.fontSize
            ) + ";\n" + "    margin: 0;\n" + "    padding: 0;\n" + "}\n" + "</style>\n" + "</head>\n" + "<body>\n" + body + "</body>\n" + "</html>\n"
    }

    /**
     * Returns false on empty input or when no ".pdf" appears in any case. Otherwise it returns
     * true when the tail from the first match ends with ".pdf" ignoring case, or when a lowercase
     * ".pdf" appears anywhere. For example, "a.pdf?x=1" is true, while "a.PDF?x=1" is false.
     */
    @JvmStatic
    fun isPdfUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        // Strips leading and trailing characters up to and including the space, which covers
        // control characters as well as spaces.
        val trimmedUrl: String = url.trim { it <= ' ' }
        val lowerCaseUrl: String = trimmedUrl.lowercase(Locale.getDefault())
        val pdfIndex: Int = lowerCaseUrl.indexOf(".pdf")
        if (pdfIndex == -1) {
            return false
        }
        val pdfUrl: String = trimmedUrl.substring(pdfIndex)
        return pdfUrl.endsWith(".pdf", true) || trimmedUrl.contains(".pdf")
    }

    /**
     * Luhn checksum. Working from the rightmost digit, every second digit is doubled and the
     * digits of each product are summed. For example, "18" gives 8 + (1×2) = 10, which is
     * divisible by 10, so the result is true. Length and digit-only content are not checked here,
     * and an empty string gives a sum of 0 and returns true.
     */
    @JvmStatic
    fun isValidImei(uniqueIdentifier: String): Boolean {
        var sum = 0
        var alternate = false
        for (i in uniqueIdentifier.length - 1 downTo 0) {
            var n: Int = uniqueIdentifier.get(i) - '0'
            if (alternate) {
                n *= 2
            }
            // For a doubled digit of 7, n is 14, so this adds 1 + 4 = 5. Undoubled digits are
            // below 10 and add themselves.
            sum += n / 10 + n % 10
            alternate = !alternate
        }
        return sum % 10 == 0
    }

    /**
     * Anchors the window to the bottom at full width and content height. The transparent
     * background lets the layout's own shape show through. A null window is ignored.
     */
    @JvmStatic
    fun configureBottomSheetWindow(window: Window?) {
        if (window != null) {
            val params = window.attributes
            window.setGravity(Gravity.BOTTOM)
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * The cancelable flag drives both back-press and outside-touch dismissal. Each text view and
     * button is hidden when its text is empty, and the image is always hidden. Views are looked up
     * as nullable, so a missing id is simply skipped.
     */
    @JvmStatic
    fun showBottomSheetWithActions(
        activity: BaseActivity<*, *, *>,
        title: String?,
        subTitle: String?,
        description: String?,
        positiveText: String?,
        negativeText: String?,
        cancelable: Boolean,
        positiveAction: Runnable?,
        negativeAction: Runnable?
    ) {
        val dialog: Dialog = createDialogWithLayout(activity, 0,
            R.layout.serv_bottomsheet_with_actions,
            cancelable, cancelable, false)

        val tvBottomSheetTitle: TextView? = dialog.findViewById(R.id.tvBottomSheetTitle)
        tvBottomSheetTitle?.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        tvBottomSheetTitle?.text = title

        val ivBottomSheet: ImageView? = dialog.findViewById(R.id.ivBottomSheet)
        ivBottomSheet?.visibility = View.GONE

        val tvBottomSheetSubTitle: TextView? = dialog.findViewById(R.id.tvBottomSheetSubTitle)
        tvBottomSheetSubTitle?.visibility =
            if (TextUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE
        tvBottomSheetSubTitle?.text = subTitle

        val tvBottomSheetDescription: TextView? =
            dialog.findViewById(R.id.tvBottomSheetDescription)
        tvBottomSheetDescription?.visibility =
            if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE
        tvBottomSheetDescription?.text = description

        val btnYes: Button? = dialog.findViewById(R.id.btnYes)
        val btnNo: Button? = dialog.findViewById(R.id.btnNo)
        btnYes?.visibility = if (TextUtils.isEmpty(positiveText)) View.GONE else View.VISIBLE
        btnNo?.visibility = if (TextUtils.isEmpty(negativeText)) View.GONE else View.VISIBLE

        btnYes?.text = positiveText
        // The dialog is dismissed before the action runs, so the action can open another dialog.
        btnYes?.setOnClickListener {
            dialog.dismiss()
            positiveAction?.run()
        }

        btnNo?.text = negativeText
        btnNo?.setOnClickListener {
            dialog.dismiss()
            negativeAction?.run()
        }

        // The sheet is shown only when notDead(activity) returns true. Otherwise the built dialog
        // is dropped.
        if (notDead(activity)) {
            dialog.show()
        }
    }

    /**
     * Fills a dialog supplied by the caller with the IMEI entry layout. If the dialog has no
     * window, nothing is set up or shown. The non-null lookups throw if the layout lacks any of
     * the four ids.
     */
    @JvmStatic
    fun showInputDialog(
            ctx: Context,
            dialog: Dialog,
            onSubmit: (text: String) -> Unit
    ) {
        val window = dialog.window
        if (window != null) {

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

            val params = window.attributes

            dialog.setContentView(R.layout.dailog_with_input_single_action)

            window.setGravity(Gravity.BOTTOM)
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT

            val tvTitle: TextView = dialog.findViewById<TextView>(R.id.tvTitle)!!
            val tvDescription: TextView = dialog.findViewById<TextView>(R.id.tvDescription)!!
            val etInput: EditText = dialog.findViewById<EditText>(R.id.etInput)!!
            val btnSubmit: Button = dialog.findViewById<Button>(R.id.btnYes)!!
            btnSubmit.setText(R.string.serv_submit)

            tvTitle.text = ctx.getString(R.string.please_enter_your_imei)
            tvDescription.text = ctx.getString(R.string.please_enter_your_imei_description)
            tvDescription.visibility = View.VISIBLE
            tvDescription.setPadding(0, 0, 0, ctx.resources.getDimensionPixelSize(R.dimen.serv_25dp))
            etInput.setPadding(
                    ctx.resources.getDimensionPixelSize(R.dimen.serv_3dp),
                    0,
                    ctx.resources.getDimensionPixelSize(R.dimen.serv_3dp),
                    ctx.resources.getDimensionPixelSize(R.dimen.serv_5dp)
            )
            // Number input brings up a numeric keyboard for IMEI digits.
            etInput.setInputType(InputType.TYPE_CLASS_NUMBER)

            // The submit button never dismisses the dialog, and the dialog cannot be cancelled, so
            // onSubmit must close it.
            btnSubmit.setOnClickListener {
                // Surrounding whitespace is trimmed before the text is handed to onSubmit.
                val enteredImei: String = etInput.getText().toString().trim { it <= ' ' }
                onSubmit(enteredImei)
            }

            dialog.setCancelable(false)

            dialog.setCanceledOnTouchOutside(false)

            dialog.show()
        }
    }

    /**
     * Returns early while a sheet is already showing, so repeated calls do not stack sheets. A
     * sheet that is no longer showing is replaced by a new one.
     */
    @JvmStatic
    fun showNoInternetSheet(context: Context) {
        if (currentDialog != null) {
            if (currentDialog!!.isShowing) {
                return
            }
        }

        val info = BottomSheetInfo()
        info.description = context.getString(R.string.please_connect_to_internet)

        currentDialog =
            BottomSheetFactory.createStickyDialog(context, null, info, false, null, null)

        if (currentDialog != null) {
            currentDialog!!.setCancelable(false)
        }

        // Any exception from show is logged and swallowed, and currentDialog still holds the sheet
        // that was not shown.
        try {
            if (currentDialog != null) {
                currentDialog!!.show()
            }
        } catch (e: Exception) {
            Logger.d("Exception in showing the network bottomsheet")
        }
    }

    /**
     * Logs errors from the matchesSearch stream. doOnError only observes, so blockingGet still
     * rethrows the error.
     */
    private class ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
           Logger.d(throwable.message)
        }
    }

    /**
     * Checks only the first character of the inserted text. If it is not a letter or digit, the
     * whole chunk is rejected with ""; returning null keeps the input. For example, pasting "ab-c"
     * is kept, while "-ab" is dropped. A deletion, with empty source, always passes through.
     */
    internal class AlphanumericInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (source!!.isNotEmpty() && !Character.isLetterOrDigit(source[0])) {
                return ""
            }
            return null
        }
    }
}
