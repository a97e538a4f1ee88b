/*
 * Renders one diagnosis row in a RecyclerView that asks the user to type a number and reports it
 * through DetectorCallbacks.onProgress. Feature ids 33 and 20 use a single field, whose whole
 * content is reported once it is non-empty. Feature ids 17 and 19 use two fields whose digits are
 * combined as tens and units, with a volume slider for the stream under test. bind chooses views
 * from the feature's state type, and only state 3 enables entry, through bindInputFields.
 * bindInputFields creates the watchers and keeps them in fields so the next bind can detach them
 * before attaching new ones. The inner watchers read and change the holder's binding and call its
 * listener directly.
 */
package alrelio.consumer.diagnosissdk.diagnosis.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.diagnosissdk.binding.DiagnosisUserInputBinding;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeature;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisFeatureParameter;
import alrelio.consumer.diagnosissdk.ui.callbacks.DetectorCallbacks;
import alrelio.consumer.diagnosissdk.support.DiagnosisUtilsKt;
import alrelio.consumer.mirrortestsdk.base.adapter.AbstractBetterViewHolder;
import alrelio.consumer.mirrortestsdk.common.adapters.ItemEncapsulator;
import alrelio.consumer.mirrortestsdk.util.ActivityUtils;

public class UserInputViewHolder extends AbstractBetterViewHolder<ItemEncapsulator, DiagnosisUserInputBinding> {
    public static final int layoutId = R.layout.serv_partial_diagnosis_user_input;
    DiagnosisUserInputBinding binding;
    private Context context;
    private DetectorCallbacks listener;
    private AudioManager audioManager;
    /**
     * The watchers currently attached to the input fields, or null before the first bind that
     * creates them; they are kept only so bindInputFields can remove them later.
     */
    private DigitInputWatcher firstDigitWatcher, secondDigitWatcher;
    private SingleDigitWatcher singleDigitWatcher;

    public UserInputViewHolder(Context context, DiagnosisUserInputBinding binding,
                               DiagnosisFeatureParameter diagnosisFeatureParameter, DetectorCallbacks listener) {
        super(binding);
        this.binding = binding;
        this.context = context;
        this.listener = listener;
        // The audio service is fetched once here, and bindVolumeSlider uses it on every bind.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The skip handler dismisses and both action handlers retry; bind attaches onPlayClick and
     * onRetryClick in state 1 and onStartOverClick in state 3.
     */
    private void onPlayClick(View view) {
        listener.onDismiss();
    }

    private void onRetryClick(View view) {
        listener.onRetry();
    }

    private void onStartOverClick(View view) {
        listener.onRetry();
    }

    /**
     * Full opacity for true, 20% for false; state 0 is the only caller passing false.
     */
    private void setPanelAlpha(boolean isAlpha) {
        binding.iconImage.setAlpha(isAlpha ? 1.0f : 0.2f);
        binding.headerLayout.setAlpha(isAlpha ? 1.0f : 0.2f);
    }

    private void setStatusIcon(int statusIconRes) {
        binding.statusIconText.setText("");
        Drawable wrappedDrawable = DrawableCompat.wrap(context.getResources().getDrawable(statusIconRes));
        binding.statusIconText.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, null, null, null);
    }

