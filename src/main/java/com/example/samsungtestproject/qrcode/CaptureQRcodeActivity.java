/*
 * Lets the user start a device diagnosis by scanning a QR code with the camera or by typing or
 * pasting the code, and makes sure an IMEI is known before an order goes out. Scanned or typed
 * text goes through processQrCode. Long values are Base64-decoded into four order fields saved in
 * preferences, and submitOrderIfReady sends them together with the IMEI. Short values go to the
 * presenter for lookup. Results come back through showQrCodeData, which builds the test list and
 * launches the diagnosis SDK, or through showErrorMessage, which offers a retry sheet. The
 * scanEnabled and qrInputMode flags, read by the detector callback and changed on the UI thread,
 * decide which barcodes are acted on.
 */
package com.example.samsungtestproject.qrcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.samsungtestproject.base.AnalyticsTracker;
import com.example.samsungtestproject.base.BaseDataBindingActivity;
import com.example.samsungtestproject.base.ActivityInjector;
import com.example.samsungtestproject.base.Alrelio;
import com.example.samsungtestproject.bindings.QrCodeMenuBinding;
import com.example.samsungtestproject.data.QrData;
import com.example.samsungtestproject.util.AppUtils;
import com.example.samsungtestproject.util.CountryConfigHelper;
import com.example.samsungtestproject.constants.Permissions;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyBottomSheetDialog;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.models.BottomSheetInfo;
import alrelio.consumer.diagnosissdk.diagnosis.constants.DiagnosisConstantKt;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.base.OnCompletionCallback;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.data.models.FlavourSpecificHandle;
import alrelio.consumer.mirrortestsdk.data.models.UniqueIdentifier;
import alrelio.consumer.mirrortestsdk.util.AuthorizationUtils;
import alrelio.consumer.mirrortestsdk.util.PermissionUtils;
import alrelio.consumer.mirrortestsdk.util.ReadDeviceUtils;
import alrelio.diagnostics.android.R;

public class CaptureQRcodeActivity extends BaseDataBindingActivity<QrCodeMenuBinding> implements QrCodeView, StickyBottomSheetDialog.StickyBottomSheetCallback, OnCompletionCallback {

    /**
     * Assigned through CaptureQRcodeActivity_MembersInjector when callDependencyInjector runs.
     */
    QrPresenter presenter;

    /**
     * Set once startCameraPreview tries to start the camera. surfaceDestroyed stops the camera
     * only when this is true.
     */
    private boolean previewActive;
    /**
     * Gates barcode handling. It is set on resume, after a valid IMEI is entered and on retry. The
     * first handled barcode clears it, so later frames are ignored.
     */
    private boolean scanEnabled;
    /**
     * True while the manual-entry layout is shown. Detections that arrive in this mode are
     * dropped.
     */
    private boolean qrInputMode;
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    /**
     * Loaded from preferences in onCreate and updated by the IMEI dialog or by reading the device.
     * While it is empty, submitOrderIfReady does nothing.
     */
    private String imei;
    /**
     * Stays null until showQrCodeData runs. From then on, sendAnalyticsEvent writes it into every
     * event as qr_code.
     */
    private String qrCodeText;
    private String[] decodedParts;

    ReadDeviceUtils deviceUtils;

    AnalyticsTracker analyticsHelper;

    public static Intent createIntent(Context context) {
        return new Intent(context, CaptureQRcodeActivity.class);
    }

    @Override
    protected void callDependencyInjector(ActivityInjector activityInjector) {
        activityInjector.injectCaptureQRcodeActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected BaseView getBaseView() {
        return this;
    }

    @Override
    public void initView() {
        initToolbar(getString(R.string.scan_qr_code), R.color.serv_toolbar_text, R.color.serv_toolbar, R.drawable.serv_ic_back_cross, null);
        setQrInputMode(false);
        sendAnalyticsEvent(true, "Diagnosis - Ask User", new HashMap<String, Object>() {{
            put("qr_code_scanning", "started");
        }}, 0);

        binding.btEnterQrCode.setOnClickListener(this::onManualModeClick);
        binding.enterQrCodeBinding.btSubmit.setOnClickListener(this::onSubmitClick);
        binding.enterQrCodeBinding.etQrCode.post(this::moveCursorToEnd);
        binding.enterQrCodeBinding.btPaste.setOnClickListener(this::onPasteClick);

        binding.btScanQrCode.setOnClickListener(this::onScanModeClick);

        // An IMEI saved in an earlier session skips the prompt and lets any pending decoded order
        // go out at once. On Android 10 and later the IMEI is typed into a dialog. Earlier
        // versions read it from the device once READ_PHONE_STATE is granted.
        if (TextUtils.isEmpty(imei)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestImeiDialog();
            } else {
                PermissionUtils.checkPermissionAndRun(this, Manifest.permission.READ_PHONE_STATE, this::loadImeiFromDevice);
            }
        } else {
            submitOrderIfReady();
        }
    }

