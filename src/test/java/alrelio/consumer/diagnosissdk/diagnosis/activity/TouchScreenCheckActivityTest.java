package alrelio.consumer.diagnosissdk.diagnosis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.diagnosis.custom.GridDrawView;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;

/** The touch grid (feature 21), started with the intent DiagnosisActivity builds. */
@RunWith(RobolectricTestRunner.class)
public class TouchScreenCheckActivityTest {
    private TouchScreenCheckActivity screen;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        // The SDK is set up before the activity is built and cleared in tearDown, so no test
        // starts with another test's setup.
        Alrelio.init(app, "SamsungMembers", false).build();
        screen = Robolectric.buildActivity(TouchScreenCheckActivity.class,
                TouchScreenCheckActivity.createIntent(app, new DiagnosisFeatureParameter())).setup().get();
    }

    @After
    public void tearDown() {
        Alrelio.clear();
    }

    /** A finger drawn across every row of the grid marks all grey cells: status 1. */
    @Test
    public void swipingEveryCellPasses() {
        GridDrawView grid = (GridDrawView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The grid is 11 columns by 15 rows, 165 cells. On a 1100 × 1500 px view each cell is 100
        // × 100 px.
        float cellWidth = grid.getWidth() / 11f, cellHeight = grid.getHeight() / 15f;
        long down = SystemClock.uptimeMillis();
        // Every point is a cell centre, (index + 0.5) × cell size, so no touch lands on a border
        // between two cells.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cellWidth / 2, cellHeight / 2, 0));
        for (int row = 0; row < 15; row++) {
            for (int column = 0; column < 11; column++) {
                // All moves share the one down time, so the 165 moves form a single unbroken
                // gesture.
                grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        (column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, 0));
            }
        }
        // One draw into an off-screen bitmap of the view's size runs before the result is read.
        // The assertions below expect the completion to be seen by then.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("status", -1));
    }

    /** No touch for 5 s opens the "swipe grey boxes?" sheet; answering No gives status 2. */
    @Test
    public void idleTimeoutAndNoFails() {
        // Six seconds of main-looper time passes the 5 s idle limit with a second to spare, and no
        // real time is slept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        View no = sheet.findViewById(R.id.btnLeft);
        no.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("status", -1));
    }

    /** One cell touched, then the system cancels the gesture over a grey cell many times: nothing new is marked, so the test does not pass. */
    @Test
    public void cancelledGesturesDoNotPass() {
        GridDrawView grid = (GridDrawView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        float cellWidth = grid.getWidth() / 11f, cellHeight = grid.getHeight() / 15f;
        long down = SystemClock.uptimeMillis();
        // The down lands in column 1 of row 0. Each cancel reports column 1 of row 1, a cell the
        // finger never moved into.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1.5f * cellWidth, cellHeight / 2, 0));
        // more cancels than the grid has cells to touch (165 - 48 left out)
        for (int i = 0; i < 165; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL,
                    1.5f * cellWidth, 1.5f * cellHeight, 0));
        }
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        // Posted tasks run before the check, so a finish that was merely queued would still show
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
    }
}
