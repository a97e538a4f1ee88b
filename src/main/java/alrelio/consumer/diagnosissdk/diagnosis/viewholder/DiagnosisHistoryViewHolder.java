/*
 * Binds one past diagnosis run in a history list: a title line built from the run's type and age,
 * a status text and icon, and click handlers that pass the run's groups to a
 * DiagnosisHistoryListener. A run counts as fresh when its created date parses and
 * DiagnosisUtilsKt.isTimestampFresh accepts it with 72. Freshness and status 2 are forwarded as
 * the isDateFresh and isFailedTest arguments. When the featureParameter flag checked in bind is
 * set, the time moves to its own view and fresh runs get an action button.
 */
package alrelio.consumer.diagnosissdk.diagnosis.viewholder;

import static android.view.View.GONE;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.binding.DiagnosisHistoryBaseBinding;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisData;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisGroup;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.data.models.DiagnosisConfigEvent;
import alrelio.consumer.mirrortestsdk.util.DateTimeUtils;

public class DiagnosisHistoryViewHolder<C extends DiagnosisHistoryBaseBinding> extends AbstractBetterViewHolder<DiagnosisData, C> {

    public static final int layoutId = R.layout.serv_item_diagnosis_history;
    Context context;
    DiagnosisHistoryListener listener;
    /**
     * Reset on each bind in the flag branch and read by both click handlers; it holds failed codes
     * only for fresh runs with status 2.
     */
    ArrayList<String> selectedGroups;
    DiagnosisFeatureParameter featureParameter;
    HashMap<String, DiagnosisConfigEvent> configEvents;

    public DiagnosisHistoryViewHolder(C itemBinding, Context context, HashMap<String, DiagnosisConfigEvent> configEvents,
                                      DiagnosisFeatureParameter featureParameter, DiagnosisHistoryListener listener) {
        super(itemBinding);
        this.context = context;
        this.listener = listener;
        this.featureParameter = featureParameter;
        this.configEvents = configEvents;
    }

    /**
     * Both handlers rebuild the groups from the data and config events at click time and pass the
     * literal reason DiagnosisHistory.
     */
    private void onDetailsClicked(DiagnosisData data, boolean isDateFresh, View view) {
        listener.onRunAgainRequested(DiagnosisUtilsKt.buildDiagnosisGroups(data, configEvents),
                selectedGroups, "DiagnosisHistory", isDateFresh, data.getStatus() == 2);
    }

    private void onActionClicked(DiagnosisData data, boolean isDateFresh, View view) {
        listener.onExpertHelpRequested(DiagnosisUtilsKt.buildDiagnosisGroups(data, configEvents),
                selectedGroups, "DiagnosisHistory", isDateFresh, data.getStatus() == 2);
    }

    @Override
    public void bind(DiagnosisData item, int position) {

        // Returning early leaves the views as an earlier binding set them.
        if (item == null) {
            return;
        }

        String time = "";
        boolean isDateFresh = false;
        Date date = DiagnosisUtilsKt.parseCreatedDate(item);
        if (date != null) {
            time = DateTimeUtils.getTimeAgo(context, date.getTime());
            isDateFresh = DiagnosisUtilsKt.isTimestampFresh(date.getTime(), 72);
        }

        // The line reads title, " | ", time, or just the title when no date parsed.
        String separator = TextUtils.isEmpty(time) ? "" : " | ";
        String type = "";
        type = TextUtils.isEmpty(item.getType()) ? "" : item.getType().trim();
        // A recognised type is replaced by its localized title; otherwise the trimmed raw type is
        // shown.
        String bothTitle = buildDisplayTitle(type);
        if (!TextUtils.isEmpty(type)) {
            binding.typeAndDateText.setText(String.format("%s%s%s",
                    TextUtils.isEmpty(bothTitle) ? type : bothTitle, separator, time));
            binding.typeAndDateText.setVisibility(View.VISIBLE);
        } else {
            binding.typeAndDateText.setVisibility(GONE);
        }
        if(featureParameter.isMedion()) {
            // This branch overwrites the combined line set above with the title alone and shows
            // the time separately in dateText.
            type = TextUtils.isEmpty(bothTitle) ? type : bothTitle;
            binding.typeAndDateText.setText(type);
            binding.dateText.setVisibility(GONE);
            if (!TextUtils.isEmpty(time)) {
                binding.dateText.setText(time);
                binding.dateText.setVisibility(View.VISIBLE);
            }
            selectedGroups = new ArrayList<>();
            binding.button.setVisibility(GONE);
            if (isDateFresh) {
                // Only fresh runs with status 2 get failed codes, and the button label also
                // switches on status 2.
                if (item.getStatus() == 2) {
                    selectedGroups = DiagnosisUtilsKt.getFailedIrisCodes(item, configEvents);
                }
                binding.button.setText(item.getStatus() == 2 ?
                        context.getString(R.string.serv_book_repair_action_util) :
                        context.getString(R.string.serv_get_expert_help));
                binding.button.setVisibility(View.VISIBLE);
            } else {
                binding.button.setVisibility(GONE);
            }
        } else {
            binding.button.setVisibility(View.GONE);
            binding.dateText.setVisibility(View.GONE);
        }

        binding.statusText.setText(context.getString(DiagnosisUtilsKt.getStatusText(item.getStatus())));
        binding.imageView.setImageResource(DiagnosisUtilsKt.getStatusIcon(item.getStatus()));
        // Copied into an effectively final local so the lambdas can capture it.
        boolean finalDateIsFresh = isDateFresh;
        binding.historyLayout.setOnClickListener(view -> onDetailsClicked(item, finalDateIsFresh, view));
        binding.button.setOnClickListener(view -> onActionClicked(item, finalDateIsFresh, view));
    }

    /**
     * Matches lowercased substrings: "boot" or "remote" picks an origin prefix, and "custom" or
     * "full" picks the diagnosis type, with boot and custom checked first. For example, "Remote
     * Full" gives the remote string, a space, then the full-diagnosis string, while "boot" alone
     * gives an empty string.
     */
    public String buildDisplayTitle(String type) {
        int typeId = 0;
        int runWayId = 0;
        if (type.toLowerCase().contains("boot")) {
            runWayId = R.string.serv_boot_initiated;
        } else if (type.toLowerCase().contains("remote")) {
            runWayId = R.string.serv_remot_initiated;
        }
        if (type.toLowerCase().contains("custom")) {
            typeId = R.string.serv_custom_diagnosis;
        } else if (type.toLowerCase().contains("full")) {
            typeId = R.string.serv_full_diagnosis;
        }
        // No known diagnosis type: the caller falls back to the raw type text
        if (typeId == 0) {
            return "";
        }
        return runWayId != 0 ? context.getString(runWayId) + " " + context.getString(typeId) : context.getString(typeId);
    }

    /**
     * Both callbacks receive the same arguments; a tap on the row fires onRunAgainRequested and a
     * tap on the button fires onExpertHelpRequested.
     */
    public interface DiagnosisHistoryListener {
        void onRunAgainRequested(ArrayList<DiagnosisGroup> diagnosisGroups, ArrayList<String> selectedGroups,
                                 String reason, boolean isDateFresh, boolean isFailedTest);

        void onExpertHelpRequested(ArrayList<DiagnosisGroup> diagnosisGroups, ArrayList<String> selectedGroups,
                                   String reason, boolean isDateFresh, boolean isFailedTest);
    }
}
