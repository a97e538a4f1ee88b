package alrelio.consumer.mirrortestsdk.common.adapters.genericadapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator;

/**
 * Adapter made by GenericAdapterBuilder. The list is the adapter's own copy; callers change it with
 * addItemsToList / removeItemFromList and then call notifyDataSetChanged.
 */
public class GenericRecyclerViewAdapter extends RecyclerView.Adapter<AbstractBetterViewHolder> {

    private final GenericAdapterBuilder builder;
    private final List<ItemEncapsulator> rows = new ArrayList<>();

    GenericRecyclerViewAdapter(GenericAdapterBuilder builder) {
        this.builder = builder;
        if (builder.items != null) {
            rows.addAll(builder.items);
        }
    }

    public void addItemsToList(List<ItemEncapsulator> items) {
        rows.addAll(items);
    }

    public void removeItemFromList(ItemEncapsulator item) {
        rows.remove(item);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getViewType();
    }

    @NonNull
    @Override
    public AbstractBetterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return builder.getViewHolder.getViewHolder(builder.getViewHolder.getView(parent, viewType), viewType);
    }

    /** The holders of this adapter's rows (DiagnosisActivity's) take the whole row, view type and item. */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull AbstractBetterViewHolder holder, int position) {
        holder.bind(rows.get(position), position);
        holder.itemView.setClickable(builder.clickable);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
