/*
 * Concrete binding for the microphone step. Its root LinearLayout holds the feature header,
 * instructions, random text to read, a recording indicator, a done button and a speaker-volume
 * seek bar. mapBindings collects the root and twenty id-mapped views into 21 slots, and the
 * private constructor casts them in DiagnosisMicrophoneBinding's parameter order. Nothing is bound
 * from data: invalidateAll marks mDirtyFlags and schedules a pass, executeBindings clears the
 * flag, and hasPendingBindings reads it under the same lock.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.consumer.diagnosissdk.R;

public class MicrophoneStepBinding extends DiagnosisMicrophoneBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Each id gets a slot from 1 to 20, with slot 0 being the root. The 20 ids plus the root give
     * the 21 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rlImage, 1);
        sViewsWithIds.put(R.id.rlfeatureIconSkip, 2);
        sViewsWithIds.put(R.id.ivFeatureIcon, 3);
        sViewsWithIds.put(R.id.tvFeatureSkip, 4);
        sViewsWithIds.put(R.id.rlfeatureNameStatus, 5);
        sViewsWithIds.put(R.id.tvFeatureName, 6);
        sViewsWithIds.put(R.id.tvFeatureStatus, 7);
        sViewsWithIds.put(R.id.llFeatureDetails, 8);
        sViewsWithIds.put(R.id.llInfoDetails, 9);
        sViewsWithIds.put(R.id.txtInstruction, 10);
        sViewsWithIds.put(R.id.tvMicrophoneRandomText, 11);
        sViewsWithIds.put(R.id.rlRecordingRed, 12);
        sViewsWithIds.put(R.id.ivRecording, 13);
        sViewsWithIds.put(R.id.tvRecordingRed, 14);
        sViewsWithIds.put(R.id.btnDone, 15);
        sViewsWithIds.put(R.id.llVolume, 16);
        sViewsWithIds.put(R.id.sbSpeakerContainer, 17);
        sViewsWithIds.put(R.id.sbSpeaker, 18);
        sViewsWithIds.put(R.id.tvSpeakerVolumeMsg, 19);
        sViewsWithIds.put(R.id.tvCompletionHeaderBottom, 20);
    }

    // views
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1;

    public MicrophoneStepBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private MicrophoneStepBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order. For example, R.id.sbSpeaker maps to 18 and
        // R.id.sbSpeakerContainer to 17, yet the seek bar is passed before the container, matching
        // the super constructor's parameters.
        super(bindingComponent, root, 0
                , (Button) bindings[15]
                , (ImageView) bindings[3]
                , (ImageView) bindings[13]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[16]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[5]
                , (AppCompatSeekBar) bindings[18]
                , (RelativeLayout) bindings[17]
                , (TextView) bindings[20]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[11]
                , (TextView) bindings[14]
                , (TextView) bindings[19]
                , (TextView) bindings[10]
        );

        // The root view from slot 0, kept in this class's own field.
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's tag and calling setRootTag lets the binding be found from root. Both
        // happen before invalidateAll schedules the first pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        return true;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
