/*
 * Renders one diagnosis row in a RecyclerView that controls a device audio stream and shows the
 * progress of a voice recording or playback. Each bind reads a DiagnosisFeature: a hidden feature
 * collapses the row, and otherwise the title, icon and a state-specific set of views are filled.
 * The feature's state type (0 to 5) picks which helpers run and with which visibility flags. Each
 * helper either fills its views or hides them. The binding, context, callbacks and AudioManager
 * are set once in the constructor and shared by every bind. The seek bar writes to the system
 * volume directly, and the skip and action buttons hand clicks to DetectorCallbacks as dismiss or
 * retry.
 */
package alrelio.consumer.diagnosissdk.diagnosis.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.binding.DiagnosisMicrophoneBinding;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.ui.callbacks.DetectorCallbacks;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator;

/**
 * The holder is reused for different rows, so each helper sets both the shown and the hidden form
 * of its views rather than touching only the views it shows.
 */
public class MicrophoneViewHolder extends AbstractBetterViewHolder<ItemEncapsulator, DiagnosisMicrophoneBinding> {

    public static final int layoutId = R.layout.serv_partial_diagnosis_microphone;
    DiagnosisMicrophoneBinding binding;
    private Context context;
    private DetectorCallbacks listener;
    /**
     * Looked up once from the constructor's context; bindVolumeSlider reads the current and
     * maximum volume through it and writes new levels back.
     */
    private AudioManager audioManager;

    /**
     * The audio service is fetched here, so the holder needs a context that can supply
     * AUDIO_SERVICE before the first bind.
     */
    public MicrophoneViewHolder(Context context, DiagnosisMicrophoneBinding binding, DiagnosisFeatureParameter diagnosisFeatureParameter, DetectorCallbacks listener) {
        super(binding);
        this.binding = binding;
        this.context = context;
        this.listener = listener;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The skip button's handlers (this one and onVoiceRecordClick) end in listener.onDismiss, and
     * the action button's handlers (onRetryClick, onStartOverClick) end in listener.onRetry; bind
     * attaches them in states 1 and 3.
     */
    private void onVoicePlayClick(View view) {
        listener.onDismiss();
    }

    private void onRetryClick(View view) {
        listener.onRetry();
    }

    private void onVoiceRecordClick(View view) {
        listener.onDismiss();
    }

    private void onStartOverClick(View view) {
        listener.onRetry();
    }

    /**
     * True keeps the icon and header fully opaque, false dims both to 20%; in bind only state 0
     * passes false.
     */
    private void setPanelAlpha(boolean isAlpha) {
        binding.iconImage.setAlpha(isAlpha ? 1.0f : 0.2f);
        binding.headerLayout.setAlpha(isAlpha ? 1.0f : 0.2f);
    }

    /**
     * The text is emptied so only the left compound drawable shows, drawn at its intrinsic size;
     * the other three sides are cleared.
     */
    private void setStatusIcon(int statusIconRes) {
        binding.statusIconText.setText("");
        Drawable wrappedDrawable = DrawableCompat.wrap(context.getResources().getDrawable(statusIconRes));
        binding.statusIconText.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, null, null, null);
    }

