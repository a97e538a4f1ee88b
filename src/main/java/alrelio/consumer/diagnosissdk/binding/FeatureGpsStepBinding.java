/*
 * Concrete binding for the GPS feature step. Its root LinearLayout holds the feature icon, name
 * and status, a loader, an error message, an address line, an event RecyclerView and a volume
 * image. The public constructor asks mapBindings for eighteen slots, with the root at 0 and
 * seventeen id-mapped views at 1 to 17, and the private constructor casts them into
 * DiagnosisAutomateBinding's parameters. The binding carries no data, so invalidateAll and
 * executeBindings only set and clear mDirtyFlags.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.consumer.diagnosissdk.R;

public class FeatureGpsStepBinding extends DiagnosisAutomateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * One slot per view id. The 17 ids plus the root slot give the 18 passed to mapBindings, so
     * adding a view means extending both.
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
        sViewsWithIds.put(R.id.llFeatureLoader, 9);
        sViewsWithIds.put(R.id.tvGpsErrorMsg, 10);
        sViewsWithIds.put(R.id.txtInstruction, 11);
        sViewsWithIds.put(R.id.progressBar, 12);
        sViewsWithIds.put(R.id.llInfoDetails, 13);
        sViewsWithIds.put(R.id.tvConsumerAddress, 14);
        sViewsWithIds.put(R.id.rvEventInfo, 15);
        sViewsWithIds.put(R.id.ivFeatureVolumeImage, 16);
        sViewsWithIds.put(R.id.tvCompletionHeaderBottom, 17);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Starts nonzero and is set to 1 by invalidateAll in the constructor; 0 means no pass is
     * pending.
     */
    private long mDirtyFlags = -1;

    public FeatureGpsStepBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FeatureGpsStepBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the super constructor's parameters. For example, R.id.tvGpsErrorMsg maps to
        // 10, so bindings[10] is the fifteenth view argument. A mismatched index throws
        // ClassCastException when the slot holds a view of another type.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[16]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[13]
                , (ProgressBar) bindings[12]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[5]
                , (RecyclerView) bindings[15]
                , (TextView) bindings[17]
                , (TextView) bindings[14]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (View) bindings[4]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used on the root; setRootTag then attaches this binding
        // to root before the first invalidate.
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
