package alrelio.consumer.mirrortestsdk.common.adapters.genericadapters;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

import java.util.List;

import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;

/**
 * Builds a SimpleGenericRecyclerViewAdapter: one row layout, items of one type T, each row bound by
 * the view holder that getViewHolder makes from the row's binding B.
 */
public class SimpleGenericAdapterBuilder<T, B extends ViewDataBinding> {

    final Context context;
    final Class<T> itemClass;
    final int layoutId;
    final GetViewHolder<? extends AbstractBetterViewHolder, B> getViewHolder;
    List<T> items;
    boolean clickable;
    boolean selectable;
    boolean singleSelection;
    int maxSelection;
    OnItemClicked<Object> onItemClicked;

    public SimpleGenericAdapterBuilder(Context context, Class<T> itemClass, @LayoutRes int layoutId,
                                       GetViewHolder<? extends AbstractBetterViewHolder, B> getViewHolder) {
        this.context = context;
        this.itemClass = itemClass;
        this.layoutId = layoutId;
        this.getViewHolder = getViewHolder;
    }

    public SimpleGenericAdapterBuilder<T, B> setItems(List<T> items) {
        this.items = items;
        return this;
    }

    /** Rows answer taps; the tapped row's position and item go to setOnItemClicked's listener. */
    public SimpleGenericAdapterBuilder<T, B> setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /** Taps also select rows (see setSingleSelection and setMaxSelection). */
    public SimpleGenericAdapterBuilder<T, B> setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public SimpleGenericAdapterBuilder<T, B> setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
        return this;
    }

    public SimpleGenericAdapterBuilder<T, B> setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
        return this;
    }

    @SuppressWarnings("unchecked")
    public SimpleGenericAdapterBuilder<T, B> setOnItemClicked(OnItemClicked<?> onItemClicked) {
        this.onItemClicked = (OnItemClicked<Object>) onItemClicked;
        return this;
    }

    public SimpleGenericRecyclerViewAdapter<T, B> buildRecyclerViewAdapter() {
        return new SimpleGenericRecyclerViewAdapter<>(this);
    }

    public interface GetViewHolder<VH extends AbstractBetterViewHolder, B extends ViewDataBinding> {
        VH getViewHolder(B binding);
    }

    public interface OnItemClicked<I> {
        void onItemClicked(int position, I item);
    }
}
