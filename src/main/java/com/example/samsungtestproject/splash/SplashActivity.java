/*
 * Runs the app's launch checks in a fixed chain and then hands off to the first real screen.
 * onCreate checks the app signature and code checksum, then the installer, then the root score. If
 * those pass, initView stores backend URLs, and resetAndProceed fetches or reuses the app config
 * through the presenter. The presenter calls back into the SplashView methods, and showLogin leads
 * to the terms sheet, the permission request and finally navigateNext. The Dialog fields hold the
 * sheets currently shown so onDestroy can dismiss them, and awaitingAuthResult with wasStopped
 * track a pending captcha check across stop and resume.
 */
package com.example.samsungtestproject.splash;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.samsungtestproject.base.ActivityInjector;
import com.example.samsungtestproject.base.AnalyticsTracker;
import com.example.samsungtestproject.base.BaseDataBindingActivity;
import com.example.samsungtestproject.bindings.RootLayoutBinding;
import com.example.samsungtestproject.data.Config;
import com.example.samsungtestproject.imei.IMEIActivity;
import com.example.samsungtestproject.constants.Permissions;
import com.example.samsungtestproject.qrcode.CaptureQRcodeActivity;
import com.example.samsungtestproject.util.AppUtils;
import com.example.samsungtestproject.util.CountryConfigHelper;
import com.example.samsungtestproject.util.DeepLinkHandler;
import com.example.samsungtestproject.util.DeviceSecurityChecker;
import com.example.samsungtestproject.util.helper.RootCheckRequest;
import com.example.samsungtestproject.webView.WebViewActivity;
import com.example.samsungtestproject.welcome.WelcomeActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.common.logging.AppLog;

import java.io.File;
import java.util.HashMap;

import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.common.constants.RestClientConstants;
import alrelio.consumer.mirrortestsdk.util.GeneralUtilsKt;
import alrelio.consumer.mirrortestsdk.util.Optional;
import alrelio.consumer.mirrortestsdk.util.PermissionUtils;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;
import alrelio.diagnostics.android.R;

/**
 * The three package-private fields below are set by SplashActivityMembersInjector during
 * callDependencyInjector, so they must not be used before super.onCreate has run.
 */
public class SplashActivity extends BaseDataBindingActivity<RootLayoutBinding> implements SplashView {
    SplashPresenter presenter;
    ReadDeviceUtils deviceUtils;
    AnalyticsTracker analytics;

    private Dialog updateDialog;
    private Dialog developerDialog;
    private Dialog bottomSheetDialog;
    /**
     * Set true by navigateToHome while the captcha check is pending, and cleared in onAuthResult;
     * onResume reads it.
     */
    private boolean awaitingAuthResult;
    /**
     * Set in onStop and cleared in onResume, so onResume can tell whether the activity was fully
     * hidden while a captcha check was pending.
     */
    private boolean wasStopped;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void callDependencyInjector(ActivityInjector injector) {
        injector.injectSplashActivity(this);
    }

    @Override
    protected BaseView getBaseView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar("", R.color.serv_toolbar_text, R.color.serv_toolbar, R.color.serv_transparent, null);
        // The checks are ordered: a failed signature or code checksum blocks first, then a
        // non-store install, and only a device passing both reaches the root check. Both failure
        // sheets offer only an action that ends the process.
        if (!DeviceSecurityChecker.isSignatureValid(context) || DeviceSecurityChecker.isDexCrcModified(SplashActivity.this)) {
            AppUtils.showBottomSheetWithActions(this, getString(R.string.caution), "",
                    getString(R.string.code_is_modified), getString(R.string.serv_exit), "", false,
                    this::exitApp, null);

        } else if (!DeviceSecurityChecker.isInstalledFromPlayStore(context)) {
            AppUtils.showBottomSheetWithActions(this, getString(R.string.caution), "",
                    getString(R.string.verified_installer), getString(R.string.okay_got_it), "", false,
                    this::exitApp, null);
        } else {
            checkRootedDevice();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onStart and initView read the new launch's deep-link
        // data and extras instead of the original ones.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Every dialog this activity may still be showing is dismissed before destruction so no
        // window outlives the activity. The presenter's subscriptions are disposed so no callback
        // reaches a destroyed view.
        AppUtils.dismissDialog();
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        if (developerDialog != null && developerDialog.isShowing()) {
            developerDialog.dismiss();
            developerDialog = null;
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
            bottomSheetDialog = null;
        }
        if (presenter != null)
            presenter.disposeAll();
        super.onDestroy();
    }


