/*
 * Abstract view holder for a completion-step layout. It extends ViewDataBinding and exposes the
 * button, icon, layouts and text views that a subclass pulls out of the inflated view tree. A
 * subclass resolves each view and hands it in through the protected constructor, which assigns the
 * public final fields that callers read directly.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseCompletionStepBinding extends ViewDataBinding {

    public final Button btnDone;

    public final ImageView ivFeatureIcon;

    public final LinearLayout llFeatureDetails;
    public final RelativeLayout rlFeatureNameStatus;
    public final TextView tvCompletionHeaderBottom;
    public final TextView tvFeatureName;
    public final TextView tvFeatureSkip;
    public final TextView tvFeatureStatus;

    /**
     * Takes the layout's views in a fixed parameter order, which CompletionStepBinding's casts
     * must follow. bindingComponent, root and localFieldCount go straight to ViewDataBinding.
     */
    protected BaseCompletionStepBinding(Object bindingComponent, View root, int localFieldCount, Button btnDone, ImageView ivFeatureIcon, LinearLayout llFeatureDetails, LinearLayout llInfoDetails, RelativeLayout rlFeatureIconSkip, RelativeLayout rlFeatureNameStatus, TextView tvCompletionHeaderBottom, TextView tvFeatureName, TextView tvFeatureSkip, TextView tvFeatureStatus, TextView txtInstruction, View vFeatureStatus) {
        super(bindingComponent, root, localFieldCount);
        this.btnDone = btnDone;
        this.ivFeatureIcon = ivFeatureIcon;
        this.llFeatureDetails = llFeatureDetails;
        this.rlFeatureNameStatus = rlFeatureNameStatus;
        this.tvCompletionHeaderBottom = tvCompletionHeaderBottom;
        this.tvFeatureName = tvFeatureName;
        this.tvFeatureSkip = tvFeatureSkip;
        this.tvFeatureStatus = tvFeatureStatus;
        this.txtInstruction = txtInstruction;

    }

    public final TextView txtInstruction;
}
