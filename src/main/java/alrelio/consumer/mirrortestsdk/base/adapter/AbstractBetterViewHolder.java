/*
 * A RecyclerView view holder that wraps a data-binding object, uses the binding's root as the item
 * view, and leaves binding an item of type T to subclasses.
 */
package alrelio.consumer.mirrortestsdk.base.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractBetterViewHolder<T, C extends ViewDataBinding> extends RecyclerView.ViewHolder {

    protected C binding;
    int currentPosition;

    protected AbstractBetterViewHolder(C binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public abstract void bind(T item, int pos);

    /**
     * This form passes currentPosition as the position argument and drops pos, so subclasses only
     * implement the two-argument bind.
     */
    public void bind(T item, int pos, int currentPosition) {
        bind(item, currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
