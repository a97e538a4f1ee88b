package alrelio.consumer.diagnosissdk.diagnosis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import alrelio.consumer.diagnosissdk.R;

/** The dead-pixel screen (feature 23) shows its colour sequence for 10 s, then returns RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseBlankScreenTest {
    @Test
    public void showsTheColoursThenReturnsOk() {
        DiagnoseBlankScreen screen = Robolectric.buildActivity(DiagnoseBlankScreen.class).setup().get();

        // At 2.1 s the background is expected to be yellow and the screen still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        int colour = ((ColorDrawable) screen.findViewById(R.id.lrDiagnoseBlankScreen).getBackground()).getColor();
        assertEquals(ContextCompat.getColor(screen, R.color.serv_yellow), colour);
        assertFalse(screen.isFinishing());

        // 2.1 s plus 9 s gives 11.1 s, past the 10 s sequence.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
