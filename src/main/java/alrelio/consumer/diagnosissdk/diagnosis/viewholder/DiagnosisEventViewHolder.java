/*
 * Shows one EventInfo as a name/value pair in a list row by writing both strings into the text
 * views of the binding given at construction.
 */
package alrelio.consumer.diagnosissdk.diagnosis.viewholder;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.binding.InfoBaseBinding;
import alrelio.consumer.diagnosissdk.diagnosis.model.info.EventInfo;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;

public class DiagnosisEventViewHolder<C extends InfoBaseBinding> extends AbstractBetterViewHolder<EventInfo, C> {

    /**
     * Layout resource paired with this holder.
     */
    public static final int LAYOUT_ID = R.layout.serv_item_event_info;

    public DiagnosisEventViewHolder(C binding) {
        super(binding);
    }

    @Override
    public void bind(EventInfo object, int pos){

        binding.nameText.setText(object.getName());
        binding.valueText.setText(object.getValue());
    }
}
