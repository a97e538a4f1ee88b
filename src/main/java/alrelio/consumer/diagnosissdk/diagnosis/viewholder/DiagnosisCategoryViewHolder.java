/*
 * Binds one selectable diagnosis feature row. The name is the config event's display name when
 * present, otherwise the feature name or an empty string. A checkbox, shown only if the holder was
 * built with showCheckBox, mirrors the feature's checked flag and writes changes back to it.
 * Tapping anywhere on the row toggles the checkbox.
 */
package alrelio.consumer.diagnosissdk.diagnosis.viewholder;

import android.text.TextUtils;
import android.view.View;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.binding.AbstractFeatureBinding;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;

public class DiagnosisCategoryViewHolder<C extends AbstractFeatureBinding> extends AbstractBetterViewHolder<DiagnosisFeature, C> {

    public static final int layoutId = R.layout.serv_item_diagnosis_category;
    private boolean showCheckbox;

    public DiagnosisCategoryViewHolder(C itemBinding, boolean showCheckBox) {
        super(itemBinding);
        this.showCheckbox = showCheckBox;
    }

    private void onRowClicked(View view) {
        binding.featureCheckBox.toggle();
    }

    @Override
    public void bind(DiagnosisFeature item, int position) {
        if (item.getDiagnosisConfigEvent() != null && !TextUtils.isEmpty(item.getDiagnosisConfigEvent().getDisplayName())) {
            binding.featureName.setText(item.getDiagnosisConfigEvent().getDisplayName());
        } else {
            binding.featureName.setText(!TextUtils.isEmpty(item.getFeaturName()) ? item.getFeaturName() : "");
        }
        binding.featureCheckBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        // The listener is cleared before setChecked so that restoring a recycled row's state does
        // not write into the previously bound item.
        binding.featureCheckBox.setOnCheckedChangeListener(null);
        binding.featureCheckBox.setChecked(item.isChecked());
        // The listener copies isChecked into the item's stored flag, so the flag always follows
        // the checkbox.
        binding.featureCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> item.setChecked(isChecked));
        binding.featureLayout.setOnClickListener(view -> onRowClicked(view));
    }
}
