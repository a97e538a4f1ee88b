/*
 * Shows a list of diagnosed features, each row with a name, a status icon and text, and an
 * expandable list of the feature's events. replaceItems swaps in a new data set. Binding resolves
 * each status through DiagnosisUtilsKt into icon, text and colour resources, and wires a click on
 * the row to toggle a nested EventInfoAdapter list. The expanded state is kept on each HistoryData
 * item, so it survives scrolling and rebinding.
 */
package alrelio.consumer.diagnosissdk.diagnosis.result;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.binding.DiagnosisFeatureBaseBinding;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.HistoryData;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter; replaceItems copies into it, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final List<HistoryData> historyData = new ArrayList<>();

    HistoryAdapter(Context context, DiagnosisFeatureParameter featureParameter) {
        this.context = context;
    }

    /**
     * Clears, then copies, then redraws every row through notifyDataSetChanged; an empty list
     * leaves no rows.
     */
    void replaceItems(ArrayList<HistoryData> data) {
        historyData.clear();
        historyData.addAll(data);
        notifyDataSetChanged();
    }

    private void bindStatus(HistoryViewHolder holder, Integer status) {
        applyStatusStyle(holder, DiagnosisUtilsKt.getStatusIcon(status), DiagnosisUtilsKt.getStatusText(status),
                DiagnosisUtilsKt.getStatusColor(status));
    }

    private void applyStatusStyle(HistoryViewHolder holder, int drawableRes, int textRes, int colorRes) {
        // Set to a single space first, so if the drawable fails to load, the row shows blank
        // status text.
        holder.binding.featureResult.setText(" ");
        Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);
        if (drawable != null) {
            Drawable wrapped = DrawableCompat.wrap(drawable);
            holder.binding.featureIcon.setImageDrawable(wrapped);
            holder.binding.featureResult.setText(context.getString(textRes));
            holder.binding.featureResult.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }

    public void bindHistoryItem(HistoryViewHolder holder, HistoryData item) {
        holder.binding.featureName.setText(item.getName());
        bindStatus(holder, item.getStatus());
        // Expanded rows show the event list with the chevron at -90 degrees; collapsed rows hide
        // the list with the chevron at 90.
        holder.binding.eventList.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        holder.binding.chevronIcon.setRotation(item.isExpanded() ? -90f : 90f);
        if (item.getEventData() != null && item.getEventData().size() > 0) {
            holder.binding.chevronIcon.setVisibility(View.VISIBLE);
            EventInfoAdapter adapter = new EventInfoAdapter(item.getEventData());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.binding.eventList.setLayoutManager(layoutManager);
            holder.binding.eventList.setAdapter(adapter);
            // The click flips the views first and the flag after, reading the old flag. Example: a
            // collapsed item rotates to -90, shows its events, and then becomes expanded.
            holder.binding.rootLayout.setOnClickListener(v -> {
                holder.binding.chevronIcon.setRotation(item.isExpanded() ? 90f : -90f);
                holder.binding.eventList.setVisibility(item.isExpanded() ? View.GONE : View.VISIBLE);
                item.setExpanded(!item.isExpanded());
            });
        } else {
            // Without events, the chevron is INVISIBLE so the row layout keeps its space. The
            // listener and adapter are cleared so a recycled holder keeps nothing from a previous
            // item.
            holder.binding.chevronIcon.setVisibility(View.INVISIBLE);
            holder.binding.rootLayout.setOnClickListener(null);
            holder.binding.eventList.setAdapter(null);
        }
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        DiagnosisFeatureBaseBinding binding;

        public HistoryViewHolder(DiagnosisFeatureBaseBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int i) {
        bindHistoryItem(holder, historyData.get(i));
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        DiagnosisFeatureBaseBinding v = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.getContext()),
                R.layout.serv_item_diagnosis_result, viewGroup, false
        );
        return new HistoryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return historyData.size();
    }

}
