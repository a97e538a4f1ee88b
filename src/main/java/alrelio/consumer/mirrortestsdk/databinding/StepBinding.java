package alrelio.consumer.mirrortestsdk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * One instruction row.
 */
public abstract class StepBinding extends ViewDataBinding {
    public final TextView tvStep;

    /**
     * localFieldCount is 0 from the Impl, since nothing is observed.
     */
    protected StepBinding(Object bindingComponent, View root, int localFieldCount, TextView tvStep) {
        super(bindingComponent, root, localFieldCount);
        this.tvStep = tvStep;
    }
}
