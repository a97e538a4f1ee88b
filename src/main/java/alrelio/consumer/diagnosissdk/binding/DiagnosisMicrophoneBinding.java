package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

/**
 * Fields of the microphone / speaker step row. Subclasses pass views in the constructor's parameter order.
 */
public abstract class DiagnosisMicrophoneBinding extends ViewDataBinding {
    /**
     * Field names differ from the view ids: headerLayout is rlfeatureNameStatus, statusIconText is
     * tvFeatureStatus, statusText is tvCompletionHeaderBottom, volumeLayout is llVolume and
     * recordingLayout is rlRecordingRed.
     */
    public final ImageView iconImage;
    public final RelativeLayout headerLayout;
    public final TextView statusIconText;
    public final TextView volumeWarningText;
    public final AppCompatSeekBar volumeSeekBar;
    public final TextView statusText;
    public final TextView instructionText;
    public final Button actionButton;
    public final TextView skipButton;
    public final TextView titleText;
    public final LinearLayout contentLayout;
    public final TextView microphoneMessageText;
    public final RelativeLayout recordingLayout;
    public final TextView recordingText;
    public final LinearLayout volumeLayout;

    /**
     * Arguments are positional and many share a type; there are eight TextViews and six
     * RelativeLayouts. A swapped argument still compiles and binds the wrong view.
     */
    protected DiagnosisMicrophoneBinding(Object bindingComponent, View root, int localFieldCount, Button btnDone, ImageView ivFeatureIcon, ImageView ivRecording, LinearLayout llFeatureDetails, LinearLayout llInfoDetails, LinearLayout llVolume, RelativeLayout rlImage, RelativeLayout rlRecordingRed, RelativeLayout rlfeatureIconSkip, RelativeLayout rlfeatureNameStatus, AppCompatSeekBar sbSpeaker, RelativeLayout sbSpeakerContainer, TextView tvCompletionHeaderBottom, TextView tvFeatureName, TextView tvFeatureSkip, TextView tvFeatureStatus, TextView tvMicrophoneRandomText, TextView tvRecordingRed, TextView tvSpeakerVolumeMsg, TextView txtInstruction) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = ivFeatureIcon;
        this.headerLayout = rlfeatureNameStatus;
        this.statusIconText = tvFeatureStatus;
        this.volumeWarningText = tvSpeakerVolumeMsg;
        this.volumeSeekBar = sbSpeaker;
        this.statusText = tvCompletionHeaderBottom;
        this.instructionText = txtInstruction;
        this.actionButton = btnDone;
        this.skipButton = tvFeatureSkip;
        this.titleText = tvFeatureName;
        this.contentLayout = llFeatureDetails;
        this.microphoneMessageText = tvMicrophoneRandomText;
        this.recordingLayout = rlRecordingRed;
        this.recordingText = tvRecordingRed;
        this.volumeLayout = llVolume;
    }
}
