package alrelio.consumer.mirrortestsdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import alrelio.consumer.mirrortestsdk.data.models.TempConsumer;

@RunWith(RobolectricTestRunner.class)
public class AlrelioPrefTest {
    /**
     * Each test method gets a new instance of this class, so this AlrelioPref is built once per
     * test.
     */
    private final AlrelioPref pref = new AlrelioPref(ApplicationProvider.getApplicationContext());

    @Test
    public void objectsAndListsRoundTripThroughGson() {
        TempConsumer consumer = new TempConsumer();
        consumer.setTempConsumerID(7);
        consumer.setTempAuth("auth");
        pref.putObject("consumer", consumer);
        // assertEquals relies on TempConsumer.equals, so this passes only if the Gson round trip
        // brings back both fields set above.
        assertEquals(consumer, pref.getObject("consumer", TempConsumer.class));

        List<String> keys = new ArrayList<>(List.of("a", "b"));
        pref.putListObject("keys", keys);
        // String.class is the element type, so the list comes back typed and is compared element
        // by element.
        assertEquals(keys, pref.getListObject("keys", String.class));

        pref.putObject("consumer", null);
        // A null put leaves nothing readable: the consumer stored above is gone.
        assertNull(pref.getObject("consumer", TempConsumer.class));
    }

    /** ConfigUtils writes "currentCountryData" with putObject and reads it with getInt. */
    @Test
    public void primitivesPutAsObjectsReadBackTyped() {
        pref.putObject("currentCountryData", 105);
        pref.putObject("currentCountryCode", "IN");
        assertEquals(105, pref.getInt("currentCountryData"));
        assertEquals("IN", pref.getString("currentCountryCode"));
    }

    @Test
    public void unreadableJsonGivesTheDefault() {
        // Same key as an object, but stored as text that Gson cannot parse.
        pref.putString("consumer", "{not json");
        TempConsumer fallback = new TempConsumer();
        // With a fallback given, unreadable JSON yields that fallback; the list reader has none
        // and yields null.
        assertEquals(fallback, pref.getObject("consumer", TempConsumer.class, fallback));
        assertNull(pref.getListObject("consumer", String.class));
    }
}
