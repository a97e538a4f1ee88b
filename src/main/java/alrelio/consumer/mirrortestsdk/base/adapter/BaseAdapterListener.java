/*
 * Declares what an adapter can ask of its owner: a click callback given the position and the item
 * itself, the item count and the item list.
 */
package alrelio.consumer.mirrortestsdk.base.adapter;

import java.util.List;

public interface BaseAdapterListener<T, C> {
    void onItemClicked(int adapterPosition, T modelPosition);

    int getItemCount();

    List<T> getItems();
}
