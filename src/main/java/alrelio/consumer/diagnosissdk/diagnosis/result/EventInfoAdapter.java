/*
 * Lists a feature's event details as name and value rows, each inflated from serv_item_event_info.
 * Entries with nothing to show stay in the list but are collapsed to zero size, so adapter
 * positions still match the events list one to one.
 */
package alrelio.consumer.diagnosissdk.diagnosis.result;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.binding.InfoBaseBinding;
import alrelio.consumer.diagnosissdk.diagnosis.model.info.EventInfo;

public class EventInfoAdapter extends RecyclerView.Adapter<EventInfoAdapter.EventInfoViewHolder> {

    private final ArrayList<EventInfo> events;

    EventInfoAdapter(ArrayList<EventInfo> events) {
        this.events = events;
    }

    class EventInfoViewHolder extends RecyclerView.ViewHolder {

        InfoBaseBinding binding;

        EventInfoViewHolder(InfoBaseBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }

    @Override
    public void onBindViewHolder(EventInfoViewHolder holder, int i) {
        EventInfo eventInfo = events.get(i);
        // Rows without a name, or without any value to show, are collapsed
        if ((TextUtils.isEmpty(eventInfo.getName()) ||
                (TextUtils.isEmpty(eventInfo.getValue()) && eventInfo.getResource() == 0))) {
            holder.itemView.setVisibility(View.GONE);
            // The row is both hidden and given a 0 by 0 size. Example: name "Speed", an empty
            // value and resource 0 give a collapsed row, and so does an empty name whatever the
            // value.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            // Holders are recycled, so a row collapsed for an earlier event gets its visibility
            // and its full-width, content-height size restored here.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder.binding.nameText.setText(eventInfo.getName());
            holder.binding.valueText.setText(eventInfo.getValue());
            // A nonzero resource id takes precedence: the string it names replaces the raw value.
            // So name "Speed", value "x" and a resource id together show the resource's text, not
            // "x".
            if (eventInfo.getResource() != 0) {
                holder.binding.valueText.setText(holder.binding.getRoot().getContext().getString(eventInfo.getResource()));
            }
        }
    }

    @Override
    public EventInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        InfoBaseBinding v = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.getContext()),
                R.layout.serv_item_event_info, viewGroup, false
        );
        return new EventInfoViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