    /**
     * Same stream choice as for microphone rows: id 19 drives the voice-call stream and every
     * other id drives media. bind passes false for the digit-input ids 33 and 20, which only hides
     * the warning.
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
        // Detached first so the setMax and setProgress below do not push this row's volume through
        // an earlier listener.
        binding.volumeSeekBar.setOnSeekBarChangeListener(null);
        binding.volumeSeekBar.setMax(max);
        binding.volumeSeekBar.setProgress(volume);

        // Integer percentage of max. For example, with max 7, volume 2 gives 200 / 7 = 28, so the
        // warning shows; volume 3 gives 42 and hides it.
        if (volume * 100 / max <= 30)
            binding.volumeWarningText.setVisibility(View.VISIBLE);
        else
            binding.volumeWarningText.setVisibility(View.GONE);

        int finalStreamType = streamType;
        binding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                 // The new position goes to the system volume straight away, whether it came from
                 // a drag or from code.
                 audioManager.setStreamVolume(finalStreamType, i,
                        AudioManager.FLAG_PLAY_SOUND);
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

    private void bindStatusMessage(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        // Visibility follows isVisible first, and the text and colour are filled only when both a
        // status string and a colour id exist; otherwise the text is emptied.
        binding.statusText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible && !TextUtils.isEmpty(diagnosisFeature.getStatusString())
                && diagnosisFeature.getStatusColor() != 0) {
            // The status text stays visible while a status is present.
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setText(diagnosisFeature.getStatusString());
            binding.statusText.setTextColor(ContextCompat.getColor(context, diagnosisFeature.getStatusColor()));
        } else {
            binding.statusText.setText("");
        }
    }

    private void bindStatusIcon(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        // The icon is set from the feature's status only when visible with a status string and a
        // non-zero colour; otherwise just the text is cleared.
        binding.statusIconText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible && !TextUtils.isEmpty(diagnosisFeature.getStatusString())
                && diagnosisFeature.getStatusColor() != 0) {
            binding.statusIconText.setVisibility(View.VISIBLE);
            setStatusIcon(DiagnosisUtilsKt.getStatusIcon(diagnosisFeature.getStatus()));
        } else {
            binding.statusIconText.setText("");
        }
    }

    private void bindInstruction(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        // A null or zero instruction id hides and empties the view even when isVisible is true.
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
     * A non-zero button id is required to show the button. State 3 uses the start-again label, and
     * states 1 and 2 use the button id as the string resource. Any other state keeps the label
     * from the previous bind.
     */
    private void bindButton(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        if (isVisible && diagnosisFeature.getButtonId() != 0) {
            binding.actionButton.setVisibility(View.VISIBLE);
            if (diagnosisFeature.getDiagnosisStateType() == 3)
                binding.actionButton.setText(context.getString(R.string.serv_start_again));
            else if (diagnosisFeature.getDiagnosisStateType() == 2 ||
                    diagnosisFeature.getDiagnosisStateType() == 1)
                binding.actionButton.setText(context.getString(diagnosisFeature.getButtonId()));
        } else {
            binding.actionButton.setVisibility(View.GONE);
            binding.actionButton.setText("");
        }
    }

    /**
     * Ids 33 and 20 get the single-field entry, and bind hides the volume controls for them.
     */
    private boolean isDigitInputFeature(int featureId) {
        return featureId == 33 ||
                featureId == 20;
    }

    /**
     * Three cases: ids 33 and 20 get one enabled, emptied field with a SingleDigitWatcher; ids 17
     * and 19 get two fields with a DigitInputWatcher each; anything else, or isVisible false,
     * hides both layouts and leaves them with no watcher.
     */
    private void bindInputFields(boolean isVisible, DiagnosisFeature diagnosisFeature) {
        // Watchers from an earlier bind are removed before new ones are added, so a rebound row
        // fires onProgress once per entry. Removing a watcher that was never added, or null,
        // leaves the field as it is.
        binding.firstDigitInput.removeTextChangedListener(singleDigitWatcher);
        binding.firstDigitInput.removeTextChangedListener(firstDigitWatcher);
        binding.secondDigitInput.removeTextChangedListener(secondDigitWatcher);
        if (isVisible && isDigitInputFeature(diagnosisFeature.getId())) {
            binding.firstDigitLayout.setVisibility(View.VISIBLE);
            binding.secondDigitLayout.setVisibility(View.GONE);
            binding.firstDigitInput.setEnabled(true);
            // Cleared before the watcher is attached, so the reset cannot report an empty or stale
            // value.
            binding.firstDigitInput.setText("");
            singleDigitWatcher = new SingleDigitWatcher(diagnosisFeature.getId());
            binding.firstDigitInput.addTextChangedListener(singleDigitWatcher);

            // Focus goes to the first field and the keyboard opens after a delay through
            // ActivityUtils, so the user can type at once.
            binding.firstDigitInput.requestFocus();
            ActivityUtils.showKeyboardWithDelay(binding.firstDigitInput, context);
        } else if (isVisible && (diagnosisFeature.getId() == 17
                || diagnosisFeature.getId() == 19)) {
            binding.firstDigitLayout.setVisibility(View.VISIBLE);
            binding.secondDigitLayout.setVisibility(View.VISIBLE);
            binding.firstDigitInput.setEnabled(true);
            binding.secondDigitInput.setEnabled(true);
            binding.firstDigitInput.setText("");
            binding.secondDigitInput.setText("");
            // These tags are what DigitInputWatcher switches on to tell which field fired.
            binding.firstDigitInput.setTag("First");
            binding.secondDigitInput.setTag("Second");

            // Each watcher keeps its own field, so it can read that field's tag; both report under
            // the same feature id.
            firstDigitWatcher = new DigitInputWatcher(binding.firstDigitInput, diagnosisFeature.getId());
            secondDigitWatcher = new DigitInputWatcher(binding.secondDigitInput, diagnosisFeature.getId());

            binding.firstDigitInput.addTextChangedListener(firstDigitWatcher);
            binding.secondDigitInput.addTextChangedListener(secondDigitWatcher);

            binding.firstDigitInput.requestFocus();
            ActivityUtils.showKeyboardWithDelay(binding.firstDigitInput, context);
        } else {
            binding.firstDigitLayout.setVisibility(View.GONE);
            binding.secondDigitLayout.setVisibility(View.GONE);
        }
    }

