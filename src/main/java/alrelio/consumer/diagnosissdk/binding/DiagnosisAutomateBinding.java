package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fields of an automatic step row (icon, status, details, event list, address, volume). Subclasses pass views in the constructor's parameter order.
 */
public abstract class DiagnosisAutomateBinding extends ViewDataBinding {
    /**
     * Field names differ from the view ids: detailIcon is rlfeatureNameStatus, statusIcon is
     * tvFeatureStatus, statusText is tvCompletionHeaderBottom, addressLayout is vfeatureStatus and
     * volumeLayout is llFeatureLoader.
     */
    public final ImageView iconImage;
    public final RelativeLayout detailIcon;
    public final TextView statusIcon;
    public final LinearLayout infoLayout;
    public final LinearLayout detailLayout;
    public final RecyclerView eventList;
    public final TextView statusText;
    public final TextView instructionText;
    public final TextView addressText;
    public final View addressLayout;
    public final TextView errorText;
    public final ImageView volumeImage;
    public final LinearLayout volumeLayout;
    public final TextView skipButton;
    public final TextView displayNameText;

    /**
     * Arguments are positional and many share a type; there are seven TextViews alone. A swapped
     * argument still compiles and binds the wrong view.
     */
    protected DiagnosisAutomateBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivFeatureIcon, ImageView ivFeatureVolumeImage, LinearLayout llFeatureDetails, LinearLayout llFeatureLoader, LinearLayout llInfoDetails, ProgressBar progressBar, RelativeLayout rlfeatureIconSkip, RelativeLayout rlfeatureNameStatus, RecyclerView rvEventInfo, TextView tvCompletionHeaderBottom, TextView tvConsumerAddress, TextView tvFeatureName, TextView tvFeatureSkip, TextView tvFeatureStatus, TextView tvGpsErrorMsg, TextView txtInstruction, View vfeatureStatus) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = ivFeatureIcon;
        this.detailIcon = rlfeatureNameStatus;
        this.statusIcon = tvFeatureStatus;
        this.infoLayout = llInfoDetails;
        this.detailLayout = llFeatureDetails;
        this.eventList = rvEventInfo;
        this.statusText = tvCompletionHeaderBottom;
        this.instructionText = txtInstruction;
        this.addressText = tvConsumerAddress;
        this.addressLayout = vfeatureStatus;
        this.errorText = tvGpsErrorMsg;
        this.volumeImage = ivFeatureVolumeImage;
        this.volumeLayout = llFeatureLoader;
        this.skipButton = tvFeatureSkip;
        this.displayNameText = tvFeatureName;
    }
}
