package alrelio.diagnostics.android;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import stubs.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The README's start command, not a test (its name is outside Surefire's default includes, so
 * `mvn test` leaves it out): `mvn -B -ntp test -Dtest=AppStart [-Dapp.activity=MainActivity]`.
 * Robolectric is the host: the manifest's application is created, the replacement backend is
 * started and the base-URL setting points at it, the manifest's launcher activity (the first one,
 * or the one named by app.activity) is started, and what the screen shows is printed and drawn
 * into target/screenshots/(activity).png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        backend.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            AlrelioPref pref = new AlrelioPref(app);
            // Stored before the activity starts, so its first calls reach this backend.
            pref.putBaseUrl(backend.url());
            // the fields of startsdk/MainActivity, the second launcher entry
            pref.putString("webServBaseUrl", backend.url());
            // The classify path on the same server.
            pref.putString("webCrackDBaseUrl", backend.url() + BackendServer.CRACKD_CLASSIFY_PATH);
            // what a device has and Robolectric doesn't: an installed app's signing certificate (a
            // rebuilt app's, not the release key) and a network with internet access
            PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            installed.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
            shadowOf(installed.signingInfo).setSignatures(new Signature[] {new Signature(new byte[] {1, 2, 3})});
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // Set on the active network, the one a connectivity check asks about.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);

            // setPackage limits the query to this app's manifest.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launch, 0);
            // Empty means the first launcher entry is taken.
            String wanted = System.getProperty("app.activity", "");
            ActivityInfo info = null;
            for (ResolveInfo entry : entries) {
                System.out.println("launcher entry: " + entry.activityInfo.name);
                String name = entry.activityInfo.name;
                // info == null keeps the first match; the loop goes on only to print every entry.
                // "MainActivity" matches "a.b.MainActivity" but not "a.b.OtherMainActivity".
                if (info == null && (wanted.isEmpty() || name.equals(wanted) || name.endsWith("." + wanted))) {
                    info = entry.activityInfo;
                }
            }
            if (info == null) {
                throw new IllegalStateException("no launcher activity '" + wanted + "' in the manifest");
            }
            System.out.println("application: " + app.getClass().getName() + ", backend: " + backend.url() + ", starting " + info.name);
            // The package is cleared and the class set, so the intent names one component and
            // keeps ACTION_MAIN and the launcher category.
            launch.setPackage(null).setClassName(app, info.name);
            // setup() runs the lifecycle up to resumed and visible.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
            // Both are needed: idleFor moves the main clock so delayed posts run, and sleep gives
            // network threads real time.
            for (int i = 0; i < 50; i++) { // 5 s: the main looper's clock and the background threads (network)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }

            // Simple class name for the file, e.g. "a.b.MainActivity" gives "MainActivity".
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            show(name, activity.getWindow().getDecorView());
            // A dialog has its own window outside the activity's decor view, so it is printed and
            // drawn on its own.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(name + "-dialog", dialog.getWindow().getDecorView());
            }
            // The activity this screen moved on to, if it started one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("finishing: " + activity.isFinishing() + ", next activity: " + (next == null ? "none" : next.getComponent()));
        } finally {
            // In finally, so a failed start still stops the server.
            backend.stop();
        }
    }

    /** Prints the shown texts of a window and writes its PNG. */
    private static void show(String name, View root) throws Exception {
        System.out.println("--- " + name + " shows:");
        printTexts(root);
        // At least 1 × 1: createBitmap throws for a zero size, which a view that was never laid
        // out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on the first run.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality value 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- written: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // A hidden view's subtree is skipped as well.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead, marked "(hint)".
            boolean hint = text.getText().length() == 0;
            CharSequence shown = hint ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + (hint ? " (hint): " : ": ") + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
