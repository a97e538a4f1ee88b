/*
 * Concrete binding for the completion-step layout. The public constructor asks
 * ViewDataBinding.mapBindings to collect the root and twelve id-mapped views into a 13-slot array,
 * and the private constructor casts those slots into BaseCompletionStepBinding's parameters. The
 * binding has no variables or observed fields, so its rebind cycle only toggles mDirtyFlags:
 * invalidateAll marks it dirty and schedules a pass, and executeBindings clears it.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.consumer.diagnosissdk.R;

public class CompletionStepBinding extends BaseCompletionStepBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * the ids take 1 to 12 and the array size is 13.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rlfeatureIconSkip, 1);
        sViewsWithIds.put(R.id.ivFeatureIcon, 2);
        sViewsWithIds.put(R.id.tvFeatureSkip, 3);
        sViewsWithIds.put(R.id.vfeatureStatus, 4);
        sViewsWithIds.put(R.id.rlfeatureNameStatus, 5);
        sViewsWithIds.put(R.id.tvFeatureName, 6);
        sViewsWithIds.put(R.id.tvFeatureStatus, 7);
        sViewsWithIds.put(R.id.llFeatureDetails, 8);
        sViewsWithIds.put(R.id.llInfoDetails, 9);
        sViewsWithIds.put(R.id.txtInstruction, 10);
        sViewsWithIds.put(R.id.btnDone, 11);
        sViewsWithIds.put(R.id.tvCompletionHeaderBottom, 12);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Nonzero means a binding pass is pending. It is -1 only until the constructor's invalidateAll
     * sets it to 1, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    public CompletionStepBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private CompletionStepBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots come from the id map above: for example, R.id.btnDone maps to 11, so bindings[11]
        // becomes btnDone. The order must match the base constructor's parameter list.
        super(bindingComponent, root, 0
                , (Button) bindings[11]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[9]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[5]
                , (TextView) bindings[12]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (View) bindings[4]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings read from the root layout; setRootTag then stores this
        // binding on root so it can be looked up from the view.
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