    /**
     * Builds a bottom-anchored, full-width dialog with a transparent background. If the dialog has
     * no window, the method returns without ever showing it, which leaves the launch flow stalled
     * at this point.
     */
    private void showDeveloperDialog() {
        if (developerDialog != null) {
            developerDialog.dismiss();
        }
        developerDialog = new Dialog(context, R.style.DialogSlideAnim);

        Window window = developerDialog.getWindow();
        if (window != null) {
            AppLog.log("resetting window for dialog");
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else
            return;

        developerDialog.setContentView(R.layout.dialog_developer_utils);
        developerDialog.setCancelable(false);
        developerDialog.setCanceledOnTouchOutside(false);

        // Define your View Objects here
        AutoCompleteTextView actvBaseUrl, actvCrackDUrl;
        Button btnDone;
        LinearLayout llBaseUrl, llCrackDUrl;
        // Assign the View Objects here
        actvBaseUrl = developerDialog.findViewById(R.id.actvBaseUrl);
        ;
        actvCrackDUrl = developerDialog.findViewById(R.id.actvCrackDUrl);
        btnDone = developerDialog.findViewById(R.id.btnDone);
        llBaseUrl = developerDialog.findViewById(R.id.llBaseUrl);
        llCrackDUrl = developerDialog.findViewById(R.id.llCrackDUrl);

        // Hide the URL input layouts
        llBaseUrl.setVisibility(View.GONE);
        llCrackDUrl.setVisibility(View.GONE);

        btnDone.setOnClickListener(view -> onDeveloperDoneClicked(actvCrackDUrl, actvBaseUrl, view));


        developerDialog.setOnDismissListener(dialog -> onDeveloperDialogDismissed(dialog));
        // The notDead guard keeps show() from being called on a finishing or destroyed activity.
        if (GeneralUtilsKt.notDead(this)) {
            developerDialog.show();
        }
        actvBaseUrl.requestFocus();
    }

    @SuppressWarnings("unused")
    private void onDeveloperDoneClicked(AutoCompleteTextView actvCrackDUrl, AutoCompleteTextView actvBaseUrl, View view) {
        hideKeyboard();
        String crackdUrl = RestClientConstants.CRACKD_URLS[0];
        resetAndProceed();
    }

    private void onDeveloperDialogDismissed(DialogInterface dialog) {
        hideKeyboard();
    }

    /**
     * Clears the stored TempAuth value before the presenter starts, then ensures the data folder
     * exists. Config handling comes last because it may route the user away.
     */
    private void resetAndProceed() {
        alrelioPref.putString("TempAuth", "");
        presenter.onStart();
        createAppFolder();
        checkConfigAndProceed();
    }



    private void createAppFolder() {
        // Creates the DiagnosticsData folder at the top of external storage. mkdirs also creates
        // any missing parents; if the folder already exists, nothing happens.
        File fileDirectory = new File(Environment.getExternalStorageDirectory(), "DiagnosticsData");
        if (!fileDirectory.exists())
            fileDirectory.mkdirs();
    }

    /**
     * Play services is a hard requirement. When the device is offline, a config cached under
     * "appConfig" lets routing continue (routeUser(true)); with no cache, only the no-internet
     * sheet is shown.
     */
    private void checkConfigAndProceed() {
        if (!checkPlayServices())
            return;
        if (isNetworkOnline()) {
            presenter.fetchAppConfig();
        } else {
            Config config = alrelioPref.getObject("appConfig", Config.class);
            if (config != null)
                presenter.routeUser(true);
            else
                AppUtils.showNoInternetSheet(this);
        }
    }

    @Override
    public void showProgress() {
        showLoadingDialog(getString(R.string.serv_processing), false);
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showToastMessage(String message, boolean isShort) {
        alrelioToast(message, Toast.LENGTH_SHORT, isShort);
    }

    private void startRootCheck() {
        // The root check result arrives through handleRootResult, which moves the work back to the
        // UI thread.
        RootCheckRequest rootCheck = RootCheckRequest.create(this);
        rootCheck.setDismissable(true);
        rootCheck.onResult(this::handleRootResult);
    }
    /**
     * Logs one analytics event per requested permission, for example three permissions give three
     * events. Only after that is the permission check run, and it calls navigateNext as its
     * completion callback.
     */
    private  void requestAppPermissions() {

        String perms[] = Permissions.getPermissionList();

        for (String permmission : perms) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("for_permissions", permmission);
            trackEvent(true, "Diagnosis - Ask User", map);
        }

        PermissionUtils.checkPermissionInOnResume(this, Permissions.getPermissionList(), this::navigateNext);

    }

    private void navigateNext() {
        // A saved country sends the user to the IMEI or QR screen; without one, the user goes to
        // the welcome flow first. This activity finishes in both cases so Back does not return to
        // the splash.
        if (CountryConfigHelper.hasSelectedCountry(alrelioPref)) {
            startActivity(getNextIntent());
        } else {
            startActivity(WelcomeActivity.Companion.createIntent(this));
        }
        overridePendingTransition(R.anim.serv_enter_from_right, R.anim.stay);
        finish();
    }

    /**
     * Returns true only when Play services reports SUCCESS. A user-resolvable error shows the
     * library's error dialog with request code 91, while any other error finishes the activity;
     * both paths return false so config loading stops.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                if (GeneralUtilsKt.notDead(this)) {
                    Dialog dialog = googleAPI.getErrorDialog(this, result, 91);
                    dialog.show();
                }
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private void checkRootedDevice() {
        // A score of exactly 3 triggers the warning sheet. The user can accept the risk, which
        // continues to the full root check, or decline, which exits. Any other score goes straight
        // to the full root check.
        int score = DeviceSecurityChecker.checkRootStatus(this);
        if (score == 3) { //yes the device has tampering

            trackEvent(false, "diagnostics_rooted", null);
            bottomSheetDialog = AppUtils.createDefaultDialog(this, R.layout.bottomsheet_with_vertical_actions);
            // The sheet is inflated here and set as the dialog's content below, so the views
            // filled in are the ones actually shown.
            View viewRoot = View.inflate(context, R.layout.bottomsheet_with_vertical_actions,
                    null);
            TextView tvTitle, tvDescription;
            Button btnTop, btnBottom;

            tvTitle = viewRoot.findViewById(R.id.tvBottomSheetTitle);
            tvDescription = viewRoot.findViewById(R.id.tvBottomSheetDescription);
            btnTop = viewRoot.findViewById(R.id.btnTop);
            btnBottom = viewRoot.findViewById(R.id.btnBottom);

            tvTitle.setText(getString(R.string.this_is_rooted_device));
            tvDescription.setText(getString(R.string.proceed_anyway));
            btnTop.setText(getString(R.string.i_understand_risk));
            btnBottom.setText(getString(R.string.dont_proceed_futher));

            btnTop.setOnClickListener(this::onRootAcceptClicked);

            btnBottom.setOnClickListener(this::onRootRejectClicked);


            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setContentView(viewRoot);
            if (GeneralUtilsKt.notDead(this)) {
                bottomSheetDialog.show();
            }
        } else {
            startRootCheck();
        }
    }

    /**
     * CLEAR_TASK with NEW_TASK restarts the app at the splash screen with no other activities
     * behind it. BaseURLChange is false so initView takes the normal path rather than the
     * developer dialog.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("BaseURLChange", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private void exitApp() {
        // finishAffinity closes every activity in this task, and System.exit then ends the process
        // so no background state survives.
        finishAffinity();
        System.exit(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only applies while a captcha check is pending. If the activity was stopped since the
        // last resume, the check is started again through navigateToHome; a resume without a stop
        // finishes the activity. wasStopped is then reset for the next cycle.
        if (awaitingAuthResult) {
            if (wasStopped) {
                navigateToHome();
            }
            else {
                finish();
            }
            wasStopped = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();

        // Deep-link data is handed to DeepLinkHandler on every start, not just the first, and the
        // raw link text is sent along with the analytics event.
        if (intent.getData() != null) {
            AppLog.logInfo("Deeplink: " + intent.getData().toString());
            DeepLinkHandler.handleDeepLink(alrelioPref, this);
            HashMap<String, Object> map = new HashMap<>();
            map.put("deeplink", intent.getData().toString());
            trackEvent(false, "diagnostics_deeplink_data", map);
        }
        trackEvent(true, "Diagnosis - Device Details", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;

    }

    /**
     * Clears the pending flag first, so a later onResume will not act on this check. On success,
     * the captcha result and the Android ID are passed to the presenter to fetch a temporary
     * consumer; on failure, the message is shown and the activity finishes.
     */
    private void onAuthResult(boolean verified, String result, String message) {
        awaitingAuthResult = false;
        if (verified) {
            presenter.fetchTempConsumer(result, ReadDeviceUtils.getAndroidID(this));
        } else {
            showToastMessage(message, true);
            finish();
        }
    }

    @Override
    public void showLogin() {
        // showTncSheet holds true once consent was given in onConsentAccepted, so the sheet is
        // skipped then. It is also skipped when no country is saved, and in both cases permissions
        // are requested directly. showActivation is set true on every path.
        if (alrelioPref.getBoolean("showTncSheet") || !CountryConfigHelper.hasSelectedCountry(alrelioPref)) {
            requestAppPermissions();
        } else showTncSheet();
        alrelioPref.putBoolean("showActivation", true);
    }

    @Override
    public void navigateToHome() {
        awaitingAuthResult = true;
        // The callback may arrive after the captcha screen has stopped and resumed this activity.
        // onResume relies on awaitingAuthResult being set before the call.
        AppUtils.verifyCaptcha(context, (verified, result, message) -> {
            onAuthResult(verified, result, message);
        });
    }

    @Override
    public void showUnsupportedVersion() {
        trackEvent(false, "diagnostics_force_update", null);
        if (updateDialog != null && updateDialog.isShowing())
            updateDialog.dismiss();
        // Reuses the input-dialog layout: the Yes button and input field are hidden, and the No
        // button is relabelled Update. That leaves a single way forward, to the store; the dialog
        // is created with no way to dismiss it otherwise.
        updateDialog = AppUtils.createDialogWithLayout(context, R.style.DialogSlideAnim, R.layout.dailog_with_input_action,
                false, false, false);
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();

        TextView tvTitle, tvDescription;
        Button btnNo, btnYes;
        EditText etInput;

        tvTitle = updateDialog.findViewById(R.id.tvTitle);
        tvDescription = updateDialog.findViewById(R.id.tvDescription);
        btnNo = updateDialog.findViewById(R.id.btnNo);
        btnYes = updateDialog.findViewById(R.id.btnYes);
        etInput = updateDialog.findViewById(R.id.etInput);

        tvTitle.setText(String.format(getString(R.string.update_app_title), appName));
        tvDescription.setText(String.format(getString(R.string.update_app_description), appName));
        btnNo.setText(R.string.update);
        tvDescription.setVisibility(View.VISIBLE);
        btnYes.setVisibility(View.GONE);
        etInput.setVisibility(View.GONE);

        btnNo.setOnClickListener(this::openPlayStore);
        if (GeneralUtilsKt.notDead(this)) {
            updateDialog.show();
        }
    }

    private void openPlayStore(View view) {
        updateDialog.dismiss();
        try {
            // The market scheme is tried first. If no app handles it, ActivityNotFoundException
            // triggers the Play Store web page as a fallback.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public void showTncSheet() {

        // The dialog is created from one layout, but its content is then replaced with the terms
        // and privacy sheet inflated on the next line.
        bottomSheetDialog = AppUtils.createDefaultDialog(this, R.layout.bottomsheet_single_action);
        View viewRoot = View.inflate(context, R.layout.bottomsheet_tnc_privacy_policy, null);

        TextView tvTitle;
        TextView tvAgreement;
        Button btnDone;
        CheckBox cbTnC;

        tvTitle = viewRoot.findViewById(R.id.tvBottomSheetTitle);
        tvAgreement = viewRoot.findViewById(R.id.tvTnCAgreement);
        btnDone = viewRoot.findViewById(R.id.btnDone);
        cbTnC = viewRoot.findViewById(R.id.cbTnC);

        tvTitle.setText(getString(R.string.we_need_your_permissions));
        btnDone.setText(getString(R.string.next));

        setClickableAgreement(tvAgreement);

        // The Next button starts disabled and greyed because the checkbox starts unchecked. Each
        // checkbox click re-reads the checked state, so the button only works after the user
        // agrees.
        updateButtonState(btnDone, cbTnC.isChecked());

        cbTnC.setOnClickListener(view -> onTncCheckedChanged(btnDone, cbTnC, view));

        btnDone.setOnClickListener(this::onConsentAccepted);

        bottomSheetDialog.setContentView(viewRoot);
        if (GeneralUtilsKt.notDead(this)) {
            bottomSheetDialog.show();
        }
        bottomSheetDialog.setCancelable(false);
    }

    private void onConsentAccepted(View view) {
        trackEvent(false, "diagnostics_tc_accepted", null);
        HashMap<String, Object> map = new HashMap<>();
        map.put("t_and_c_accepted", true);
        map.put("privacy_accepted", true);
        trackEvent(true, "Diagnosis - User consent", map);
        // Stores consent before requesting permissions, so later calls to showLogin skip this
        // sheet.
        alrelioPref.putBoolean("showTncSheet", true);
        requestAppPermissions();
        bottomSheetDialog.cancel();
    }

    @SuppressWarnings("unused")
    private void onTncCheckedChanged(Button btnDone, CheckBox cbTnC, View view) {
        updateButtonState(btnDone, cbTnC.isChecked());
    }

    public void updateButtonState(Button btnDone, boolean checked) {
        if (btnDone != null) {
            btnDone.setEnabled(checked);
            if (checked) {
                btnDone.setBackground(ContextCompat.getDrawable(context, R.drawable.accent_full_button_cornerless));
            } else {
                btnDone.setBackgroundColor(ContextCompat.getColor(context, R.color.disable_color));
            }
            btnDone.setTextColor(ContextCompat.getColor(context, R.color.colorAccentText));
        }
    }

    /**
     * Each link span starts where indexOf first finds the phrase inside the agreement text and
     * runs for the phrase's length. For example, a terms phrase found at index 10 with length 5
     * spans indices 10 to 15. LinkMovementMethod is what makes the spans respond to taps, and the
     * transparent highlight hides the tap flash.
     */
    private void setClickableAgreement(TextView tvAgreement) {
        if (tvAgreement != null) {
            String toProcess = getString(R.string.login_agreement);
            int termsStart = toProcess.indexOf(context.getString(R.string.login_terms)), termsEnd = termsStart + context.getString(R.string.login_terms).length(),
                    privacyStart = toProcess.indexOf(context.getString(R.string.login_privacy_policy)),
                    privacyEnd = privacyStart + context.getString(R.string.login_privacy_policy).length();
            SpannableString spannable = new SpannableString(toProcess);
            ClickableSpan termsSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AppLog.log("Clicked tnc");
                    openTerms();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
            };
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AppLog.log("Clicked privacy policy");
                    openPrivacyPolicy();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
            };
            spannable.setSpan(termsSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.setText(spannable);
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreement.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fetch terms and condition domain from the user preference and runs code to open the terms and condition domain
     *
     */
    public void openTerms() {
        // An empty URL from the country config makes openTermsPage do nothing. The page only opens
        // when runNetworkDependentTask runs the task.
        String url = CountryConfigHelper.getTermsAndConditions(alrelioPref);
        runNetworkDependentTask(() -> {
            openTermsPage(url);
        }, null);

    }

    /**
     * Fetch privacy policy domain from the user preference and runs code to open the privacy policy domain
     *
     */
    public void openPrivacyPolicy() {
        String url = CountryConfigHelper.getPrivacyPolicy(alrelioPref);
        runNetworkDependentTask(() -> {
            openPrivacyPolicyPage(url);
        }, null);
    }

    private void openPrivacyPolicyPage(String url) {
        // Nothing opens when no URL is stored for the selected country.
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(WebViewActivity.createIntent(context, url,
                    "", context.getString(R.string.login_privacy_policy),
                    true, true, false,
                    false, false));
            overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
        }
    }

    private void openTermsPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(WebViewActivity.createIntent(context, url,
                    "", context.getString(R.string.login_terms),
                    true, true, false,
                    false, false));
            overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
        }
    }
    private void proceedAfterMinVersion() {
        presenter.routeUser(false);
    }