    private void onSubmitClick(View view) {
        submitQrInput();
    }

    /**
     * Returns true when the text was handled, so onEditorAction can report the Done action as
     * consumed; an empty field returns false. A code that matches the saved QrData code, ignoring
     * case, reuses that data instead of going through processQrCode. For example, typing abc123
     * while ABC123 is saved takes that path.
     */
    private boolean submitQrInput() {
        String qrCode = binding.enterQrCodeBinding.etQrCode.getText().toString().trim();

        QrData qrCodeQrData = alrelioPref.getObject("QrCode", QrData.class);
        if (!TextUtils.isEmpty(qrCode) && qrCodeQrData!=null && !TextUtils.isEmpty(qrCodeQrData.getQrCode()) && qrCodeQrData.getQrCode().equalsIgnoreCase(qrCode)) {
            // same code as the saved one: reuse the saved QR data
            onSavedQrData(qrCodeQrData);
            return true;
        }

        if (!TextUtils.isEmpty(qrCode)) {
            sendAnalyticsEvent(true, "Diagnosis - Ask User", new HashMap<String, Object>() {{
                put("qr_code", qrCode);
                put("qr_code_type", "completed");
            }}, 0);
            processQrCode(qrCode);
            return true;
        }

        return false;
    }

    private void onSavedQrData(QrData qrCodeQrData) {
        hideKeyboard();
        trackEvent("diagnostics_qr_saved", null, 0);

        // Starts diagnosis from the stored data, without a decode or a lookup.
        presenter.initiateDiagnosis(qrCodeQrData);
    }

    private void onPasteClick(View view) {
        trackEvent("diagnostics_qr_pasted", null, 0);
        String copiedText = AppUtils.getClipboardText(context);
        // The paste button is hidden when the clipboard is empty, but the field is still set to
        // the clipboard text, which clears it in that case.
        binding.enterQrCodeBinding.btPaste.setVisibility(TextUtils.isEmpty(copiedText) ? View.GONE : View.VISIBLE);

        binding.enterQrCodeBinding.etQrCode.setText(copiedText);
        // Moves the cursor to the end of the pasted text on the next pass of the UI loop.
        binding.enterQrCodeBinding.btPaste.post(() -> moveCursorToEndLater());
    }

    private void onManualModeClick(View view) {
        setQrInputMode(true);
    }

    private void onScanModeClick(View view) {
        hideKeyboard();
        setQrInputMode(false);
        // A camera set up in onStart is kept and restarts with its surface; only a screen opened
        // with a saved code sets one up here.
        if (cameraSource == null) {
            initCamera();
            setupSurfaceCallback();
        }
    }

    /**
     * Logs the manual-entry analytics only when switching to manual mode. The two buttons swap
     * font, color and border so the active one stands out, and exactly one of the two layouts is
     * visible. Switching modes does not stop the camera; detections are ignored through
     * qrInputMode instead.
     */
    void setQrInputMode(boolean mode) {
        if (mode) {
            sendAnalyticsEvent(true, "Diagnosis - Ask User", new HashMap<String, Object>() {{
                put("qr_code_type", "started");
            }}, 0);
            trackEvent("diagnostics_enter_qr_click", null, 0);
        }
        qrInputMode = mode;

        binding.btEnterQrCode.setTypeface(AppUtils.loadFont(context, qrInputMode ? R.font.medium : R.font.book));
        binding.btScanQrCode.setTypeface(AppUtils.loadFont(context, qrInputMode ? R.font.book : R.font.medium));

        binding.btEnterQrCode.setTextColor(ContextCompat.getColor(context, qrInputMode ? R.color.colorAccent : R.color.general_text));
        binding.btScanQrCode.setTextColor(ContextCompat.getColor(context, qrInputMode ? R.color.general_text : R.color.colorAccent));


        binding.btEnterQrCode.setBackground(ContextCompat.getDrawable(this, qrInputMode ? R.drawable.border_rectangle_border_selected : R.drawable.border_rectangle_border_unselected));
        binding.btScanQrCode.setBackground(ContextCompat.getDrawable(this, qrInputMode ? R.drawable.border_rectangle_border_unselected : R.drawable.border_rectangle_border_selected));
        binding.enterQrCodeBinding.layoutEnterQrCode.setVisibility(qrInputMode ? View.VISIBLE : View.GONE);
        binding.scanQrCodeBinding.layoutScanQrCode.setVisibility(qrInputMode ? View.GONE : View.VISIBLE);
    }

