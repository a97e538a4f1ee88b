package alrelio.consumer.mirrortestsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs a task that needs runtime permissions: at once when they are granted, otherwise after asking
 * the user. The answer is received by a small headless fragment, so the calling screens need no
 * onRequestPermissionsResult of their own (a plain, non-Fragment Activity only gets the system
 * dialog and must call again itself).
 */
public final class PermissionUtils {

    /**
     * Used by both the fragment and the plain-Activity path. Fragment requests need a code that
     * fits in 16 bits, and 4242 fits.
     */
    static final int REQUEST_CODE = 4242;
    /**
     * One fragment per activity, found again through this tag.
     */
    private static final String FRAGMENT_TAG = "alrelio.PermissionRequestFragment";

    private PermissionUtils() {
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();

        /** Denied with "don't ask again": only the app settings can grant it now. */
        void onPermissionDeniedForever();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // A null context counts as not granted. An empty array counts as granted.
        if (context == null) return false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void checkPermissionAndRun(Activity activity, String permission, Runnable runnable) {
        checkPermissionInRun(activity, new String[]{permission}, runnable);
    }

    public static void checkPermissionAndRun(Activity activity, String permission, PermissionCallback callback) {
        check(activity, new String[]{permission}, callback, false);
    }

    /** Runs at once when all are granted; otherwise asks for them and runs once all are granted. */
    public static void checkPermissionInRun(Activity activity, String[] permissions, Runnable runnable) {
        check(activity, permissions, runOnGrant(runnable), false);
    }

    /**
     * For onResume: runs at once when all are granted, otherwise asks for what the screen has not
     * asked for yet (here or from a button). Closing the system dialog resumes the screen, which
     * calls this again, so a refusal is not asked again in a loop (checkPermissionInRun, e.g. from a
     * button, asks again).
     */
    public static void checkPermissionInOnResume(Activity activity, String[] permissions, Runnable runnable) {
        check(activity, permissions, runOnGrant(runnable), true);
    }

    private static PermissionCallback runOnGrant(Runnable runnable) {
        return new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                runnable.run();
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onPermissionDeniedForever() {
            }
        };
    }

    private static void check(Activity activity, String[] permissions, PermissionCallback callback, boolean onResume) {
        if (activity == null) return;
        if (hasPermissions(activity, permissions)) {
            callback.onPermissionGranted();
            return;
        }
        // A plain Activity cannot host the support fragment. The system dialog is shown, but
        // callback is never called.
        if (!(activity instanceof FragmentActivity)) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        // An existing fragment is reused, so asked keeps what this fragment has already requested.
        PermissionRequestFragment fragment = (PermissionRequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionRequestFragment();
            // commitNow attaches the fragment before requestPermissions is called on it.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        // From onResume the method stops when every permission was already asked for, so a refusal
        // does not reopen the dialog on each resume.
        if (onResume && fragment.asked.containsAll(Arrays.asList(permissions))) return;
        // Permissions are marked as asked before the request, so the resume that follows the
        // dialog finds them.
        fragment.asked.addAll(Arrays.asList(permissions));
        fragment.ask(permissions, callback);
    }

    /** Asks for permissions on behalf of its activity and reports the answer to one callback. */
    public static class PermissionRequestFragment extends Fragment {
        final Set<String> asked = new HashSet<>();
        private PermissionCallback callback;

        @SuppressWarnings("deprecation")
        void ask(String[] permissions, PermissionCallback callback) {
            // Only one callback is kept. A second request before the answer replaces the first
            // request's callback.
            this.callback = callback;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The callback is taken and cleared first, so each answer reaches a callback at most
            // once.
            PermissionCallback pending = callback;
            callback = null;
            // A result with no stored callback, for example after the fragment was recreated, is
            // dropped.
            if (requestCode != REQUEST_CODE || pending == null) return;
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result counts as denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // An empty result, from an interrupted request, is not treated as a grant.
            if (permissions.length > 0 && denied.isEmpty()) {
                pending.onPermissionGranted();
                return;
            }
            for (String permission : denied) {
                // No rationale after a refusal means "don't ask again" is set. A single such
                // permission makes the whole request denied forever.
                if (!shouldShowRequestPermissionRationale(permission)) {
                    pending.onPermissionDeniedForever();
                    return;
                }
            }
            pending.onPermissionDenied();
        }
    }
}
