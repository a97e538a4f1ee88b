/*
 * Shows the diagnosis tests named in the fragment arguments and lets the user start them. Before
 * launching DiagnosisActivity it checks runtime permissions, system settings and fingerprint
 * enrolment. Arguments are read when the layout id is requested; onViewCreated then builds the
 * toolbar, the feature-to-permission map and the recycler list. A start tap fills selectedFeatures
 * and, through collectPermissions, sets the needsLocation, needsWriteSettings and needsFingerprint
 * flags that the later checks read. While pendingRecheck is set, permission results, activity
 * results and onResume all lead back into checkPermissions, which resumes the flow at whichever
 * step is still outstanding.
 */
package alrelio.consumer.diagnosissdk.diagnosis.selection;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import alrelio.consumer.diagnosissdk.DiagnosisComponentImpl;
import alrelio.consumer.diagnosissdk.DiagnosisInjector;
import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.g.AnalyticsTracker;
import alrelio.consumer.diagnosissdk.base.ActivityComponent;
import alrelio.consumer.diagnosissdk.binding.AbstractCategoryBinding;
import alrelio.consumer.diagnosissdk.binding.AbstractFeatureBinding;
import alrelio.consumer.diagnosissdk.diagnosis.activity.DiagnosisActivity;
import alrelio.consumer.diagnosissdk.diagnosis.bottomSheet.StickyBottomSheetDialog;
import alrelio.consumer.diagnosissdk.diagnosis.constants.DiagnosisConstantKt;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.features.FingerprintCheck;
import alrelio.consumer.diagnosissdk.ui.location.LocationDetector;
import alrelio.consumer.diagnosissdk.support.BottomSheetFactory;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.diagnosissdk.diagnosis.viewholder.DiagnosisCategoryViewHolder;
import alrelio.consumer.mirrortestsdk.base.activity.BaseViewModule;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.base.contract.BaseView;
import alrelio.consumer.mirrortestsdk.base.fragment.BaseFragment;
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericAdapterBuilder;
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericRecyclerViewAdapter;
import alrelio.consumer.mirrortestsdk.common.constants.ConstantsKt;
import alrelio.consumer.mirrortestsdk.common.dialog.AlrelioDialog;
import alrelio.consumer.mirrortestsdk.common.dialog.AlrelioDialogClick;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;
import alrelio.consumer.mirrortestsdk.util.ConfigUtilsKt;
import alrelio.consumer.mirrortestsdk.util.Optional;
import alrelio.consumer.mirrortestsdk.util.PermissionUtils;
import app.common.logging.AppLog;
import stream.util.Streams;

public class StartDiagnosisFragment extends BaseFragment<ActivityComponent, DiagnosisInjector, AbstractCategoryBinding> implements LocationDetector.LocationHost {
    /**
     * Feature id strings from the arguments, passed to buildFeatureList and logged by initView;
     * stays null when the fragment has no arguments.
     */
    private ArrayList<String> featureIds;
    private SimpleGenericRecyclerViewAdapter<DiagnosisFeature, AbstractFeatureBinding> featureAdapter;
    /**
     * availableFeatures holds every feature built from the arguments and decides between the list
     * and the unavailable state. displayedFeatures is the visible subset given to the adapter.
     * selectedFeatures is what a start tap chose, and it drives the permissions, the need flags
     * and the launched activity.
     */
    private ArrayList<DiagnosisFeature> availableFeatures = new ArrayList<>();
    private ArrayList<DiagnosisFeature> displayedFeatures = new ArrayList<>();
    private ArrayList<DiagnosisFeature> selectedFeatures = new ArrayList<>();
    /**
     * Feature id to the runtime permissions that feature needs; an id with no entry needs none.
     * Filled by initPermissionMap.
     */
    private Map<Integer, String[]> permissionsByFeature;
    private DiagnosisFeatureParameter featureParameter;
    /**
     * Written only by collectPermissions, for features 24 and 27, and read by
     * checkLocationSettings and startDiagnosis respectively.
     */
    private boolean needsWriteSettings, needsFingerprint;
    private int diagnosisType;
    /**
     * Whether list rows react to taps. setupToolbar sets it before refreshFeatureList builds the
     * adapter, and each view holder receives the value current when it is created.
     */
    private boolean clickable = true;
    /**
     * True from a start tap until openDiagnosisActivity runs. While true, onResume re-runs the
     * checks, so coming back from a settings screen or dialog continues the flow.
     */
    private boolean pendingRecheck = false;
    private boolean needsLocation;
    private String[] lastPermissions;
    /**
     * Replaced by every isLocationEnabled call made while the fragment is attached;
     * checkLocationSettings uses it right after such a call.
     */
    private LocationDetector locationHelper;
    /**
     * Built lazily by getLocationRequest and reused afterwards.
     */
    private LocationRequest locationRequest;

