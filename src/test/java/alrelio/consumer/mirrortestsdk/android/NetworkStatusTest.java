package alrelio.consumer.mirrortestsdk.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource pipeline: aapt's table, read by a first-commit class through the app's Context. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {
    /**
     * The online flag is static. Resetting it keeps an offline state from reaching later tests in
     * the same process.
     */
    @After
    public void backOnline() {
        NetworkStatus.setOnline(true);
    }

    @Test
    public void statusMessageComesFromTheAppResources() {
        Context context = ApplicationProvider.getApplicationContext();
        NetworkStatus.setOnline(false);
        // The offline text is read from the app's resources through the context. Online gives an
        // empty string, not null.
        assertEquals("You seem to be offline", NetworkStatus.getStatusMessage(context));
        NetworkStatus.setOnline(true);
        assertEquals("", NetworkStatus.getStatusMessage(context));
    }
}
