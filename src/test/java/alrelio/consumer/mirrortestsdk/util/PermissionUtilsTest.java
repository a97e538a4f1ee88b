package alrelio.consumer.mirrortestsdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * A new activity per test, so no earlier request shows up as the last one.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final AtomicInteger runs = new AtomicInteger();

    @Test
    public void grantedPermissionRunsAtOnce() {
        // Granted on the application's shadow, which the activity's permission check reads.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(CAMERA);
        PermissionUtils.checkPermissionInRun(activity, CAMERA, runs::incrementAndGet);
        assertEquals(1, runs.get());
        // Nothing was asked: the action ran without a request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionIsAskedForAndRunsOnceTheUserGrantsIt() {
        PermissionUtils.checkPermissionInRun(activity, CAMERA, runs::incrementAndGet);
        // Nothing runs until the result comes back.
        assertEquals(0, runs.get());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(CAMERA, request.requestedPermissions);

        // Also granted in the shadow, so a recheck of the permission finds it granted, matching
        // the result below.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(CAMERA);
        // The same request code routes the result to the action that waited.
        activity.onRequestPermissionsResult(request.requestCode, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, runs.get());
    }

    @Test
    public void onResumeAsksOnlyOnceAfterARefusal() {
        PermissionUtils.checkPermissionInOnResume(activity, CAMERA, runs::incrementAndGet);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});

        // A later resume, as after coming back to the screen.
        PermissionUtils.checkPermissionInOnResume(activity, CAMERA, runs::incrementAndGet);
        // Same request object: no second request was made after the refusal.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, runs.get());
    }

    /** A button's ask counts for the check on resume, which still asks for what was not asked. */
    @Test
    public void onResumeSkipsWhatAButtonAskedButAsksTheRest() {
        // The ask comes from a button, through checkPermissionInRun.
        PermissionUtils.checkPermissionInRun(activity, CAMERA, runs::incrementAndGet);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});

        PermissionUtils.checkPermissionInOnResume(activity, CAMERA, runs::incrementAndGet);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        String[] cameraAndPhone = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        // READ_PHONE_STATE was never asked, so a request goes out for both, camera included.
        PermissionUtils.checkPermissionInOnResume(activity, cameraAndPhone, runs::incrementAndGet);
        assertArrayEquals(cameraAndPhone, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