    /**
     * Returns true when either the GPS or the network location provider is on. As a side effect,
     * when attached to an activity, it creates a fresh location detector bound to this fragment;
     * checkLocationSettings calls startLocationIfNeeded on that detector. Without an activity it
     * returns false before creating one.
     */
    private boolean isLocationEnabled() {
        if (getActivity() == null)
            return false;
        locationHelper = LocationDetector.Factory.create(ActivityUtils.getLocationServiceType(), alrelioPref, this);
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Rebuilds availableFeatures from the argument ids and the stored diagnosis config. An empty
     * result hides the header and the list, shows the unavailable text and relabels the done
     * button as an exit, and onStartPressed then simply finishes. Otherwise only the visible
     * features go to the adapter, and the upgrade disclaimer follows when the parameter asks for
     * it.
     */
    private void refreshFeatureList() {
        availableFeatures = DiagnosisUtilsKt.buildFeatureList(featureIds, false, featureParameter, ConfigUtilsKt.getDiagnosisConfig(alrelioPref));
        if (availableFeatures.isEmpty()) {
            binding.unavailableText.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.GONE);
            binding.doneButton.setText(getString(R.string.serv_ok_exit));
        } else {
            displayedFeatures = DiagnosisUtilsKt.getVisibleFeatures(availableFeatures);
            setupRecyclerView();
            if (featureParameter.getShouldShowUpgradeDialog())
                showUpgradeDialog();
        }
    }

    /**
     * Reads back the three values that newInstance stored. The keys must match the ones written
     * there.
     */
    private void readArguments() {
        if (getArguments() == null)
            return;
        featureIds = getArguments().getStringArrayList("diagnosis_feature_list");
        diagnosisType = getArguments().getInt("diagnosis_type");
        featureParameter = getArguments().getParcelable("diagnosis_feature_parameter");
    }

