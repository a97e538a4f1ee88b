package alrelio.consumer.mirrortestsdk.common.adapters;

import java.util.Objects;

/**
 * One row of a generic adapter: the item and its view type (the generic adapters use the row's
 * layout id). Two rows are equal when both type and item are equal, so a row can be removed by
 * building a new one for the same item.
 */
public class ItemEncapsulator {
    private final int viewType;
    private final Object item;

    public ItemEncapsulator(int viewType, Object item) {
        this.viewType = viewType;
        this.item = item;
    }

    public int getViewType() {
        return viewType;
    }

    public Object getItem() {
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemEncapsulator)) return false;
        ItemEncapsulator that = (ItemEncapsulator) o;
        return viewType == that.viewType && Objects.equals(item, that.item);
    }

    @Override
    public int hashCode() {
        return Objects.hash(viewType, item);
    }
}
