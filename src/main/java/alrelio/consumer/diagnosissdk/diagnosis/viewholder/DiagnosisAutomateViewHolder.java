/*
 * Binds one diagnosis feature row in a recycler list and decides which parts of the row show from
 * the feature's diagnosis state type. bind unwraps the DiagnosisFeature from the ItemEncapsulator.
 * It collapses the row to zero size when the feature's config event is hidden; otherwise it sets
 * the name and icon, then runs a fixed sequence of bind helpers with show flags chosen per state.
 * Most helpers set their views visible or gone on both paths, so a recycled holder does not keep
 * views from an earlier feature. Skip taps reach the DetectorCallbacks controller's onDismiss.
 */
package alrelio.consumer.diagnosissdk.diagnosis.viewholder;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.binding.DiagnosisAutomateBinding;
import alrelio.consumer.diagnosissdk.binding.InfoBaseBinding;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.diagnosis.model.info.EventInfo;
import alrelio.consumer.diagnosissdk.ui.callbacks.DetectorCallbacks;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator;
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericAdapterBuilder;
import alrelio.consumer.mirrortestsdk.common.adapters.genericadapters.SimpleGenericRecyclerViewAdapter;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.ConfigUtilsKt;

public class DiagnosisAutomateViewHolder extends AbstractBetterViewHolder<ItemEncapsulator, DiagnosisAutomateBinding> {

    public static final int layoutId = R.layout.serv_partial_diagnosis_automate;
    private Context context;
    DiagnosisAutomateBinding itemBinding;
    /**
     * Read only when the event list is built, through ConfigUtilsKt.getDiagnosisConfig.
     */
    private AlrelioPref pref;
    /**
     * Receives onDismiss from both skip-button handlers.
     */
    private DetectorCallbacks controller;


    public DiagnosisAutomateViewHolder(Context context, DiagnosisAutomateBinding itemBinding,
                                       DiagnosisFeatureParameter featureParameter, AlrelioPref pref,
                                       DetectorCallbacks controller) {
        super(itemBinding);
        this.itemBinding = itemBinding;
        this.context = context;
        this.pref = pref;
        this.controller = controller;
    }


    /**
     * Dims the main icon and the detail icon to 0.2 alpha when info is hidden and restores full
     * opacity otherwise; of the states handled in bind, only state type 0 passes false.
     */
    private void setIconsAlpha(boolean isInfoVisible) {
        float alpha = 0.2f;
        if (isInfoVisible) {
            alpha = 1;
        }
        itemBinding.iconImage.setAlpha(alpha);

        alpha = 0.2f;
        if (isInfoVisible) {
            alpha = 1;
        }
        itemBinding.detailIcon.setAlpha(alpha);
    }

    /**
     * Clears any text on statusIcon and draws the drawable at its left edge at intrinsic size;
     * DrawableCompat.wrap lets the drawable be tinted through the compat API.
     */
    private void setStatusIcon(int stateDrawable) {
        itemBinding.statusIcon.setText("");
        Drawable statusDrawable = context.getResources().getDrawable(stateDrawable);
        statusDrawable = DrawableCompat.wrap(statusDrawable);
        itemBinding.statusIcon.setCompoundDrawablesWithIntrinsicBounds(statusDrawable, null, null, null);
    }

