/*
 * Binds one instruction string to a step row. Non-empty text is turned from HTML into styled text
 * by WordUtils and set on tvStep, while empty or null text hides tvStep.
 */
package alrelio.consumer.mirrortestsdk.crackdetection.intro;

import android.text.TextUtils;
import android.view.View;

import alrelio.consumer.mirrortestsdk.R;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.databinding.StepBinding;
import alrelio.consumer.mirrortestsdk.util.WordUtils;

public class InstructionViewHolder<C extends StepBinding> extends AbstractBetterViewHolder<String, C> {

    /**
     * Row layout that CrackScreenIntroActivity passes to the adapter builder along with this
     * holder's constructor.
     */
    public static final int layoutId = R.layout.serv_item_intro;


    public InstructionViewHolder(C binding) {
        super(binding);
    }


    @Override
    public void bind(String data, int position) {
        if (!TextUtils.isEmpty(data))
            binding.tvStep.setText(WordUtils.fromHtml(data));
        else
            binding.tvStep.setVisibility(View.GONE);

    }
}
