/*
 * Shows diagnosis results grouped under headings. Each row of the outer list holds a group name
 * and a nested list of that group's history entries. Each view holder builds its own
 * HistoryAdapter and its own non-scrolling vertical layout manager once. Binding then hands that
 * adapter a copy of the group's history data, so the nested list is refilled rather than rebuilt
 * as rows are recycled.
 */
package alrelio.consumer.diagnosissdk.diagnosis.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.binding.RecyclerTextBinding;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisGroup;

public class DiagnosisGroupAdapter extends RecyclerView.Adapter<DiagnosisGroupAdapter.GroupViewHolder> {

    private final List<DiagnosisGroup> groups;
    /**
     * Static, so each constructor call overwrites one value shared by every instance. Each view
     * holder reads it when it is built and passes it to its HistoryAdapter.
     */
    private static DiagnosisFeatureParameter featureParameter;

    DiagnosisGroupAdapter(List<DiagnosisGroup> groups, DiagnosisFeatureParameter featureParameter) {
        this.groups = groups;
        DiagnosisGroupAdapter.featureParameter = featureParameter;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        RecyclerTextBinding binding;
        final HistoryAdapter historyAdapter;
        final RecyclerView.LayoutManager layoutManager;

        /**
         * Runs once per created holder, so the nested adapter and layout manager live as long as
         * the holder and are reused for every group it is bound to.
         */
        public GroupViewHolder(RecyclerTextBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
            historyAdapter = new HistoryAdapter(itemView.getRoot().getContext(),featureParameter);
            // The override of canScrollVertically() returns false so the nested list itself does not scroll.
            layoutManager = new LinearLayoutManager(itemView.getRoot().getContext(), RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        DiagnosisGroup group = groups.get(position);
        holder.binding.label.setText(group.getGroupName());
        holder.binding.recyclerView.setVisibility(View.VISIBLE);
        // A copy of the group's list goes in; replaceItems clears the adapter's own list and
        // refills it from that copy.
        holder.historyAdapter.replaceItems(new ArrayList<>(group.getHistoryData()));
        holder.binding.recyclerView.setAdapter(holder.historyAdapter);
        holder.binding.recyclerView.setLayoutManager(holder.layoutManager);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerTextBinding v = DataBindingUtil.inflate(
                LayoutInflater.from(viewGroup.getContext()),
                R.layout.serv_item_diagnosis_group_result, viewGroup, false
        );
        return new GroupViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

}