    private void setSkipButtonVisible(boolean hide, boolean isSkip) {
        binding.skipButton.setVisibility((isSkip && hide) ? View.VISIBLE : View.GONE);
    }

    private void setVisible(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(ItemEncapsulator object, int position) {
        DiagnosisFeature diagnosisFeature = (DiagnosisFeature) object.getItem();
        // Hidden features collapse to zero size. The visible branch restores full-width,
        // wrap-content params, because a reused holder may still carry the collapsed ones.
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

        // Warning wording matches the stream: voice call for id 19, media for id 17; other ids
        // hide it, though the state switch may change that again.
        if (diagnosisFeature.getId() == 19)
            binding.volumeWarningText.setText(context.getString(R.string.serv_please_keep_voice_call_volume_above_30));
        else if (diagnosisFeature.getId() == 17)
            binding.volumeWarningText.setText(context.getString(R.string.serv_please_keep_media_volume_above_30));
        else binding.volumeWarningText.setVisibility(View.GONE);

        // Only state 3 binds the input fields for entry, state 2 removes their watchers and hides
        // them, and state 1 hides the input layout without calling bindInputFields. States 0, 4
        // and 5 hide the content layout.
        switch (diagnosisFeature.getDiagnosisStateType()) {
            case 3:
                setPanelAlpha(true);
                setSkipButtonVisible(true, diagnosisFeature.isSkip());
                bindStatusIcon(false, diagnosisFeature);
                setVisible(binding.contentLayout, true);
                // Digit-input features hide the volume row and warning, and pass false to
                // bindVolumeSlider, which keeps the warning hidden.
                setVisible(binding.volumeLayout, !isDigitInputFeature(diagnosisFeature.getId()));
                setVisible(binding.volumeWarningText, !isDigitInputFeature(diagnosisFeature.getId()));
                setVisible(binding.inputLayout, true);
                // Recreates the watchers and empties the fields, so every bind in this state
                // starts a fresh entry.
                bindInputFields(true, diagnosisFeature);
                bindButton(true, diagnosisFeature);
                bindInstruction(true, diagnosisFeature);
                bindStatusMessage(false, diagnosisFeature);
                bindVolumeSlider(!isDigitInputFeature(diagnosisFeature.getId()), diagnosisFeature);
                binding.actionButton.setOnClickListener(this::onStartOverClick);
                break;
            case 2:
                setPanelAlpha(true);
                setSkipButtonVisible(false, diagnosisFeature.isSkip());
                bindStatusIcon(false, diagnosisFeature);
                setVisible(binding.contentLayout, true);
                setVisible(binding.volumeLayout, !isDigitInputFeature(diagnosisFeature.getId()));
                setVisible(binding.volumeWarningText, !isDigitInputFeature(diagnosisFeature.getId()));
                setVisible(binding.inputLayout, false);
                // Called with false, so the old watchers are detached and neither field can report
                // while this state is shown.
                bindInputFields(false, diagnosisFeature);
                bindButton(false, diagnosisFeature);
                bindInstruction(true, diagnosisFeature);
                bindStatusMessage(false, diagnosisFeature);
                bindVolumeSlider(!isDigitInputFeature(diagnosisFeature.getId()), diagnosisFeature);
                break;
            case 5:
                setPanelAlpha(true);
                setSkipButtonVisible(false, diagnosisFeature.isSkip());
                bindStatusIcon(true, diagnosisFeature);
                setVisible(binding.contentLayout, false);
                bindInstruction(false, diagnosisFeature);
                bindButton(false, diagnosisFeature);
                bindStatusMessage(false, diagnosisFeature);
                break;
            case 1:
                setPanelAlpha(true);
                setSkipButtonVisible(true, diagnosisFeature.isSkip());
                bindStatusIcon(false, diagnosisFeature);
                setVisible(binding.contentLayout, true);
                setVisible(binding.volumeLayout, !isDigitInputFeature(diagnosisFeature.getId()));
                setVisible(binding.volumeWarningText, !isDigitInputFeature(diagnosisFeature.getId()));
                setVisible(binding.inputLayout, false);
                bindButton(true, diagnosisFeature);
                bindInstruction(true, diagnosisFeature);
                bindStatusMessage(false, diagnosisFeature);
                bindVolumeSlider(!isDigitInputFeature(diagnosisFeature.getId()), diagnosisFeature);
                // State 1 wires both buttons, while state 3 sets only the action button and keeps
                // whatever skip handler was set before.
                binding.skipButton.setOnClickListener(this::onPlayClick);
                binding.actionButton.setOnClickListener(this::onRetryClick);
                break;
            case 0:
                setPanelAlpha(false);
                setSkipButtonVisible(false, diagnosisFeature.isSkip());
                bindStatusIcon(false, diagnosisFeature);
                setVisible(binding.contentLayout, false);
                bindInstruction(false, diagnosisFeature);
                bindButton(false, diagnosisFeature);
                bindStatusMessage(false, diagnosisFeature);
                break;
            case 4:
                setPanelAlpha(true);
                setSkipButtonVisible(false, diagnosisFeature.isSkip());
                bindStatusIcon(false, diagnosisFeature);
                setVisible(binding.contentLayout, false);
                bindInstruction(true, diagnosisFeature);
                bindButton(false, diagnosisFeature);
                // Shows the status message only if the feature carries both a string and a colour.
                bindStatusMessage(true, diagnosisFeature);
                break;
        }
    }

    /**
     * Reports the whole content of the single field as soon as it is non-empty, then disables the
     * field so one entry gives one report. Deleting the text down to empty reports nothing.
     */
    private class SingleDigitWatcher implements TextWatcher {
        private int featureId;

        SingleDigitWatcher(int featureId) {
            this.featureId = featureId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String s = editable.toString();
            if (!TextUtils.isEmpty(s)) {
                binding.firstDigitInput.setEnabled(false);
                listener.onProgress(featureId, Integer.parseInt(s));
            }
        }
    }

    /**
     * One instance per field of the two-field entry. Each instance moves focus between the fields
     * and, when both hold text, reports them as one number. It also implements a key listener for
     * delete and back handling.
     */
    private class DigitInputWatcher implements TextWatcher, View.OnKeyListener {
        private final View view;
        private String text;
        private int featureId;

        DigitInputWatcher(View view, int featureId) {
            this.view = view;
            this.featureId = featureId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            text = editable.toString();
            // Both fields are read fresh on every change, so whichever watcher fires sees the
            // current state of the pair.
            String firstDigitText = binding.firstDigitInput.getText().toString();
            String secondDigitText = binding.secondDigitInput.getText().toString();

            // Focus moves toward the empty field. For example, typing into First while Second is
            // empty moves focus to Second, and if Second already has text focus stays on First. An
            // emptied field keeps focus, and Second mirrors these rules toward First.
            if (view.getTag() != null) {
                String tag = (String) view.getTag();
                switch (tag) {
                    case "Second":
                        if (!TextUtils.isEmpty(text) && text.length() >= 1) {
                            if (TextUtils.isEmpty(firstDigitText))
                                binding.firstDigitInput.requestFocus();
                            else
                                binding.secondDigitInput.requestFocus();
                        } else {
                            binding.secondDigitInput.requestFocus();
                        }
                        break;
                    case "First":
                        if (!TextUtils.isEmpty(text) && text.length() >= 1) {
                            if (TextUtils.isEmpty(secondDigitText))
                                binding.secondDigitInput.requestFocus();
                            else
                                binding.firstDigitInput.requestFocus();
                        } else {
                            binding.firstDigitInput.requestFocus();
                        }
                        break;
                }
            }

            // Both watchers run this check, so the field filled last triggers the report, and both
            // fields are then disabled. For example, "4" and "7" give 4 * 10 + 7 = 47.
            if (!TextUtils.isEmpty(firstDigitText) && !TextUtils.isEmpty(secondDigitText)) {
                binding.firstDigitInput.setEnabled(false);
                binding.secondDigitInput.setEnabled(false);
                // The two single-digit fields form one two-digit value
                int progress = (Integer.parseInt(binding.firstDigitInput.getText().toString()) * 10)
                        + (Integer.parseInt(binding.secondDigitInput.getText().toString()));
                listener.onProgress(featureId, progress);
            }
        }

        /**
         * For ACTION_DOWN it returns false, so the key still reaches the field; any other action
         * returns true and is consumed. Delete or back on Second clears First. On First, an empty
         * field sends listener.onBackPressed and a filled one is cleared.
         */
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                String tag = (String) view.getTag();
                switch (tag) {
                    case "Second":
                        if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_BACK) {
                            binding.firstDigitInput.getText().clear();
                        }
                        break;
                    case "First":
                        if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_BACK) {
                            if (binding.firstDigitInput.getText().length() == 0)
                                listener.onBackPressed();
                            else
                                binding.firstDigitInput.getText().clear();
                        }
                        break;
                }
                return false;
            }
            return true;
        }

    }
}
