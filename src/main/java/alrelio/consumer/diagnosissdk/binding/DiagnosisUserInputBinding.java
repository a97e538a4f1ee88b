package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

/**
 * Fields of a step row where the user types the digits heard. Subclasses pass views in the constructor's parameter order.
 */
public abstract class DiagnosisUserInputBinding extends ViewDataBinding {
    /**
     * Field names differ from the view ids: volumeLayout is the RelativeLayout sbSpeakerContainer,
     * not a LinearLayout; inputLayout is llEtSpeaker; the digit inputs are etRandomNumber1 and
     * etRandomNumber2.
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
    public final LinearLayout firstDigitLayout;
    public final LinearLayout secondDigitLayout;
    public final EditText firstDigitInput;
    public final EditText secondDigitInput;
    public final LinearLayout inputLayout;
    public final RelativeLayout volumeLayout;

    /**
     * Arguments are positional and many share a type. The two EditTexts and the two digit layouts
     * sit next to each other, so a swap still compiles and mixes up first and second digit.
     */
    protected DiagnosisUserInputBinding(Object bindingComponent, View root, int localFieldCount, Button btnDone, EditText etRandomNumber1, EditText etRandomNumber2, ImageView ivFeatureIcon, LinearLayout llEtSpeaker, LinearLayout llFeatureDetails, LinearLayout llInfoDetails, LinearLayout llRandomeNumber1, LinearLayout llRandomeNumber2, RelativeLayout rlfeatureIconSkip, RelativeLayout rlfeatureNameStatus, AppCompatSeekBar sbSpeaker, RelativeLayout sbSpeakerContainer, TextView tvCompletionHeaderBottom, TextView tvFeatureName, TextView tvFeatureSkip, TextView tvFeatureStatus, TextView tvSpeakerVolumeMsg, TextView txtInstruction, View underLineOTP1, View underLineOTP2) {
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
        this.firstDigitLayout = llRandomeNumber1;
        this.secondDigitLayout = llRandomeNumber2;
        this.firstDigitInput = etRandomNumber1;
        this.secondDigitInput = etRandomNumber2;
        this.inputLayout = llEtSpeaker;
        this.volumeLayout = sbSpeakerContainer;
    }
}
