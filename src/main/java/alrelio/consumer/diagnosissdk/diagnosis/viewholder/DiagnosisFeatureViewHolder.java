/*
 * Renders one diagnosis step row in a RecyclerView from a DiagnosisFeature wrapped in an
 * ItemEncapsulator. bind first collapses or restores the row and fills the name and icon. It then
 * maps the item's diagnosis state number to a fixed set of on/off choices, which the private
 * helpers apply to the instruction, skip, status text, status icon, progress and button views.
 * Clicks on the skip view and the button go to the DetectorCallbacks passed to the constructor.
 */
package alrelio.consumer.diagnosissdk.diagnosis.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.binding.BaseCompletionStepBinding;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.ui.callbacks.DetectorCallbacks;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator;

public class DiagnosisFeatureViewHolder extends AbstractBetterViewHolder<ItemEncapsulator,BaseCompletionStepBinding> {

    public static final int LAYOUT_ID = R.layout.serv_partial_diagnosis_with_button;

    /**
     * Same binding handed to the superclass; every helper below reads its views through this
     * field.
     */
    BaseCompletionStepBinding binding;
    private Context context;
    /**
     * Gets onDismiss from the skip view and onRetry from the button, and these are wired only in
     * state 1.
     */
    private DetectorCallbacks callback;

    public DiagnosisFeatureViewHolder(Context context, BaseCompletionStepBinding binding, DiagnosisFeatureParameter item, DetectorCallbacks callback) {
        super(binding);
        this.binding = binding;
        this.context = context;
        this.callback=callback;
    }


    private void onPrimaryClick(View v) {
        callback.onDismiss();

    }

    private void onSecondaryClick(View v) {
        callback.onRetry();
    }
    /**
     * Dims the icon and the name/status row to 20% opacity when inactive, and sets them back to
     * full opacity otherwise.
     */
    private void setActiveState(boolean isActive) {
        binding.ivFeatureIcon.setAlpha(isActive ? 1.0f : 0.2f);
        binding.rlFeatureNameStatus.setAlpha(!isActive ? 0.2f : 1.0f);
    }

    /**
     * Clears the text so only the drawable shows, then places the icon resource at the left of the
     * status view at its intrinsic size.
     */
    private void setStatusIcon(int icon) {
        binding.tvFeatureStatus.setText("");
        Drawable d = androidx.core.graphics.drawable.DrawableCompat.wrap(context.getResources().getDrawable(icon));
        binding.tvFeatureStatus.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }

    private void setProgressVisible(boolean shouldShow) {
        binding.llFeatureDetails.setVisibility(shouldShow ?View.VISIBLE : View.GONE);
    }

    /**
     * Visibility follows shouldShow alone. Text and colour are filled only when a status string
     * exists and the colour resource id is positive; otherwise the text is emptied so a reused row
     * shows no old status.
     */
    private void bindStatusText(boolean shouldShow, DiagnosisFeature item) {

        binding.tvCompletionHeaderBottom.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        if (shouldShow && !TextUtils.isEmpty(item.getStatusString()) && item.getStatusColor() > 0) {
            binding.tvCompletionHeaderBottom.setVisibility(View.VISIBLE);
            binding.tvCompletionHeaderBottom.setText(item.getStatusString());
            binding.tvCompletionHeaderBottom.setTextColor(ContextCompat.getColor(context, item.getStatusColor()));
        } else {
            binding.tvCompletionHeaderBottom.setText("");
        }

    }

    /**
     * Uses the same gate as bindStatusText, but shows the icon that DiagnosisUtilsKt.getStatusIcon
     * picks for the item's status instead of text.
     */
    private void bindStatusIcon(boolean shouldShow, DiagnosisFeature item) {

        binding.tvFeatureStatus.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        if (shouldShow && !TextUtils.isEmpty(item.getStatusString()) && item.getStatusColor() > 0) {
            binding.tvFeatureStatus.setVisibility(View.VISIBLE);
            setStatusIcon(DiagnosisUtilsKt.getStatusIcon(item.getStatus()));
        } else {
            binding.tvFeatureStatus.setText("");
        }

    }