    /**
     * Packs the feature ids, the type and the parameter into the fragment's argument Bundle, so
     * they are kept when the system recreates the fragment.
     */
    public static StartDiagnosisFragment newInstance(ArrayList<String> selectedDiagnosis,
                                                     final int diagnosisType, DiagnosisFeatureParameter featureParameter) {
        StartDiagnosisFragment fragment = new StartDiagnosisFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("diagnosis_feature_list", selectedDiagnosis);
        bundle.putInt("diagnosis_type", diagnosisType);
        bundle.putParcelable("diagnosis_feature_parameter", featureParameter);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Recomputes the union of permissions for selectedFeatures. The three need flags are reset and
     * then set in the same loop, so every call refreshes them. The HashSet drops duplicates:
     * selecting features 31 and 32 yields the camera permissions once. Features with no map entry
     * add nothing, and an empty selection returns an empty array.
     */
    private String[] collectPermissions() {
        Set<String> perms = new HashSet<>();
        needsWriteSettings = false;
        needsLocation = false;
        needsFingerprint = false;
        for (DiagnosisFeature feature : selectedFeatures) {
            if (permissionsByFeature.containsKey(feature.getId()))
                perms.addAll(Arrays.asList(permissionsByFeature.get(feature.getId())));
            if (feature.getId() == 24)
                needsWriteSettings = true;
            if (feature.getId() == 10)
                needsLocation = true;
            if (feature.getId() == 27)
                needsFingerprint = true;
        }
        return perms.toArray(new String[perms.size()]);
    }

    private void setupRecyclerView() {
        // The adapter takes clickable at build time and creates rows through createViewHolder, so
        // clickable must be settled before this runs.
        featureAdapter = new SimpleGenericAdapterBuilder<DiagnosisFeature, AbstractFeatureBinding>(context, DiagnosisFeature.class, DiagnosisCategoryViewHolder.layoutId,
                this::createViewHolder)
                .setItems(displayedFeatures)
                .setClickable(clickable)
                .buildRecyclerViewAdapter();
        binding.categoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        binding.categoryList.setAdapter(featureAdapter);
        binding.categoryList.setHasFixedSize(true);
        binding.categoryList.setItemAnimator(new DefaultItemAnimator());
    }

    private void initPermissionMap() {
        // Features 31 and 32 share the camera entry, and feature 1 uses the mirror-test permission
        // set from the shared constants.
        permissionsByFeature = new HashMap<>();
        String[] GPS_PERM = DiagnosisConstantKt.getGPS_PERMISSION();
        String[] MIC_PERM = DiagnosisConstantKt.getMICROPHONE_PERMISSION();
        String[] MIRROR_TEST_PERM = ConstantsKt.getMIRROR_TEST_PERMISSIONS();
        String[] CAMERA_PERM = DiagnosisConstantKt.getCAMERA_PERMISSION();
        String[] NETWORK_INFO_PERM = DiagnosisConstantKt.getNETWORK_INFO_PERMISSION();
        permissionsByFeature.put(10, GPS_PERM);
        permissionsByFeature.put(1, MIRROR_TEST_PERM);
        permissionsByFeature.put(18, MIC_PERM);
        permissionsByFeature.put(32, CAMERA_PERM);
        permissionsByFeature.put(31, CAMERA_PERM);
        permissionsByFeature.put(12, NETWORK_INFO_PERM);
    }

    /**
     * Chooses the header text and row clickability from diagnosisType. Full and custom runs show a
     * fixed list whose rows cannot be tapped. The two selection modes switch the header to the
     * choose prompt and keep rows clickable. Any other type keeps the defaults.
     */
    private void setupToolbar() {
        binding.headerText.setVisibility(View.VISIBLE);
        int headerRes = R.string.serv_diagnosis_will_test;
        clickable = true;
        switch (diagnosisType) {
            case DiagnosisConstantKt.DIAGNOSIS_FULL:
            case DiagnosisConstantKt.DIAGNOSIS_CUSTOM:
                clickable = false;
                break;
            case DiagnosisConstantKt.DIAGNOSIS_WITH_SELECTION:
            case DiagnosisConstantKt.DIAGNOSIS_CUSTOM_WITH_SELECTION:
                headerRes = R.string.serv_choose_diagnosis;
                break;
        }
        initToolbar(getString(R.string.serv_diagnosis),
                R.color.serv_toolbar_text,
                R.color.serv_toolbar,
                R.drawable.serv_ic_back,
                featureParameter.getFlavourSpecificHandle());
        binding.headerText.setText(getString(headerRes));
        binding.doneButton.setVisibility(View.VISIBLE);
    }

    /**
     * The last step of the start flow. Clearing pendingRecheck first stops onResume from
     * re-running the checks when the user returns. With isOnePlus the screen uses the stay
     * animation, otherwise it enters from the right.
     */
    private void openDiagnosisActivity() {
        AppLog.log("Selected diagnosis list: " + Streams.of(selectedFeatures)
                .map(DiagnosisFeature::getDisplayName));
        pendingRecheck = false;
        startActivity(DiagnosisActivity.newIntent(context, selectedFeatures, diagnosisType, featureParameter));
        overridePendingTransition(featureParameter.isOnePlus() ? R.anim.serv_stay : R.anim.serv_enter_from_right, R.anim.serv_stay);
    }

    /**
     * Only BIOMETRIC_ERROR_NONE_ENROLLED counts as not enrolled; any other result, including a
     * hardware error, lets the run go ahead without the enrol prompt.
     */
    private static boolean isFingerprintEnrolled(Context context) {
        return BiometricManager.from(context).canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    /**
     * Returns true only when no settings step is outstanding. Location is checked first: if
     * feature 10 is selected and both providers are off, the detector is asked to turn location on
     * and the method returns false. Only after that does it check write-settings access on API 23
     * and above, opening the system screen and returning false. Each re-entry calls this again, so
     * the steps are passed one at a time.
     */
    private boolean checkLocationSettings() {
        if (needsLocation && !isLocationEnabled()) {
            locationHelper.startLocationIfNeeded();
        } else if (needsWriteSettings && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.System.canWrite(context)) {
            openWriteSettings();
            AppLog.log("GPS again before " + isLocationEnabled());
        } else {
            return true;
        }
        return false;
    }

    /**
     * Continuation handed to PermissionUtils; it re-runs the check in its non-tapped form.
     */
    private void retryPermissionCheck() {
        checkPermissions();
    }

    private AbstractBetterViewHolder createViewHolder(ViewDataBinding b) {
        return new DiagnosisCategoryViewHolder<>((AbstractFeatureBinding) b, clickable);
    }

    /**
     * setupToolbar must run before refreshFeatureList because it sets clickable, which the adapter
     * reads. The header visibility it sets is then hidden again for isOnePlus.
     */
    private void initView() {
        AppLog.log("Start diagnosis list: " + featureIds);
        setupToolbar();
        binding.headerText.setVisibility(featureParameter != null && featureParameter.isOnePlus() ? View.GONE : View.VISIBLE);
        initPermissionMap();
        refreshFeatureList();
        pendingRecheck = false;
    }

    /**
     * Explains that permissions are needed before the system prompt appears, and its button
     * continues with checkPermissions(true). A plain Dialog is used for isOnePlus, a bottom sheet
     * otherwise. It returns without showing anything when the fragment has no activity.
     */
    private void showPermissionDialog() {
        Dialog dialog;
        if (featureParameter.isOnePlus())
            dialog = new Dialog(context);
        else
            dialog = new BottomSheetDialog(activity);
        AppLog.log("askUserPermissions");
        if (getActivity() == null)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.serv_bottomsheet_single_action, null, false);
        TextView titleText = view.findViewById(R.id.tvBottomSheetTitle);
        titleText.setText(getString(R.string.serv_we_need_your_permissions));
        TextView messageText1 = view.findViewById(R.id.tvBottomSheetDescription);
        messageText1.setText(R.string.serv_ask_permission_description_2);
        Button buttonDone = view.findViewById(R.id.btnDone);
        buttonDone.setText(getString(R.string.lets_do_it));
        buttonDone.setOnClickListener(v -> onPermissionDialogDone(dialog, v));
        dialog.setContentView(view);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Closes any shared AlrelioDialog still showing, such as the upgrade disclaimer,
            // before this dialog is shown.
            AlrelioDialog.with(context).dismiss();
        }
        BottomSheetFactory.applyWindowLayout(context, dialog.getWindow(), !featureParameter.isOnePlus());
        dialog.show();
    }