    /**
     * Shows the current level of one stream on the seek bar and writes any move back to the
     * device. Feature id 19 drives the voice-call stream and every other id drives media. With
     * isVisible false only the warning is hidden, and the seek bar keeps its last max, progress
     * and listener.
     */
    private void bindVolumeSlider(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        if (!isVisible) {
            binding.volumeWarningText.setVisibility(View.GONE);
            return;
        }
        int streamType = AudioManager.STREAM_MUSIC;
        if (diagnosisFeature.getId() == 19)
            streamType = AudioManager.STREAM_VOICE_CALL;
        int max = audioManager.getStreamMaxVolume(streamType);
        int volume = audioManager.getStreamVolume(streamType);
        // The previous row's listener is detached so setting max and progress does not write
        // to its stream.
        binding.volumeSeekBar.setOnSeekBarChangeListener(null);
        binding.volumeSeekBar.setMax(max);
        binding.volumeSeekBar.setProgress(volume);

        // The percentage uses integer division. For example, with max 15, volume 4 gives 400 / 15
        // = 26, so the warning shows, while volume 5 gives 33 and hides it.
        if (volume * 100 / max <= 30)
            binding.volumeWarningText.setVisibility(View.VISIBLE);
        else
            binding.volumeWarningText.setVisibility(View.GONE);

        // Copied into an effectively final local so the anonymous listener below can capture it.
        int finalStreamType = streamType;
        binding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The fromUser flag is not checked, so any progress change made while this
                // listener is attached sets the system volume at once; FLAG_PLAY_SOUND asks the
                // system to play its volume-change sound.
                audioManager.setStreamVolume(finalStreamType, i,
                        AudioManager.FLAG_PLAY_SOUND);
                // The same 30% test as at bind time, redone from the new position so the warning
                // follows the slider.
                if (i * 100 / max <= 30)
                    binding.volumeWarningText.setVisibility(View.VISIBLE);
                else
                    binding.volumeWarningText.setVisibility(View.GONE);
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The text is filled only when visible with a non-empty string and a colour resource; the view
     * is shown in that case.
     */
    private void bindStatusMessage(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        binding.statusText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible && !TextUtils.isEmpty(diagnosisFeature.getStatusString())
                && diagnosisFeature.getStatusColor() != 0) {
            // The status text is shown whenever a status is present.
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setText(diagnosisFeature.getStatusString());
            binding.statusText.setTextColor(ContextCompat.getColor(context, diagnosisFeature.getStatusColor()));
        } else {
            binding.statusText.setText("");
        }
    }