    /**
     * Root detection may report on a background thread, so the UI work is posted to the main
     * thread. A rooted result ends in the exit sheet; a clean result continues to initView.
     */
    private void handleRootResult(boolean isRooted) {
        runOnUiThread(() -> {

            if (isRooted) {
                AppUtils.showBottomSheetWithActions(this, getString(R.string.caution), "",
                        getString(R.string.rooted_device), getString(R.string.serv_ok), "", false,
                        this::exitApp, null);
            } else {
                initView();
            }
        });
    }

    @SuppressWarnings("unused")
    private void onRootAcceptClicked(View view) {
        bottomSheetDialog.dismiss();
        startRootCheck();
    }

    @SuppressWarnings("unused")
    private void onRootRejectClicked(View view) {
        bottomSheetDialog.dismiss();
        exitApp();
    }
    @Override
    public void initView() {

        getToolbar().setVisibility(View.GONE);
        // When the app is launched from the launcher and an existing task is already running it,
        // this duplicate splash closes and leaves the running task in front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // The stored base URL is set only when empty, so an existing value survives. The
        // crack-detection URL, by contrast, is overwritten on every launch.
        if (TextUtils.isEmpty(alrelioPref.getBaseUrl())) {
            alrelioPref.putBaseUrl("https://node.backend.example/coreapiv5/v5/");
        }
        alrelioPref.putString("CrackDetectionBaseUrl", "https://crackd.backend.example/classify_v9/");

        // Only an intent carrying BaseURLChange=true opens the developer dialog; createIntent sets
        // it false, and a plain launch defaults to false.
        if (getIntent().getBooleanExtra("BaseURLChange", false)) {
            showDeveloperDialog();
        } else {
            if (!alrelioPref.getBoolean("IsDeveloperBuild")) {
                alrelioPref.putBoolean("IsDeveloperBuild", false);
            }
            resetAndProceed();
        }
    }

