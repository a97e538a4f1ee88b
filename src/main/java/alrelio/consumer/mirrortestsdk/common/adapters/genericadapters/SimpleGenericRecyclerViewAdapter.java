package alrelio.consumer.mirrortestsdk.common.adapters.genericadapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;

/**
 * Adapter made by SimpleGenericAdapterBuilder. Rows are kept as ItemEncapsulators so that a filtered
 * list can be shown with publishResults.
 */
public class SimpleGenericRecyclerViewAdapter<T, B extends ViewDataBinding>
        extends RecyclerView.Adapter<AbstractBetterViewHolder> {

    private final SimpleGenericAdapterBuilder<T, B> builder;
    private final List<ItemEncapsulator> rows = new ArrayList<>();
    private final Set<Object> selectedItems = new LinkedHashSet<>();

    SimpleGenericRecyclerViewAdapter(SimpleGenericAdapterBuilder<T, B> builder) {
        this.builder = builder;
        if (builder.items != null) {
            for (T item : builder.items) {
                rows.add(ActivityUtils.getItemEncapsulatorFromObject(item));
            }
        }
    }

    /** Shows rows instead of the current ones (e.g. the result of a search). */
    public void publishResults(List<ItemEncapsulator> results) {
        rows.clear();
        if (results != null) {
            rows.addAll(results);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public AbstractBetterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), builder.layoutId, parent, false);
        return builder.getViewHolder.getViewHolder(binding);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull AbstractBetterViewHolder holder, int position) {
        Object item = rows.get(position).getItem();
        holder.bind(item, position);
        holder.itemView.setClickable(builder.clickable);
        holder.itemView.setSelected(selectedItems.contains(item));
        holder.itemView.setOnClickListener(builder.clickable ? v -> onRowClicked(holder.getAdapterPosition()) : null);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    private void onRowClicked(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        Object item = rows.get(position).getItem();
        if (builder.selectable) {
            toggleSelection(item);
        }
        if (builder.onItemClicked != null) {
            builder.onItemClicked.onItemClicked(position, item);
        }
    }

    /** Single selection keeps only the tapped row; otherwise at most maxSelection rows (0: no limit). */
    private void toggleSelection(Object item) {
        if (selectedItems.remove(item)) {
            notifyDataSetChanged();
            return;
        }
        if (builder.singleSelection) {
            selectedItems.clear();
        } else if (builder.maxSelection > 0 && selectedItems.size() >= builder.maxSelection) {
            return;
        }
        selectedItems.add(item);
        notifyDataSetChanged();
    }
}
