package alrelio.consumer.mirrortestsdk.common.adapters.genericadapters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator;

@RunWith(RobolectricTestRunner.class)
public class GenericRecyclerViewAdapterTest {
    /** DiagnosisActivity removes a row by building a new ItemEncapsulator for the same item. */
    @Test
    public void rowIsRemovedByAnEqualEncapsulatorAndListsAreAdded() {
        // The adapter works on this very list, as its size checked below shows, so it must be
        // mutable. List.of alone is not.
        List<ItemEncapsulator> rows = new ArrayList<>(List.of(new ItemEncapsulator(1, "gps"), new ItemEncapsulator(2, "gps")));
        GenericRecyclerViewAdapter adapter = new GenericAdapterBuilder(null, null).setItems(rows).buildRecyclerViewAdapter();

        // Removal by an equal, new instance relies on ItemEncapsulator's equals, not identity.
        adapter.removeItemFromList(new ItemEncapsulator(1, "gps"));
        assertEquals(1, adapter.getItemCount());
        // The row left is the one with 2, so equality includes that field, not just the name.
        assertEquals(2, adapter.getItemViewType(0));

        adapter.addItemsToList(List.of(new ItemEncapsulator(3, "wifi")));
        assertEquals(2, adapter.getItemCount());
        // rows is back to 2, so the adapter changed the list passed to setItems.
        assertEquals(2, rows.size());
    }
}