    /**
     * Follows the same rule as bindStatusMessage: the icon is set only when visible with a
     * non-empty status string and a non-zero colour, and its resource comes from the feature's
     * status through getStatusIcon. Otherwise only the text is cleared.
     */
    private void bindStatusIcon(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        binding.statusIconText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible && !TextUtils.isEmpty(diagnosisFeature.getStatusString())
                && diagnosisFeature.getStatusColor() != 0) {
            binding.statusIconText.setVisibility(View.VISIBLE);
            setStatusIcon(DiagnosisUtilsKt.getStatusIcon(diagnosisFeature.getStatus()));
        } else {
            binding.statusIconText.setText("");
        }
    }

    /**
     * A null or zero instruction id counts as no instruction, so the view is hidden and emptied
     * even when isVisible is true. When isVisible is false the old text is left in place and only
     * the view is hidden.
     */
    private void bindInstruction(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        binding.instructionText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            binding.instructionText.setVisibility((diagnosisFeature.getInstructionId() == null
                    || diagnosisFeature.getInstructionId() == 0) ? View.GONE : View.VISIBLE);
            binding.instructionText.setText((diagnosisFeature.getInstructionId() == null
                    || diagnosisFeature.getInstructionId() == 0) ? "" :
                    context.getString(diagnosisFeature.getInstructionId()));
        }
    }

    /**
     * The button needs both isVisible and a non-zero button id, but the id is only tested and
     * never used as the label. Once a voice is recorded the label offers playback; before that,
     * feature id 16 gets the plain start label and every other id gets start-recording.
     */
    private void bindButton(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        if (isVisible && diagnosisFeature.getButtonId() != 0) {
            binding.actionButton.setVisibility(View.VISIBLE);
            if (diagnosisFeature.isVoiceRecorded())
                binding.actionButton.setText(context.getString(R.string.serv_play_voice));
            else
                binding.actionButton.setText(context.getString(diagnosisFeature.getId() == 16 ? R.string.serv_start : R.string.serv_start_recording));
        } else {
            binding.actionButton.setVisibility(View.GONE);
            binding.actionButton.setText("");
        }
    }

    /**
     * An empty or null message hides the view even when the caller asks for it to be shown.
     */
    private void bindMicrophoneMessage(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        if (isVisible && !TextUtils.isEmpty(diagnosisFeature.getDiagnosisMicrophoneMsg())) {
            binding.microphoneMessageText.setVisibility(View.VISIBLE);
            binding.microphoneMessageText.setText(diagnosisFeature.getDiagnosisMicrophoneMsg());
        } else {
            binding.microphoneMessageText.setVisibility(View.GONE);
        }
    }

    /**
     * isPlaying selects the playing label in general text colour or the recording label in red.
     * Only the recording branch sets the label's own visibility, hiding it for feature id 16. The
     * callers pass isVoiceRecorded as isPlaying.
     */
    private void bindRecordingState(boolean isPlaying, boolean isVisible, DiagnosisFeature diagnosisFeature) {
        if (isVisible) {
            binding.recordingLayout.setVisibility(View.VISIBLE);
            if (isPlaying) {
                binding.recordingText.setText(context.getString(R.string.serv_playing));
                binding.recordingText.setTextColor(ContextCompat.getColor(context, R.color.serv_general_text));
            } else {
                binding.recordingText.setVisibility(diagnosisFeature.getId() == 16 ? View.GONE : View.VISIBLE);
                binding.recordingText.setText(context.getString(R.string.serv_recording));
                binding.recordingText.setTextColor(ContextCompat.getColor(context, R.color.serv_red));
            }
        } else {
            binding.recordingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The skip button shows only when both hide and isSkip are true; states 1 and 3 pass true for
     * hide.
     */
    private void setSkipButtonVisible(boolean hide, boolean isSkip) {
        binding.skipButton.setVisibility((isSkip && hide) ? View.VISIBLE : View.GONE);
    }

    private void setVisible(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(ItemEncapsulator object, int position) {
        DiagnosisFeature diagnosisFeature = (DiagnosisFeature) object.getItem();
        // A hidden feature gets zero-size layout params so the list leaves no gap. A shown one
        // gets MATCH_PARENT by WRAP_CONTENT again, because a reused holder may still carry the
        // collapsed params.
        if(diagnosisFeature.getDiagnosisConfigEvent().isHidden()){
            itemView.setVisibility(View.GONE);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        if (diagnosisFeature != null) {
            if (!TextUtils.isEmpty(diagnosisFeature.getDisplayName())) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(diagnosisFeature.getDisplayName());
            } else {
                binding.titleText.setVisibility(View.GONE);
            }

        }
        if (diagnosisFeature.getIconId() != 0) {
            binding.iconImage.setVisibility(View.VISIBLE);
            binding.iconImage.setImageDrawable(ContextCompat.getDrawable(context, diagnosisFeature.getIconId()));
        } else {
            binding.iconImage.setVisibility(View.GONE);
        }

        // Picks the warning wording for the stream bindVolumeSlider will use: voice call for id
        // 19, media for id 17. Other ids hide the warning here, though setVisible and
        // bindVolumeSlider in the switch below can show it again.
        if (diagnosisFeature.getId() == 19)
            binding.volumeWarningText.setText(context.getString(R.string.serv_please_keep_voice_call_volume_above_30));
        else if (diagnosisFeature.getId() == 17)
            binding.volumeWarningText.setText(context.getString(R.string.serv_please_keep_media_volume_above_30));
        else binding.volumeWarningText.setVisibility(View.GONE);

        // State type selects the layout: 0 dims the row and hides content, 1 and 3 show volume
        // controls with action and skip buttons, 2 shows the recording or playing label without
        // buttons, 4 shows the instruction and status message, and 5 shows only the status icon.
        // Any other value leaves the views as the previous bind left them.
        switch (diagnosisFeature.getDiagnosisStateType()) {
            case 1:
                setPanelAlpha(true);
                setSkipButtonVisible(true, diagnosisFeature.isSkip());
                bindStatusIcon(false, diagnosisFeature);
                setVisible(binding.contentLayout, true);
                // Feature id 20 hides the volume row and its warning, yet bindVolumeSlider below
                // still runs and can make the warning visible again.
                setVisible(binding.volumeLayout, diagnosisFeature.getId() != 20);
                setVisible(binding.volumeWarningText, diagnosisFeature.getId() != 20);
                bindRecordingState(diagnosisFeature.isVoiceRecorded(), false, diagnosisFeature);
                bindMicrophoneMessage(true, diagnosisFeature);
                bindButton(true, diagnosisFeature);
                bindInstruction(true, diagnosisFeature);
                bindStatusMessage(false, diagnosisFeature);
                // This runs after the setVisible call on the warning, so its 30% test decides the
                // warning's final visibility.
                bindVolumeSlider(true, diagnosisFeature);
                binding.skipButton.setOnClickListener(this::onVoicePlayClick);
                binding.actionButton.setOnClickListener(this::onRetryClick);
                break;
            case 2:
                setPanelAlpha(true);
                setSkipButtonVisible(false, diagnosisFeature.isSkip());
                bindStatusIcon(false, diagnosisFeature);
                setVisible(binding.contentLayout, true);
                setVisible(binding.volumeLayout, diagnosisFeature.getId() != 20);
                setVisible(binding.volumeWarningText, diagnosisFeature.getId() != 20);
                // Only state 2 shows the recording layout; states 0, 1 and 3 pass false and hide
                // it.
                bindRecordingState(diagnosisFeature.isVoiceRecorded(), true, diagnosisFeature);
                bindButton(false, diagnosisFeature);
                bindInstruction(true, diagnosisFeature);
                bindStatusMessage(false, diagnosisFeature);
                bindVolumeSlider(true, diagnosisFeature);
                break;
            case 5:
                setPanelAlpha(true);
                setSkipButtonVisible(false, diagnosisFeature.isSkip());
                bindStatusIcon(true, diagnosisFeature);
                // State 5 hides the content layout and shows just the status icon. The volume and
                // recording views are not touched, since they sit under the hidden content layout.
                setVisible(binding.contentLayout, false);
                bindInstruction(false, diagnosisFeature);
                bindButton(false, diagnosisFeature);
                bindStatusMessage(false, diagnosisFeature);
                break;
            case 3:
                setPanelAlpha(true);
                setSkipButtonVisible(true, diagnosisFeature.isSkip());
                bindStatusIcon(false, diagnosisFeature);
                setVisible(binding.contentLayout, true);
                setVisible(binding.volumeLayout, diagnosisFeature.getId() != 20);
                setVisible(binding.volumeWarningText, diagnosisFeature.getId() != 20);
                bindRecordingState(diagnosisFeature.isVoiceRecorded(), false, diagnosisFeature);
                bindButton(true, diagnosisFeature);
                bindInstruction(true, diagnosisFeature);
                bindStatusMessage(false, diagnosisFeature);
                bindVolumeSlider(true, diagnosisFeature);
                binding.skipButton.setOnClickListener(this::onVoiceRecordClick);
                binding.actionButton.setOnClickListener(this::onStartOverClick);
                break;
            case 0:
                // The only state that dims the header.
                setPanelAlpha(false);
                setSkipButtonVisible(false, diagnosisFeature.isSkip());
                bindStatusIcon(false, diagnosisFeature);
                setVisible(binding.contentLayout, false);
                bindRecordingState(diagnosisFeature.isVoiceRecorded(), false, diagnosisFeature);
                bindInstruction(false, diagnosisFeature);
                bindButton(false, diagnosisFeature);
                bindStatusMessage(false, diagnosisFeature);
                break;
            case 4:
                setPanelAlpha(true);
                setSkipButtonVisible(false, diagnosisFeature.isSkip());
                bindStatusIcon(false, diagnosisFeature);
                setVisible(binding.contentLayout, false);
                bindRecordingState(diagnosisFeature.isVoiceRecorded(), false, diagnosisFeature);
                bindInstruction(true, diagnosisFeature);
                bindButton(false, diagnosisFeature);
                // The status message shows here only if the feature has both a status string and a
                // colour, as bindStatusMessage requires.
                bindStatusMessage(true, diagnosisFeature);
                break;
        }
    }
}