    /**
     * When shouldShow is true, the view is shown only for a non-null, nonzero instruction resource
     * id. When it is false, the view is hidden and its old text stays in place.
     */
    private void bindInstruction(boolean shouldShow, DiagnosisFeature item) {

        binding.txtInstruction.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        if (shouldShow) {

            binding.txtInstruction.setVisibility((item.getInstructionId() == null || item.getInstructionId() == 0)
                    ? View.GONE : View.VISIBLE);

            binding.txtInstruction.setText((item.getInstructionId() == null || item.getInstructionId() == 0)
                    ? "" : context.getString(item.getInstructionId()));

        }
    }

    /**
     * A zero button id hides the button and clears its text even when shouldShow is true.
     */
    private void bindButton(boolean shouldShow, DiagnosisFeature item) {

        if (shouldShow && item.getButtonId()!=0) {
            binding.btnDone.setVisibility(View.VISIBLE);
            binding.btnDone.setText(context.getString(item.getButtonId()));
        } else {
            binding.btnDone.setVisibility(View.GONE);
            binding.btnDone.setText("");
        }

    }

    /**
     * The skip view needs both the state to allow it and the item to be skippable.
     */
    private void bindSkipView(boolean show, boolean isSkippable) {
        binding.tvFeatureSkip.setVisibility(
                (show && isSkippable)
                        ? View.VISIBLE
                        : View.GONE);
    }

    @Override
    public void bind(ItemEncapsulator object, int pos) {

        // The cast assumes the wrapper holds a DiagnosisFeature.
        DiagnosisFeature item = (DiagnosisFeature) object.getItem();
        // Hidden steps get zero-size layout params as well as GONE, so they take no space in the
        // list. Visible steps get full width and content height back, because the holder may be
        // reused from a hidden row.
        if(item.getDiagnosisConfigEvent().isHidden()){
            itemView.setVisibility(View.GONE);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));

        }else {
            itemView.setVisibility(View.VISIBLE);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            if (item != null) {
                if (!TextUtils.isEmpty(item.getDisplayName())) {
                    binding.tvFeatureName.setVisibility(View.VISIBLE);
                    binding.tvFeatureName.setText(item.getDisplayName());
                } else {
                    //hide feature name text view
                    binding.tvFeatureName.setVisibility(View.GONE);
                }
            }

            if (item.getIconId() != 0) {
                binding.ivFeatureIcon.setVisibility(View.VISIBLE);
                binding.ivFeatureIcon.setImageDrawable(ContextCompat.getDrawable(context, item.getIconId()));
            } else {
                //hide icon
                binding.ivFeatureIcon.setVisibility(View.GONE);
            }



            // Each state sets every helper explicitly so a reused row drops the previous item's
            // look. State 0 is dimmed and shows nothing extra; 1 shows instruction, skip, progress
            // and button; 2 shows instruction and progress; 4 shows instruction and status text; 5
            // shows only the status icon. Any other value, such as 3, leaves those views as the
            // last bind left them.
            switch (item.getDiagnosisStateType()) {
                case 0:

                    setActiveState(false);
                    bindInstruction(false, item);
                    bindSkipView(false, item.isSkip());
                    bindStatusText(false, item);
                    bindStatusIcon(false, item);
                    setProgressVisible(false);
                    bindButton(false, item);

                    break;

                case 1:
                    //progress visible
                    setActiveState(true);
                    bindInstruction(true, item);
                    bindSkipView(true, item.isSkip());
                    bindStatusText(false, item);
                    bindStatusIcon(false, item);
                    setProgressVisible(true);
                    bindButton(true, item);

                    // Listeners are attached only in this state; in every other state these views
                    // are hidden.
                    binding.tvFeatureSkip.setOnClickListener(view->{
                        onPrimaryClick(view);
                    });

                    binding.btnDone.setOnClickListener(view->{
                        onSecondaryClick(view);
                    });

                    break;

                case 2:

                    setActiveState(true);
                    bindInstruction(true, item);
                    bindSkipView(false, item.isSkip());
                    bindStatusText(false, item);
                    bindStatusIcon(false, item);
                    setProgressVisible(true);
                    bindButton(false, item);

                    break;

                case 4:

                    setActiveState(true);
                    bindInstruction(true, item);
                    bindSkipView(false, item.isSkip());
                    bindStatusText(true, item);
                    bindStatusIcon(false, item);
                    setProgressVisible(false);
                    bindButton(false, item);

                    break;
                case 5:

                    setActiveState(true);
                    bindInstruction(false, item);
                    bindSkipView(false, item.isSkip());
                    bindStatusText(false, item);
                    bindStatusIcon(true, item);
                    setProgressVisible(false);
                    bindButton(false, item);

            }
        }


    }

}
