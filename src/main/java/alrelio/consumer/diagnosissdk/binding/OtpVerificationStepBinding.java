/*
 * Concrete binding for an OTP verification step. Its root LinearLayout holds the feature header,
 * instructions, a speaker-volume seek bar, a done button and two single-number EditTexts, each
 * with its own wrapper layout and underline view. mapBindings fills 22 slots, with the root at 0
 * and twenty-one id-mapped views at 1 to 21, and the private constructor casts them into
 * DiagnosisUserInputBinding's parameters. No data is bound, so the rebind cycle only sets and
 * clears mDirtyFlags.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.consumer.diagnosissdk.R;

public class OtpVerificationStepBinding extends DiagnosisUserInputBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * One slot per id, with slot 0 reserved for the root. For example, R.id.etRandomNumber1 maps
     * to 16 and R.id.etRandomNumber2 to 19.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rlfeatureIconSkip, 1);
        sViewsWithIds.put(R.id.ivFeatureIcon, 2);
        sViewsWithIds.put(R.id.tvFeatureSkip, 3);
        sViewsWithIds.put(R.id.rlfeatureNameStatus, 4);
        sViewsWithIds.put(R.id.tvFeatureName, 5);
        sViewsWithIds.put(R.id.tvFeatureStatus, 6);
        sViewsWithIds.put(R.id.llFeatureDetails, 7);
        sViewsWithIds.put(R.id.txtInstruction, 8);
        sViewsWithIds.put(R.id.llInfoDetails, 9);
        sViewsWithIds.put(R.id.sbSpeakerContainer, 10);
        sViewsWithIds.put(R.id.sbSpeaker, 11);
        sViewsWithIds.put(R.id.tvSpeakerVolumeMsg, 12);
        sViewsWithIds.put(R.id.btnDone, 13);
        sViewsWithIds.put(R.id.llEtSpeaker, 14);
        sViewsWithIds.put(R.id.llRandomeNumber1, 15);
        sViewsWithIds.put(R.id.etRandomNumber1, 16);
        sViewsWithIds.put(R.id.underLineOTP1, 17);
        sViewsWithIds.put(R.id.llRandomeNumber2, 18);
        sViewsWithIds.put(R.id.etRandomNumber2, 19);
        sViewsWithIds.put(R.id.underLineOTP2, 20);
        sViewsWithIds.put(R.id.tvCompletionHeaderBottom, 21);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Nonzero while a binding pass is pending. It is -1 only until the constructor's invalidateAll
     * sets it to 1.
     */
    private long mDirtyFlags = -1;

    public OtpVerificationStepBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private OtpVerificationStepBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two EditTexts (slots 16 and 19) come right after the done button, and their
        // underlines (slots 17 and 20) are the last two arguments. This follows the super
        // constructor's order rather than slot order.
        super(bindingComponent, root, 0
                , (Button) bindings[13]
                , (EditText) bindings[16]
                , (EditText) bindings[19]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[18]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[4]
                , (AppCompatSeekBar) bindings[11]
                , (RelativeLayout) bindings[10]
                , (TextView) bindings[21]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[12]
                , (TextView) bindings[8]
                , (View) bindings[17]
                , (View) bindings[20]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root tag read by mapBindings and attaches this binding to root with
        // setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 1 and calls requestRebind, so a first pass runs.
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