    /**
     * Passes true because the user explicitly agreed on the explanation dialog.
     */
    private void onPermissionDialogDone(Dialog dialog, View v) {
        dialog.dismiss();
        checkPermissions(true);
    }

    private void checkPermissions() {
        checkPermissions(false);
    }

    /**
     * Re-entry point after permission results, settings screens and resume. It starts the
     * diagnosis only when both permissions and settings are satisfied. A user's tap asks the
     * system again; the other checks ask only for what this screen has not asked yet.
     */
    private void checkPermissions(boolean tapped) {
        if (!PermissionUtils.hasPermissions(context, collectPermissions())) {
            // The done button's tag becomes the analytics label, or an empty string when the tag
            // is null.
            AnalyticsTracker.trackEvent("diagnostics_test_permissions", Optional.orElse(binding.doneButton.getTag(), "").get().toString(),
                    getScreenName(), flow);
            if (tapped)
                PermissionUtils.checkPermissionInRun(getActivity(), collectPermissions(), this::retryPermissionCheck);
            else
                PermissionUtils.checkPermissionInOnResume(getActivity(), collectPermissions(), this::retryPermissionCheck);
        } else if (checkLocationSettings()) {
            startDiagnosis();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The listener is attached after initView, so the list and availableFeatures exist before
        // any tap reaches onStartPressed.
        binding.doneButton.setOnClickListener(this::onStartClicked);
    }

    private void onStartClicked(View view) {
        onStartPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        AlrelioDialog.with(context).dismiss();
    }

    @Override
    public void onDestroy() {
        // Clears the shared AlrelioDialog state and drops the location detector before the base
        // class tears down.
        AlrelioDialog.clear();
        locationHelper = null;
        super.onDestroy();
    }

    /**
     * With nothing available the button reads as an exit, so the screen just finishes. Selection
     * modes combine the features from getHiddenFeatures with the checked visible ones. Full and
     * custom modes take availableFeatures itself, the same list object. Any other type keeps the
     * previous selection.
     */
    public void onStartPressed() {
        if (availableFeatures.isEmpty()) {
            finish();
            return;
        }
        switch (diagnosisType) {
            case DiagnosisConstantKt.DIAGNOSIS_WITH_SELECTION:
            case DiagnosisConstantKt.DIAGNOSIS_CUSTOM_WITH_SELECTION:
                selectedFeatures = DiagnosisUtilsKt.getHiddenFeatures(availableFeatures);
                selectedFeatures.addAll(Streams.of(displayedFeatures).filter(DiagnosisFeature::isChecked).collect().get());
                break;
            case DiagnosisConstantKt.DIAGNOSIS_FULL:
            case DiagnosisConstantKt.DIAGNOSIS_CUSTOM:
                selectedFeatures = availableFeatures;
                break;
        }
        // distinctFeatures is applied only when the parameter says sorting is required.
        if (featureParameter.isSortingRequired())
            selectedFeatures = DiagnosisUtilsKt.distinctFeatures(selectedFeatures);
        // In the two selection modes, a selection with no checked feature stops here with a toast.
        if (!DiagnosisUtilsKt.anyFeatureChecked(selectedFeatures) && (diagnosisType == DiagnosisConstantKt.DIAGNOSIS_CUSTOM_WITH_SELECTION || diagnosisType == DiagnosisConstantKt.DIAGNOSIS_WITH_SELECTION)) {
            alrelioToast(getString(R.string.serv_please_select_diagnosis), Toast.LENGTH_SHORT, true);
            return;
        }
        // Counts the selected features for the analytics event; for example, three selected
        // features send a count of 3.
        int count = 0;
        StringBuilder commaSeperatedFeatures = new StringBuilder();
        for (DiagnosisFeature d : selectedFeatures) {
            commaSeperatedFeatures.append(d.getAnalyticsFullName()).append(", ");
            count++;
        }
        AnalyticsTracker.trackEventWithCount("diagnostics_tests_selected", Optional.orElse(binding.doneButton.getTag(), "").get().toString(),
                getScreenName(), flow, count);
        // pendingRecheck is set before any prompt, so onResume keeps checking after the user
        // leaves for a dialog or settings screen. collectPermissions also refreshes the need flags
        // that checkLocationSettings reads just below.
        pendingRecheck = true;
        lastPermissions = collectPermissions();
        // Short-circuit: settings are examined only when the permissions are already held;
        // otherwise the explanation dialog comes first.
        if (PermissionUtils.hasPermissions(context, lastPermissions) && checkLocationSettings()) {
            startDiagnosis();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * The final gate before launching. If feature 27 is selected and no fingerprint is enrolled, a
     * sticky bottom sheet offers two choices. Skip launches the diagnosis anyway. Go to settings
     * opens system settings, and because pendingRecheck is still true, the next onResume runs the
     * checks again and shows the sheet again if still not enrolled. Otherwise the activity opens
     * directly.
     */
    public void startDiagnosis() {
        if (needsFingerprint && !isFingerprintEnrolled(context)) {
            AnalyticsTracker.trackEvent("diagnostics_fingerprint_not_enrolled", Optional.orElse(binding.doneButton.getTag(), "").get().toString(),
                    getScreenName(), flow);
            // show enroll dialog
            Dialog dialog = BottomSheetFactory.createStickyDialog(context, null, FingerprintCheck.buildBottomSheet(context,
                    10011, R.string.serv_add_fingerprint,
                    R.string.serv_enable_fingerprint_message, R.string.serv_skip, R.string.serv_go_to_settings), false,
                    new StickyBottomSheetDialog.StickyBottomSheetCallback() {
                        @Override
                        public void onClickLeft(Object bsTag) {
                            openDiagnosisActivity();
                        }

                        @Override
                        public void onClickRight(Object bsTag) {
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }, featureParameter);
            // The sheet is shown only when the factory returned one and the host activity is not
            // finishing.
            if (dialog != null && !activity.isFinishing()) {
                dialog.show();
            }
        } else {
            openDiagnosisActivity();
        }
    }

    /**
     * Opens the system screen where this package can be granted write-settings access, addressed
     * by a package: URI. If no activity handles it, the event is only logged, and the flow waits
     * for the next resume check.
     */
    private void openWriteSettings() {
        AppLog.log("setBrightness: ACTION_MANAGE_WRITE_SETTINGS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        .setData(Uri.parse("package:" + context.getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                AppLog.log("Activity Not Found Exception");
            }
        }
    }

    /**
     * Reads the arguments as part of the layout request. initView in onViewCreated uses
     * featureIds, diagnosisType and featureParameter, so this must have run first.
     */
    @Override
    public int getFragmentLayoutId() {
        readArguments();
        return R.layout.serv_fragment_start_diagnosis;
    }

    @Override
    protected void callDependencyInjector(DiagnosisInjector dependencyInjector) {
        dependencyInjector.injectDiagnosisFragment(this);
    }

    @Override
    protected BaseView getBaseView() {
        return null;
    }

    @Override
    protected DiagnosisInjector initialiseDependencyInjector(ActivityComponent activityComponent, BaseViewModule baseViewModule) {
        DiagnosisComponentImpl.Builder builder = DiagnosisComponentImpl.builder();
        builder.setDependencies(activityComponent);
        builder.setBaseViewModule(baseViewModule);
        return builder.build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.log("onActivityResult fragment requestCode " + requestCode);
        // Results for request codes 340 and 10 resume the permission and settings checks; other
        // codes are ignored here.
        if (requestCode == 340 || requestCode == 10) {
            checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkPermissions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Limited to the window between a start tap and the launch, so ordinary resumes do
        // nothing.
        if (pendingRecheck)
            checkPermissions();
    }

    /**
     * Both buttons only dismiss the disclaimer through the shared AlrelioDialog keyed on this
     * fragment's context.
     */
    public void showUpgradeDialog() {
        AlrelioDialog.with(context)
                .setDescription(context.getString(R.string.serv_upgrade_disclaimer))
                .setTitle(getString(R.string.serv_disclaimer))
                .setButtonOneText(context.getString(R.string.serv_ok_got_it))
                .setClickListener(new AlrelioDialogClick() {
                    @Override
                    public void buttonOneClick(Dialog dialog) {
                        AlrelioDialog.with(StartDiagnosisFragment.this.context).dismiss();
                    }

                    @Override
                    public void buttonTwoClick(Dialog dialog) {
                        AlrelioDialog.with(StartDiagnosisFragment.this.context).dismiss();
                    }

                }).show();
    }

    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public WeakReference<Context> getContextRef() {
        return new WeakReference<>(context);
    }

    /**
     * The LocationHost callbacks from here on have empty bodies. The only detector call this
     * screen makes is startLocationIfNeeded, so none of them affect the start flow.
     */
    @Override
    public void showStatus(String message) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showToastMessage(String message, boolean longDuration) {
    }

    @Override
    public void onLocationUnavailable() {
    }

    @Override
    public void startLocationUpdates() {
    }

    @Override
    public void onPermissionDeniedForever() {
    }

    /**
     * Created on first use with a 10000 ms interval and fastest interval and high-accuracy
     * priority, then returned unchanged on later calls.
     */
    @Override
    public LocationRequest getLocationRequest() {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(10000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        return locationRequest;
    }

    /**
     * Resolved coordinates, addresses and postal code are ignored on this screen.
     */
    @Override
    public void onLocationResolved(double latitude, double longitude, List<? extends android.location.Address> addresses, String postalCode) {
    }
}
