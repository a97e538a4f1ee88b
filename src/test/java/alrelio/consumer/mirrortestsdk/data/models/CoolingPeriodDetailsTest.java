package alrelio.consumer.mirrortestsdk.data.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** CoolingPeriodDetails reads its steps inline from its own parcel, so each Step must read what it wrote. */
@RunWith(RobolectricTestRunner.class)
public class CoolingPeriodDetailsTest {
    @Test
    public void stepsSurviveTheParcelRoundTrip() {
        // The second step has a null text, so Step must write and read a null string in place.
        CoolingPeriodDetails details = new CoolingPeriodDetails("OK", "Steps",
                List.of(new Step("1.", "Switch off"), new Step("2.", null)), "Cooling", "Wait");
        Parcel parcel = Parcel.obtain();
        details.writeToParcel(parcel, 0);
        // Rewind first: writing leaves the position at the end, where the reader would find
        // nothing.
        parcel.setDataPosition(0);
        assertEquals(details, CoolingPeriodDetails.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
