package alrelio.consumer.mirrortestsdk.common.adapters.genericadapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import java.util.List;

import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator;

/**
 * Builds a GenericRecyclerViewAdapter: rows of several layouts, each ItemEncapsulator's view type
 * choosing the binding and view holder that getViewHolder makes.
 */
public class GenericAdapterBuilder {

    final Context context;
    final GetViewHolder getViewHolder;
    List<ItemEncapsulator> items;
    boolean clickable;

    public GenericAdapterBuilder(Context context, GetViewHolder getViewHolder) {
        this.context = context;
        this.getViewHolder = getViewHolder;
    }

    public GenericAdapterBuilder setItems(List<ItemEncapsulator> items) {
        this.items = items;
        return this;
    }

    public GenericAdapterBuilder setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public GenericRecyclerViewAdapter buildRecyclerViewAdapter() {
        return new GenericRecyclerViewAdapter(this);
    }

    public interface GetViewHolder {
        ViewDataBinding getView(ViewGroup parent, int viewType);

        AbstractBetterViewHolder getViewHolder(ViewDataBinding binding, int viewType);
    }
}