    @Override
    public void showMinVersionUpdate(boolean isSupported, String minSDKVersion) {
        if (isSupported) {
            // Show the OS version notice at most once a day
            if (alrelioPref.getLong("OSVersionBSheet", -1) == -1) {
                alrelioPref.putLong("OSVersionBSheet", System.currentTimeMillis() - 86_500_000L);
            }

            if (System.currentTimeMillis() - alrelioPref.getLong("OSVersionBSheet", -1) > 86_400_000L) {
                alrelioPref.putLong("OSVersionBSheet", System.currentTimeMillis());

                HashMap<String, Object> map = new HashMap<>();
                map.put("version", Build.VERSION.RELEASE);
                trackEvent(true, "min_os_version_notice", map);
                AppUtils.showBottomSheetWithActions(this, "", "",
                        context.getString(R.string.minimum_os_supported_msg, Optional.orElse(minSDKVersion, "")
                                .get()), getString(R.string.serv_ok), "", false,
                        this::proceedAfterMinVersion, null);
            } else {
                presenter.routeUser(false);
            }
        } else {
            // An unsupported OS version leaves exiting as the only action.
            AppUtils.showBottomSheetWithActions(this, "", "",
                    getString(R.string.minimum_os_not_supported_msg),
                    getString(R.string.serv_ok), "", false,
                    this::exitApp, null);
        }
    }
    /**
     * Helper method, returns the intent to the next activity, depending on whether an IMEI number is known
     * @return intent to the next Activity.
     */
    Intent getNextIntent() {
        // A non-empty IMEI read from the device overwrites the stored one. An empty read keeps any
        // earlier stored value, which then decides between the QR capture screen and the manual
        // IMEI screen.
        if (!TextUtils.isEmpty(deviceUtils.getIMEINumber())) {
            alrelioPref.putString("IMEI", deviceUtils.getIMEINumber());
        }
        if (TextUtils.isEmpty(alrelioPref.getString("IMEI", ""))) {
            return IMEIActivity.Companion.createIntent(this);
        } else {
            return CaptureQRcodeActivity.createIntent(this);
        }
    }



    /**
     * The caller's map is changed in place, gaining the shared diagnosis parameters and the app
     * language; a null map is replaced with a fresh one. The boolean is passed through to the
     * tracker unchanged.
     */
    private void trackEvent(boolean shouldSendToCleverTap, String event, HashMap<String, Object> map) {
        if (map == null)
            map = new HashMap<>();
        map.putAll(AppUtils.buildDiagnosisParams(alrelioPref, deviceUtils));
        // add language to map
        map.put("language", getString(R.string.app_language));
        analytics.logEvent(shouldSendToCleverTap, event, map);
    }
}