    private void setInfoVisible(boolean visible) {
        itemBinding.infoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setDetailVisible(boolean visible) {
        itemBinding.detailLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When shown, builds a fresh vertical adapter of EventInfo rows from the feature and the
     * diagnosis config read from pref, and a null list hides the view; every state in bind passes
     * false, so the list stays hidden in all of them.
     */
    private void bindEventList(boolean show, DiagnosisFeature feature) {
        if (show && itemBinding.eventList != null) {
            final ArrayList<EventInfo> eventList;
            eventList = DiagnosisUtilsKt.getEventInfoList(feature, ConfigUtilsKt.getDiagnosisConfig(pref));
            if (eventList != null) {
                itemBinding.eventList.setVisibility(VISIBLE);
                itemBinding.eventList.setLayoutManager(new LinearLayoutManager(context));
                // Each EventInfo row gets a DiagnosisEventViewHolder built on its binding cast to
                // InfoBaseBinding.
                SimpleGenericRecyclerViewAdapter adapter = new SimpleGenericAdapterBuilder<>(context,
                        EventInfo.class,
                        DiagnosisEventViewHolder.LAYOUT_ID,
                        binding -> new DiagnosisEventViewHolder<>((InfoBaseBinding) binding))
                        .setItems(eventList)
                        .buildRecyclerViewAdapter();
                itemBinding.eventList.setAdapter(adapter);
            } else {
                itemBinding.eventList.setVisibility(GONE);
            }
        } else {
            itemBinding.eventList.setVisibility(GONE);
        }
    }

    /**
     * statusText is shown with its text and colour only when show is true and the status string
     * and colour are present; otherwise it is hidden.
     */
    private void bindStatusText(boolean show, DiagnosisFeature feature) {
        // Visibility is first set from show alone, then overridden by the branch below.
        itemBinding.statusText.setVisibility(show ? VISIBLE : GONE);
        if (show && !TextUtils.isEmpty(feature.getStatusString()) && feature.getStatusColor() != 0) {
            itemBinding.statusText.setVisibility(VISIBLE);
            itemBinding.statusText.setText(feature.getStatusString());
            // getStatusColor holds a colour resource id that is resolved here, and the guard above
            // treats zero as no colour.
            itemBinding.statusText.setTextColor(ContextCompat.getColor(context, feature.getStatusColor()));
        } else {
            itemBinding.statusText.setVisibility(GONE);
        }
    }

    /**
     * Uses the same guard as bindStatusText, a status string and a non-zero colour, even though it
     * only displays an icon that DiagnosisUtilsKt.getStatusIcon picks from the status; only state
     * type 5 passes true.
     */
    private void bindStatusIcon(boolean show, DiagnosisFeature feature) {
        itemBinding.statusIcon.setVisibility(show ? VISIBLE : GONE);
        itemBinding.statusIcon.setText("");
        if (show && !TextUtils.isEmpty(feature.getStatusString()) && feature.getStatusColor() != 0) {
            itemBinding.statusIcon.setVisibility(VISIBLE);
            setStatusIcon(DiagnosisUtilsKt.getStatusIcon(feature.getStatus()));
        } else {
            itemBinding.statusIcon.setVisibility(GONE);
        }
    }

    private void bindInstruction(boolean show, DiagnosisFeature feature) {
        itemBinding.instructionText.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            // A null or zero instruction id hides the text and blanks it; any other id is resolved
            // as a string resource.
            itemBinding.instructionText.setVisibility(feature.getInstructionId() == null || feature.getInstructionId() == 0 ? GONE : VISIBLE);
            itemBinding.instructionText.setText(feature.getInstructionId() == null || feature.getInstructionId() == 0 ? "" : context.getString(feature.getInstructionId()));
        } else {
            itemBinding.instructionText.setVisibility(GONE);
        }
    }

    /**
     * The text is prefixed with the serv_current_location string and a colon; when show is true
     * but the address is empty, the layout stays visible and only the text is hidden. Only state
     * type 4 passes true.
     */
    private void bindAddress(boolean show, DiagnosisFeature feature) {
        itemBinding.addressLayout.setVisibility(show ? VISIBLE : GONE);
        itemBinding.addressText.setVisibility(show ? VISIBLE : GONE);
        if (show && !TextUtils.isEmpty(feature.getConsumerAddress())) {
            itemBinding.addressText.setTextLocale(Locale.getDefault());
            itemBinding.addressText.setText(context.getString(R.string.serv_current_location) + ": " + feature.getConsumerAddress());
        } else {
            itemBinding.addressText.setVisibility(GONE);
        }
    }

    /**
     * Features with id 10, 14 or 35 show their instruction in state type 1; every other feature
     * hides it in that state.
     */
    private boolean isSpecialFeature(DiagnosisFeature feature) {
        return feature.getId() == 10 || feature.getId() == 14 || feature.getId() == 35;
    }

    /**
     * The error text shows only when show is true and the message is non-empty; only state type 4
     * passes true.
     */
    private void bindErrorMessage(boolean show, DiagnosisFeature feature) {
        itemBinding.errorText.setVisibility(show ? VISIBLE : GONE);
        if (show && !TextUtils.isEmpty(feature.getDiagnosisErrorMessage())) {
            itemBinding.errorText.setText(feature.getDiagnosisErrorMessage());
        } else {
            itemBinding.errorText.setVisibility(GONE);
        }
    }

    /**
     * Both skip handlers ignore the clicked view and make the same controller.onDismiss call.
     */
    private void onVolumeSkipClicked(View v) {
        controller.onDismiss();
    }

    private void onSkipClicked(View v) {
        controller.onDismiss();
    }

    /**
     * Only feature id 30 with show true takes over the detail area: it hides the error text and
     * volume layout and sets the image and instruction from the key counters. In every other case
     * it hides the volume image and skip button, which leaves bindSkipButton, called next, to
     * decide skip visibility for ids 14 and 35.
     */
    private void bindVolumeTest(boolean show, DiagnosisFeature feature) {
        if (feature.getId() == 30 && show) {
            itemBinding.volumeImage.setVisibility(show ? VISIBLE : GONE);
            itemBinding.detailLayout.setVisibility(VISIBLE);
            itemBinding.errorText.setVisibility(GONE);
            itemBinding.volumeLayout.setVisibility(GONE);
            itemBinding.instructionText.setVisibility(VISIBLE);

            int keyUp = feature.getKeyUp();
            int keyDown = feature.getKeyDown();

            // Branches are tried in order. keyUp 0 with keyDown 1 matches here first, so it shows
            // the low image and the volume-up prompt. keyUp 2 with keyDown 0 falls through to the
            // high image and the volume-down prompt. A pair such as keyUp 3 with keyDown 3 matches
            // nothing and leaves the earlier image and text in place.
            if (keyUp == 0 || keyDown == 2) {
                itemBinding.volumeImage.setImageResource(R.drawable.serv_volume_low);
                itemBinding.instructionText.setText(context.getString(R.string.serv_volume_up_test));
            } else if (keyUp == 1) {
                itemBinding.volumeImage.setImageResource(R.drawable.serv_volume_medium);
                itemBinding.instructionText.setText(context.getString(R.string.serv_volume_up_one_more_time));
            } else if (keyDown == 1) {
                itemBinding.volumeImage.setImageResource(R.drawable.serv_volume_medium);
                itemBinding.instructionText.setText(context.getString(R.string.serv_volume_down_one_more_time));
            } else if (keyUp == 2 || keyDown == 0) {
                itemBinding.volumeImage.setImageResource(R.drawable.serv_volume_high);
                itemBinding.instructionText.setText(context.getString(R.string.serv_volume_down_test));
            }
            // Here the skip button depends only on feature.isSkip, not on the state.
            itemBinding.skipButton.setVisibility(feature.isSkip() ? VISIBLE : View.GONE);
            itemBinding.skipButton.setOnClickListener(view -> onVolumeSkipClicked(view));
        } else {
            itemBinding.volumeImage.setVisibility(GONE);
            itemBinding.skipButton.setVisibility(GONE);
        }
    }

    /**
     * Acts only on ids 35 and 14, which show the button when isSkip and show are both true; all
     * other ids keep the visibility bindVolumeTest set just before.
     */
    private void bindSkipButton(boolean show, DiagnosisFeature feature) {
        if (feature.getId() == 35 || feature.getId() == 14) {
            itemBinding.skipButton.setVisibility(feature.isSkip() && show ? VISIBLE : GONE);
            itemBinding.skipButton.setOnClickListener(view -> onSkipClicked(view));
        }
    }

    @Override
    public void bind(ItemEncapsulator item, int position) {
        // The cast requires the encapsulated item to be a DiagnosisFeature.
        DiagnosisFeature feature = (DiagnosisFeature) item.getItem();
        // A hidden config event shrinks the row to 0 by 0 layout params so it takes no space in
        // the list.
        if (feature.getDiagnosisConfigEvent().isHidden()) {
            itemView.setVisibility(GONE);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            itemView.setVisibility(VISIBLE);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which restore full width and content
            // height when a previously collapsed holder is reused.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));

            if (feature != null && !TextUtils.isEmpty(feature.getDisplayName())) {
                itemBinding.displayNameText.setVisibility(VISIBLE);
                itemBinding.displayNameText.setText(feature.getDisplayName());
            } else {
                itemBinding.displayNameText.setVisibility(GONE);
            }
            // Icon id 0 means no icon.
            if (feature.getIconId() != 0) {
                itemBinding.iconImage.setVisibility(VISIBLE);
                itemBinding.iconImage.setImageDrawable(ContextCompat.getDrawable(context, feature.getIconId()));
            } else {
                itemBinding.iconImage.setVisibility(GONE);
            }

            // Each state type runs the same helper sequence with its own flags. Order matters:
            // bindVolumeTest and bindSkipButton both write skipButton and the later call wins, and
            // bindVolumeTest can override the instruction text and detail layout set earlier. Any
            // state type not listed here runs no helpers and keeps what the previous binding left.
            switch (feature.getDiagnosisStateType()) {
                // Everything below the name and icon is hidden and the icons are dimmed.
                case 0:
                    setIconsAlpha(false);
                    bindInstruction(false, feature);
                    bindStatusText(false, feature);
                    bindStatusIcon(false, feature);
                    setInfoVisible(false);
                    setDetailVisible(false);
                    bindEventList(false, feature);
                    bindAddress(false, feature);
                    bindErrorMessage(false, feature);
                    bindVolumeTest(false, feature);
                    bindSkipButton(false, feature);
                    break;
                // The detail area is shown, the instruction appears only for the listed feature
                // ids, and the volume test and skip button are active.
                case 1:
                    setIconsAlpha(true);
                    bindInstruction(isSpecialFeature(feature), feature);
                    bindStatusText(false, feature);
                    bindStatusIcon(false, feature);
                    setInfoVisible(true);
                    setDetailVisible(true);
                    bindEventList(false, feature);
                    bindAddress(false, feature);
                    bindErrorMessage(false, feature);
                    bindVolumeTest(true, feature);
                    bindSkipButton(true, feature);
                    break;
                // The instruction, status text, address and error message are shown, and the
                // detail area is hidden.
                case 4:
                    setIconsAlpha(true);
                    bindInstruction(true, feature);
                    bindStatusText(true, feature);
                    bindStatusIcon(false, feature);
                    setInfoVisible(true);
                    setDetailVisible(false);
                    bindEventList(false, feature);
                    bindAddress(true, feature);
                    bindErrorMessage(true, feature);
                    bindVolumeTest(false, feature);
                    bindSkipButton(false, feature);
                    break;
                // Like state type 1, except the instruction always shows and there is no volume
                // test.
                case 2:
                    setIconsAlpha(true);
                    bindInstruction(true, feature);
                    bindStatusText(false, feature);
                    bindStatusIcon(false, feature);
                    setInfoVisible(true);
                    setDetailVisible(true);
                    bindEventList(false, feature);
                    bindAddress(false, feature);
                    bindErrorMessage(false, feature);
                    bindVolumeTest(false, feature);
                    bindSkipButton(true, feature);
                    break;
                // Only the status icon shows besides the name and icon; info and detail are
                // hidden.
                case 5:
                    setIconsAlpha(true);
                    bindInstruction(false, feature);
                    bindStatusText(false, feature);
                    bindStatusIcon(true, feature);
                    setInfoVisible(false);
                    setDetailVisible(false);
                    bindEventList(false, feature);
                    bindAddress(false, feature);
                    bindErrorMessage(false, feature);
                    bindVolumeTest(false, feature);
                    bindSkipButton(false, feature);
                    break;
            }
        }
    }

}
