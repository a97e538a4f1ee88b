package alrelio.consumer.diagnosissdk.diagnosis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;

/** The multi-touch round (feature 22) on a phone: two circles held at once. */
@RunWith(RobolectricTestRunner.class)
public class MultiTouchCheckActivityTest {

    private MultiTouchCheckActivity start() {
        return Robolectric.buildActivity(MultiTouchCheckActivity.class, MultiTouchCheckActivity.createIntent(
                ApplicationProvider.getApplicationContext(), new DiagnosisFeatureParameter())).setup().get();
    }

    /** Puts one finger on each of the first `fingers` circles the view placed. */
    @SuppressWarnings("unchecked")
    private static void hold(MultiTouchCheckActivity screen, int fingers) throws Exception {
        CircleView view = (CircleView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The private randomCenters field is read by reflection so that fingers land on the
        // circles the view really placed. A rename of that field breaks this helper. The list must
        // hold at least `fingers` entries.
        Field centres = CircleView.class.getDeclaredField("randomCenters");
        centres.setAccessible(true);
        List<PointF> circles = (List<PointF>) centres.get(view);
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids run from 0 to fingers - 1.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = circles.get(i).x;
            coords[i].y = circles.get(i).y;
            // The first finger is ACTION_DOWN. Each later one is ACTION_POINTER_DOWN with its
            // index shifted in: for i = 1 that is 5 | (1 << 8) = 0x105.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_POINTER_DOWN | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            // Each event carries the i + 1 fingers down so far. The arrays hold every finger, but
            // only that many entries are read.
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, i + 1,
                    properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void twoHeldFingersPass() throws Exception {
        MultiTouchCheckActivity screen = start();
        hold(screen, 2);
        // the check runs on a background task and posts its result to the main thread
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("status", -1));
    }

    /** One finger never completes the round: after 11 s the sheet asks, and No gives status 2. */
    @Test
    public void oneFingerFailsTheRound() throws Exception {
        MultiTouchCheckActivity screen = start();
        hold(screen, 1);
        // Twelve seconds passes the 11 s round. The screen stays open because the sheet waits for
        // an answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertFalse(screen.isFinishing());

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btnLeft).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("status", -1));
    }
}