    private boolean onEditorAction(@SuppressWarnings("unused") TextView v, int actionId, @SuppressWarnings("unused") KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's Done action submits. Other actions return false and are left to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            handled = submitQrInput();
        }
        return handled;
    }

    /**
     * Runs on both focus gain and focus loss, so the paste button follows the clipboard each time
     * focus changes. The selection move is posted so it runs after the focus change has been
     * applied.
     */
    private void onQrFieldFocusChanged(View v, boolean hasFocus) {
        String copiedText  = AppUtils.getClipboardText(context);
        Logger.d("Clipboard: onFocus etQrCode" + copiedText);

        binding.enterQrCodeBinding.btPaste.setVisibility(TextUtils.isEmpty(copiedText) ? View.GONE : View.VISIBLE);

        if (hasFocus) {
            ((EditText)v).post(() -> {
                EditText editText = (EditText) v;
                editText.setSelection(editText.getText().length());
            });
        }
    }

    private void moveCursorToEnd() {
        binding.enterQrCodeBinding.etQrCode.setSelection(binding.enterQrCodeBinding.etQrCode.getText().length());
    }

    private void moveCursorToEndLater() {
        binding.enterQrCodeBinding.etQrCode.setSelection(binding.enterQrCodeBinding.etQrCode.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset before initView, so a recreated activity starts with no live preview and no open
        // bottom sheet.
        previewActive = false;
        stickyDialog = null;

        // Must be read before initView, because the IMEI branch there depends on it.
        imei = alrelioPref.getString("IMEI", "");

        // Runs only when the country config asks for it. sendFakePhoneData adds its own once-only
        // and permission checks.
        if (CountryConfigHelper.shouldFeedFakePhoneData(alrelioPref)) {
            sendFakePhoneData();
        }

        setupQrInputListeners();
        initView();
    }

    private void setupQrInputListeners() {
        binding.enterQrCodeBinding.etQrCode.setOnEditorActionListener(this::onEditorAction);
        // The alphanumeric filter also applies to text set from code, such as a pasted or restored
        // QR code.
        binding.enterQrCodeBinding.etQrCode.setFilters(new InputFilter[]{AppUtils.getAlphanumericFilter()});
        binding.enterQrCodeBinding.etQrCode.setOnFocusChangeListener(this::onQrFieldFocusChanged);
    }

    @Override
    protected void onDestroy() {
        // Both checks matter. For example, cameraSource is null when onStart found a saved code
        // and the user never switched to scan mode.
        if (presenter != null) {
            presenter.disposeAll();
        }
        if (cameraSource != null) {
            cameraSource.stop();
            cameraSource.release();
            cameraSource = null;
        }

        deviceUtils = null;

        super.onDestroy();
    }

    /**
     * Starts the camera only when permissions are granted, scanning is enabled, a camera exists
     * and the surface holder is available. Without permissions it requests them and reruns itself
     * through the callback. Barcode detection is attached in every case; startBarcodeDetection
     * returns early when no detector exists.
     */
    @SuppressLint("MissingPermission")
    public void startCameraPreview() {
        if (PermissionUtils.hasPermissions(this, Permissions.getPermissionList())) {
            if (scanEnabled && cameraSource != null && binding.scanQrCodeBinding.cameraView.getHolder() != null) {
                try {
                    previewActive = true;
                    cameraSource.start(binding.scanQrCodeBinding.cameraView.getHolder());
                } catch (Exception e) {
                    Logger.d(e.getLocalizedMessage());
                }
            }
        } else {
            PermissionUtils.checkPermissionInOnResume(this, Permissions.getPermissionList(), this::startCameraPreview);
        }
        startBarcodeDetection();
    }

    private void setupSurfaceCallback() {
        // Ties the preview to the surface lifetime. A SurfaceView's surface is destroyed when the
        // view is hidden and created again when it becomes visible, so hiding cameraView stops the
        // camera and showing it restarts the preview.
        binding.scanQrCodeBinding.cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startCameraPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (cameraSource != null && previewActive) {
                    cameraSource.stop();
                }
            }
        });
    }

    /**
     * Releases any earlier camera and detector before building new ones, so calling this again
     * does not leave the old pair holding the camera.
     */
    public void initCamera() {
        if (cameraSource != null) {
            cameraSource.release();
        }
        if (barcodeDetector != null) {
            barcodeDetector.release();
        }
        //Create the BarcodeDetector
        BarcodeDetector.Builder bdBuilder = new BarcodeDetector.Builder(CaptureQRcodeActivity.this);
        // QR_CODE limits detection to the same format that findImeiBarcode accepts.
        bdBuilder.setBarcodeFormats(Barcode.QR_CODE);
        barcodeDetector = bdBuilder.build();

        //Create the cameraSource using the BarcodeDetector we created earlier
        CameraSource.Builder cameraSourceBuilder = new CameraSource.Builder(CaptureQRcodeActivity.this, barcodeDetector);
        cameraSourceBuilder.setAutoFocusEnabled(true);
        cameraSource = cameraSourceBuilder.build();
    }

    public void startBarcodeDetection() {
        Logger.d("startBarcodeDetection");
        // Returns early when no detector exists, for example when a saved code skipped initCamera.
        if (barcodeDetector == null) {
            return;
        }

        trackEvent("diagnostics_scan_qr_active", null, 0);
        //Detecting the barcode
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                Barcode imeiCode = findImeiBarcode(barcodes);
                if (imeiCode != null && scanEnabled && !qrInputMode) {

                    new Handler(Looper.getMainLooper()).post(() -> handleBarcode(imeiCode));
                }
            }

            @Override
            public void release() {

            }

            private void handleBarcode(Barcode imeiCode) {
                // Several frames can be posted before the first one runs. The first clears
                // scanEnabled and stops the camera, and this re-check makes the rest return
                // without processing the code a second time.
                if (!scanEnabled) {
                    return;
                }
                scanEnabled = false;
                cameraSource.stop();

                trackEvent("diagnostics_qr_scanned", null, 0);
                sendAnalyticsEvent(true, "Diagnosis - Ask User", new HashMap<String, Object>() {{
                    put("qr_code", imeiCode.rawValue);
                    put("qr_code_scanning", "completed");
                }}, 0);

                processQrCode(imeiCode.rawValue);
            }
        });
    }

    private void processQrCode(String intentResult) {
        hideKeyboard();
        // Values longer than 10 characters are treated as Base64 order codes. Shorter ones, such
        // as an 8-character code, go to presenter.requestQrCodeData along with the IMEI and
        // deviceUtils.
        if (intentResult.length() > 10) {
            try {
                String code = AuthorizationUtils.base64Decode(intentResult);

                if (TextUtils.isEmpty(code)) {
                    alrelioToast(getString(R.string.invalid_code), Toast.LENGTH_LONG, true);
                    return;
                }

                // A decoded value must split on colons into exactly four parts, which are saved
                // under OrderId, ExternalUserID, ServiceLocationCode and Channel; for example,
                // o:u:l:c gives four. String.split drops trailing empty parts, so o:u:l: yields
                // three and is rejected. o::l:c passes here, but it leaves an empty field that
                // hasQrSession refuses.
                decodedParts = code.split(":");

                if (decodedParts.length == 4) {
                    alrelioPref.putString("OrderId", decodedParts[0]);
                    alrelioPref.putString("ExternalUserID", decodedParts[1]);
                    alrelioPref.putString("ServiceLocationCode", decodedParts[2]);
                    alrelioPref.putString("Channel", decodedParts[3]);

                    // Submits now if the IMEI is already known. Otherwise the saved fields wait
                    // until an IMEI is entered or read.
                    submitOrderIfReady();
                } else {
                    alrelioToast(getString(R.string.invalid_code), Toast.LENGTH_LONG, true);
                }
            } catch (Exception e) {
                // Decoding or parsing failures are only logged; no toast is shown.
                Logger.e(e.getMessage());
            }
        } else {
            trackEvent("diagnostics_qr_fetch", null, 0);
            presenter.requestQrCodeData(intentResult, imei, deviceUtils, 0);
        }
    }

    private void submitOrderIfReady() {
        // All four session fields and the IMEI path must be ready. The fields are cleared right
        // after generateQrCode runs, so a second call does nothing until a new code is decoded.
        if (hasQrSession() && !TextUtils.isEmpty(imei)) {
            trackEvent("diagnostics_qr_generate", null, 0);
            presenter.generateQrCode(imei);
            clearQrSession();
        }
    }

    private boolean hasQrSession() {
        // All four order keys must be non-empty. clearQrSession writes empty strings, which this
        // check treats as absent.
        return !TextUtils.isEmpty(alrelioPref.getString("OrderId", ""))
                && !TextUtils.isEmpty(alrelioPref.getString("ExternalUserID", ""))
                && !TextUtils.isEmpty(alrelioPref.getString("ServiceLocationCode", ""))
                && !TextUtils.isEmpty(alrelioPref.getString("Channel", ""));
    }

    private void clearQrSession() {
        alrelioPref.putString("OrderId", "");
        alrelioPref.putString("ExternalUserID", "");
        alrelioPref.putString("ServiceLocationCode", "");
        alrelioPref.putString("Channel", "");
    }

    @Override
    public void showQrCodeData(QrData qrData) {
        // Kept for sendAnalyticsEvent, which adds it to every later event as qr_code.
        qrCodeText = TextUtils.isEmpty(qrData.getQrCode()) ? "" : qrData.getQrCode();

        final int diagnosisType;
        // A value of 1 selects type 1, labelled full. Every other value, including 0, selects type
        // 2, which matches the full or custom label used below.
        if (qrData.getFullOrCustom() == 1) {
            diagnosisType = 1;
        } else {
            diagnosisType = 2;
        }
        List<String> testsList = new ArrayList<>();
        // A non-empty test list in QrData is used as given. Otherwise the list is built from the
        // diagnosis type and the group names.
        if (qrData.getDiagnosisTestList() == null || qrData.getDiagnosisTestList().isEmpty()) {
            testsList.addAll(buildTestList(diagnosisType, qrData.getDiagGroupList()));
        } else {
            testsList.addAll(qrData.getDiagnosisTestList());
        }

        // The same map is reused. trackEvent logs the type and the test count, and
        // sendAnalyticsEvent adds the common fields into the map it is given. The status event
        // that follows therefore carries those fields as well as the test list and the progress
        // value.
        HashMap<String, Object> fetchGenerateMap = new HashMap<>();
        fetchGenerateMap.put("type", (qrData.getFullOrCustom() == 1) ? "full" : "custom");
        fetchGenerateMap.put("no_of_tests", testsList.size());
        trackEvent("diagnostics_qr_successful", fetchGenerateMap, 0);

        fetchGenerateMap.put("qr_tests", testsList);
        fetchGenerateMap.put("diagnosis_progress", "started");
        sendAnalyticsEvent(true, "Diagnosis - Status", fetchGenerateMap, 0);

        ArrayList<String> testListArray = new ArrayList<>(testsList);
        Alrelio.Companion.getInstance().initDiagnosisSdk(getApplication(), "MInspect", alrelioPref.getBaseUrl(), alrelioPref.getString("CrackDetectionBaseUrl"), "https://crackd.example/get_config/")
                .startDiagnosisAssistance(this, diagnosisType, buildDiagnosisParameter("MInspect", qrData, testListArray), null, this, 100);

        overridePendingTransition(R.anim.serv_slide_up_bottom, R.anim.serv_stay);
    }

    private List<String> buildTestList(int type, ArrayList<String> arrayList) {
        List<String> testList = new ArrayList<>();
        // Type 1, or an empty group list, yields the full diagnosis list; otherwise the group
        // names are expanded into tests. List.remove(Object) drops only the first match, so a full
        // list of N tests that holds each name once comes back with N-2.
        if (type == 1 || arrayList.isEmpty()) {
            testList.addAll(DiagnosisConstantKt.getFULL_DIAGNOSIS_LIST());
        } else {
            testList.addAll(DiagnosisUtilsKt.expandGroupNames(arrayList));
        }
        testList.remove("MirrorTest");
        testList.remove("Touch");

        return testList;
    }

    /**
     * Collects what the SDK is given: the test list, the IMEI, the QR code ID from QrData, the
     * TempAuth value from preferences and the current country's ID, code and config.
     */
    private DiagnosisFeatureParameter buildDiagnosisParameter(String product, QrData qrData, ArrayList<String> arrayList) {
        DiagnosisFeatureParameter parameter = new DiagnosisFeatureParameter();
        parameter.setFeatureList(arrayList);
        parameter.setShouldShowResult(true);
        parameter.setDoneButtonShow(true);
        parameter.setDiagnosisSource(2);
        parameter.setImei(imei);
        parameter.setFlavourSpecificHandle(new FlavourSpecificHandle(false, false, false, false, false, true));
        parameter.setQrCodeID(qrData.getQrCodeID());
        parameter.setUniqueIdentifier(new UniqueIdentifier(product, alrelioPref.getString("TempAuth", "")));
        parameter.setCountryID(String.valueOf(CountryConfigHelper.getCurrentCountryId(alrelioPref)));
        parameter.setCountryCode(CountryConfigHelper.getCurrentCountryCode(alrelioPref));
        parameter.setDiagnosisConfig(CountryConfigHelper.getDiagnosisConfigMap(alrelioPref));
        parameter.setAppVersion("2.0.1");
        return parameter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled on every resume, so scanning works again after returning from another screen,
        // even if a barcode was already handled.
        scanEnabled = true;
    }

    private void requestImeiDialog() {
        trackEvent("diagnostics_imei_page", null, 0);

        Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);

        // Stops and hides the camera while the IMEI dialog is open. onImeiEntered shows it again
        // once a valid IMEI is accepted.
        runOnUiThread(this::hideScanner);

        AppUtils.showInputDialog(context, dialog, imei -> onImeiEntered(dialog, imei));
    }

    private Unit onImeiEntered(Dialog dialog, String imei) {
        // Accepts only values longer than 14 characters that also pass AppUtils.isValidImei, such
        // as a 15-digit number. Anything else shows an error and leaves the dialog open.
        if (!TextUtils.isEmpty(imei) && imei.length() > 14 && AppUtils.isValidImei(imei)) {
            hideKeyboard();

            trackEvent("diagnostics_imei_confirmed", null, 0);

            this.imei = imei;
            alrelioPref.putString("IMEI", imei);
            dialog.dismiss();
            scanEnabled = true;
            binding.scanQrCodeBinding.cameraView.setVisibility(View.VISIBLE);

            // Sends any order that was decoded while the IMEI was still unknown.
            submitOrderIfReady();
        } else {
            showToastMessage(getString(R.string.invalid_imei_error), true);
        }
        // Returns null in place of Unit, to satisfy the Kotlin callback's return type from Java.
        return null;
    }

    private void loadImeiFromDevice() {
        // A non-empty device IMEI replaces the saved one. If the device returns none, the saved
        // value is kept, even when it is empty.
        if (!TextUtils.isEmpty(deviceUtils.getIMEINumber())) {
            alrelioPref.putString("IMEI", deviceUtils.getIMEINumber());
        }
        imei = alrelioPref.getString("IMEI", "");

        submitOrderIfReady();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reruns the preview after any permission result, whether granted or not;
        // startCameraPreview checks the permissions again itself.
        startCameraPreview();
    }

    private Barcode findImeiBarcode(SparseArray<Barcode> barcodes) {
        for (int i = 0; i < barcodes.size(); ++i) {
            Barcode code = barcodes.valueAt(i);
            // Accepts the QR format, which is the same format requested in initCamera.
            // It also accepts any 15-character all-digit value. The first match in the array wins.
            if (code.format == Barcode.QR_CODE || (TextUtils.isDigitsOnly(code.rawValue) && code.rawValue.length() == 15)) {
                return code; // QR code format, or a plain 15-digit number
            }
        }
        return null;
    }

    private void hideScanner() {
        binding.scanQrCodeBinding.cameraView.setVisibility(View.GONE);
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    private void hideScannerOnUi() {
        binding.scanQrCodeBinding.cameraView.setVisibility(View.GONE);
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    public void onClickLeft(Object object) {
        // Dialog 1001 is the error sheet from showErrorMessage, and its left button is dismiss: it
        // clears the saved QrData and closes the screen. A null tag or any other ID is ignored.
        if (object == null) return;
        int dialogId = (int) object;
        if (dialogId == 1001) {
            alrelioPref.putObject("QrCode", null);
            finish();
        }
    }

    @Override
    public void onClickRight(Object object) {
        if (object == null) return;
        int dialogId = (int) object;
        // The right button is try again. It clears the saved code and the field, re-enables
        // scanning and shows cameraView again. Showing the view recreates its surface, which
        // restarts the preview when a camera and surface callback were set up.
        if (dialogId == 1001) {
            alrelioPref.putObject("QrCode", null);
            binding.enterQrCodeBinding.etQrCode.setText("");
            scanEnabled = true;
            binding.scanQrCodeBinding.cameraView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMessage(String error) {
        // Shows a sheet that cannot be cancelled, with ID 1001 so onClickLeft and onClickRight can
        // recognise it. It also stops and hides the camera, so no further codes are scanned while
        // the sheet is open.
        trackEvent("diagnostics_qr_invalid", null, 0);

        BottomSheetInfo bottomSheetInfo = new BottomSheetInfo();
        bottomSheetInfo.setId(1001);
        bottomSheetInfo.setTitle(getString(R.string.serv_oops));
        bottomSheetInfo.setDescription(error);
        bottomSheetInfo.setBtnRightText(getString(R.string.serv_try_again));
        bottomSheetInfo.setBtnLeftText(getString(R.string.dismiss));
        showStickyBottomSheet(bottomSheetInfo);
        runOnUiThread(this::hideScannerOnUi);
    }

    private void showStickyBottomSheet(BottomSheetInfo info) {
        try {
            // Only one sheet is kept open. Any open sheet is dismissed first, with dismiss errors
            // logged, and a null info only closes the current sheet.
            if (stickyDialog != null && stickyDialog.isShowing()) {
                stickyDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.d(e.getLocalizedMessage());
        }
        if (info != null) {
            stickyDialog = BottomSheetFactory.createStickyDialog(this, null, info, false, this, null);
            stickyDialog.show();
            stickyDialog.setCancelable(false);
        }
    }

    @Override
    public void onAccessTokenExpired(int tag) {
        // not used in this class
    }

    @Override
    public void onComplete(int tag, String resultCode, String error, HashMap<String, Object> resultData, Bundle extras, int keySuffix) {
        // not used in this class
    }

    private void sendFakePhoneData() {
        // Skipped when the FakePhoneDataAlreadySent flag is set or when either the camera or the
        // phone-state permission is missing.
        if (!alrelioPref.getBoolean("FakePhoneDataAlreadySent") && PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE})) {
            presenter.sendFakePhoneData();
        }
    }

    @Override
    protected void onStart() {
        // Runs after onCreate, so its setQrInputMode call decides the starting mode. A saved QR
        // code is put back in the field and opens manual mode without building a camera. An empty
        // field builds the camera and opens scan mode.
        super.onStart();
        QrData qrData = alrelioPref.getObject("QrCode", QrData.class);
        if (qrData != null && !TextUtils.isEmpty(qrData.getQrCode())) {
            binding.enterQrCodeBinding.etQrCode.setText(qrData.getQrCode());
        } else {
            binding.enterQrCodeBinding.etQrCode.setText("");
        }
        if (TextUtils.isEmpty(binding.enterQrCodeBinding.etQrCode.getText())) {
            initCamera();
            setupSurfaceCallback();
        }
        setQrInputMode(!TextUtils.isEmpty(binding.enterQrCodeBinding.etQrCode.getText()));
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showProgress() {
        showLoadingDialog("", false);
    }

    @Override
    public void showToastMessage(String message, boolean isError) {
        alrelioToast(message, Toast.LENGTH_SHORT, isError);
    }

    @Override
    public void sendAnalyticsEvent(boolean cleverTap, String eventName, HashMap<String, Object> value, int keySuffix) {
        // Writes into the caller's map and replaces a null map. It adds the common diagnosis
        // parameters and the app language to every event. Once qrCodeText is set, it overrides any
        // qr_code the caller put, such as the typed code from submitQrInput.
        if (value == null) {
            value = new HashMap<>();
        }
        value.putAll(AppUtils.buildDiagnosisParams(alrelioPref, deviceUtils));
        if (qrCodeText != null) {
            value.put("qr_code", qrCodeText);
        }
        value.put("language", getString(R.string.app_language));

        analyticsHelper.logEvent(cleverTap, eventName, value);
    }


    private void trackEvent(String eventName, HashMap<String, Object> value, int loggingType) {
        // Logs with the first flag false, passing the map and the last argument through unchanged.
        sendAnalyticsEvent(false, eventName, value, loggingType);
    }

}
