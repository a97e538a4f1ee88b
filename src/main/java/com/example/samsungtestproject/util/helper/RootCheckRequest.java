package com.example.samsungtestproject.util.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The second-stage root check: on a background thread it reads the system properties that a
 * rooted build changes and the mount table (/proc/mounts) for system folders mounted read-write,
 * then reports whether the device looks rooted. The result arrives off the main thread.
 */
public class RootCheckRequest {

    /** Receives the outcome of the check. */
    public interface ResultListener {
        void onResult(boolean isRooted);
    }

    /** A property and the value it holds on a rooted or debuggable build. */
    private static final Pair[] DANGEROUS_PROPS = {
            new Pair("ro.debuggable", "1"),
            new Pair("ro.secure", "0")
    };

    /**
     * A mount point must equal one of these exactly; "/system/app" or "/system/" would not match.
     */
    private static final String[] SYSTEM_PATHS = {
            "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin"
    };

    private final Activity activity;
    /**
     * False unless setDismissable is called, so by default the progress cannot be cancelled.
     */
    private boolean dismissable;

    private RootCheckRequest(Activity activity) {
        this.activity = activity;
    }

    public static RootCheckRequest create(Activity activity) {
        return new RootCheckRequest(activity);
    }

    /** Whether the user may dismiss the progress shown while the check runs. */
    public RootCheckRequest setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
        return this;
    }

    /** Starts the check; the listener gets the result once it ends. */
    public void onResult(ResultListener listener) {
        // Must be called on the main thread, because the dialog is created and shown here.
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setIndeterminate(true);
        progress.setCancelable(dismissable);
        progress.show();
        new Thread(() -> {
            // The property check runs first, and the mount table is read only if no property
            // matched.
            boolean rooted = hasDangerousProps() || hasWritableSystemPaths();
            // Dismissal is posted to the main thread; the listener runs right away on the
            // "root-check" thread and may be called before the dialog is gone.
            activity.runOnUiThread(progress::dismiss);
            listener.onResult(rooted);
        }, "root-check").start();
    }

    private static boolean hasDangerousProps() {
        for (Pair prop : DANGEROUS_PROPS) {
            List<String> value = run("getprop", prop.first);
            // Empty output means the property is unset and counts as not rooted. For example, "1"
            // for ro.debuggable matches.
            if (!value.isEmpty() && prop.second.equals(value.get(0).trim())) {
                return true;
            }
        }
        return false;
    }

    /** A line of /proc/mounts reads "device mountPoint type options ...": a system path, rw. */
    private static boolean hasWritableSystemPaths() {
        for (String line : run("cat", "/proc/mounts")) {
            // Example: "/dev/block/dm-0 /system ext4 rw,seclabel 0 0" gives mount point "/system"
            // and options "rw,seclabel", so it matches; "ro,seclabel" does not.
            String[] parts = line.split(" ");
            if (parts.length < 4) {
                continue;
            }
            for (String path : SYSTEM_PATHS) {
                // The check needs "rw" as the whole option field or as its first option, so an
                // option such as "rwx" elsewhere does not count.
                if (path.equals(parts[1]) && (parts[3].equals("rw") || parts[3].startsWith("rw,"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> run(String... command) {
        List<String> lines = new ArrayList<>();
        try {
            // Error output is merged into the lines, so an error message can appear as the first
            // line of a property value.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // The command is not there: nothing to report.
        }
        return lines;
    }
}
