package alrelio.consumer.mirrortestsdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlrelioDialogTest {
    /** The upload-failed dialog: a button reports its click, and with(context).dismiss() closes it. */
    @Test
    public void buttonsReachTheListenerAndTheSharedInstanceClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // with(activity) gives one shared instance. These setters, the dismiss in the listener and
        // show() below all act on the same dialog.
        AlrelioDialog.with(activity).setDescription("Upload failed").setButtonOneText("Retry").setButtonTwoText("OK")
                .setClickListener(new AlrelioDialogClick() {
                    @Override public void buttonOneClick(Dialog dialogInstance) {
                        clicks.add("one");
                        // Dismisses through the shared instance, not through dialogInstance.
                        AlrelioDialog.with(activity).dismiss();
                    }

                    @Override public void buttonTwoClick(Dialog dialogInstance) {
                        clicks.add("two");
                    }
                });
        AlrelioDialog.with(activity).show();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Button one sits on the positive button. The click handler is delivered through the main
        // looper, hence idle() before checking.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("one"), clicks);
        assertFalse(dialog.isShowing());
        // Releases the shared instance so it does not outlive this test.
        AlrelioDialog.clear();
    }
}
