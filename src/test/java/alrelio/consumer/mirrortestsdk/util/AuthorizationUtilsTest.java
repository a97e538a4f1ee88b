package alrelio.consumer.mirrortestsdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Codes typed or scanned by the user: the callers show "invalid code" for an empty result. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationUtilsTest {
    @Test
    public void base64CodesDecodeAndInvalidOnesGiveEmptyText() {
        // The spaces around the code are trimmed before decoding.
        assertEquals("a:b:c:d", AuthorizationUtils.base64Decode(" YTpiOmM6ZA== "));
        // Bad input gives empty text, not an exception.
        assertEquals("", AuthorizationUtils.base64Decode("not*base64!"));
    }
}
