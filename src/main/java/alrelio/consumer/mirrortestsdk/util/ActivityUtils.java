package alrelio.consumer.mirrortestsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.base.activity.BaseActivity;
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator;
import alrelio.consumer.mirrortestsdk.data.models.FlavourSpecificHandle;

/**
 * Static helpers for screens: sizes, device and network state, keyboard, toolbar, toast and bottom
 * sheet.
 */
public final class ActivityUtils {

    private static final String TAG = "ActivityUtils";
    /** getLocationServiceType(): locations come from the fused (Play services) provider. */
    public static final int LOCATION_SERVICE_FUSED = 1;
    /**
     * Delay in milliseconds before showKeyboardWithDelay focuses the field and asks for the
     * keyboard.
     */
    private static final long KEYBOARD_DELAY_MS = 200;

    private ActivityUtils() {
    }

    public static int dpToPx(int dp, Context context) {
        return dpToPx((float) dp, context);
    }

    public static int dpToPx(float dp, Context context) {
        // Without a context the system resources are used. For example, 10 dp at density 2.625 is
        // 26.25, which rounds to 26 px.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int getScreenWidth() {
        // Taken from the system resources, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The app's version code, or 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            // Only the low 32 bits are kept. The versionCodeMajor, held in the high bits of the
            // long, is dropped.
            return (int) PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionCode: " + e.getMessage());
            return 0;
        }
    }

    /** True when the active network can reach the internet. */
    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service the device is reported offline.
        if (cm == null) return false;
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // NET_CAPABILITY_INTERNET says the network is meant to reach the internet, not that this
        // was validated. Missing capabilities read as offline.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isOnTablet(Context context) {
        // Only the size bits of screenLayout are compared. Both LARGE and XLARGE count as a
        // tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, which means off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * True while the Wi-Fi hotspot is on. The platform has no public call for this, so the hidden
     * WifiManager.isWifiApEnabled is used; where it cannot be reached the answer is false.
     */
    public static boolean isHotSpotOn(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return false;
        try {
            Object enabled = wifiManager.getClass().getMethod("isWifiApEnabled").invoke(wifiManager);
            // Any result other than Boolean.TRUE, including null, counts as off.
            return Boolean.TRUE.equals(enabled);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "isHotSpotOn: " + e.getMessage());
            return false;
        }
    }

    public static boolean isGoogleMapsInstalled(Context context) {
        try {
            // The lookup throws when the package is absent. That exception is the false answer.
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The location provider the screens use: always the fused provider (1). */
    public static int getLocationServiceType() {
        return LOCATION_SERVICE_FUSED;
    }

    /** A generic-adapter row of view type 0 for item. */
    public static ItemEncapsulator getItemEncapsulatorFromObject(Object item) {
        return new ItemEncapsulator(0, item);
    }

    /** Focuses editText and opens the soft keyboard once the view had time to attach. */
    public static void showKeyboardWithDelay(EditText editText, Context context) {
        // The runnable holds editText and context until it runs, 200 ms later.
        editText.postDelayed(() -> {
            editText.requestFocus();
            // The service is looked up when the runnable runs, not when it is scheduled.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // With SHOW_IMPLICIT the system may leave the keyboard hidden, for example when a
                // hardware keyboard is present.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, KEYBOARD_DELAY_MS);
    }

    /** Sets up the activity's toolbar (BaseActivity.initToolbar) for a fragment of it. */
    public static void initToolbar(BaseActivity activity, String title, int textColor, int backgroundColor,
                                   int navigationIcon, FlavourSpecificHandle data) {
        activity.initToolbar(title, textColor, backgroundColor, navigationIcon, data);
    }

    /** A system toast; isCustom (the styled variant) shows the same toast here. */
    public static void alrelioToast(Context context, CharSequence msg, int duration, boolean isCustom) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * Shows serv_bottomsheet_single_action with the title, description and button text; the
     * button closes the sheet and then runs runnable (if any).
     */
    public static Dialog showBottomsheet(Context context, String title, String desc, String buttonText, Runnable runnable) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.serv_bottomsheet_single_action);
        // The layout must contain all three ids. A missing one makes findViewById return null, and
        // setText then throws.
        TextView tvTitle = dialog.findViewById(R.id.tvBottomSheetTitle);
        TextView tvDescription = dialog.findViewById(R.id.tvBottomSheetDescription);
        Button btnDone = dialog.findViewById(R.id.btnDone);
        tvTitle.setText(title);
        tvDescription.setText(desc);
        btnDone.setText(buttonText);
        btnDone.setOnClickListener(v -> {
            // The sheet is dismissed before runnable runs, so runnable can open another sheet
            // without two being on screen.
            dialog.dismiss();
            if (runnable != null) runnable.run();
        });
        dialog.show();
        // The dialog is returned so callers can dismiss it themselves, for example when the screen
        // closes.
        return dialog;
    }
}
