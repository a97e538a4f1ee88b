/*
 * Concrete binding for a layout whose root RelativeLayout holds a single FrameLayout container.
 * mapBindings fills a two-slot array, with the root at 0 and the container at 1, and the private
 * constructor hands the container to BaseDiagnosisContainerBinding. With no variables, rebinding
 * only flips mDirtyFlags between pending and clear.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.consumer.diagnosissdk.R;

public class DiagnosisContainerBinding extends BaseDiagnosisContainerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only R.id.diagnosis_container is mapped, to slot 1, which is why mapBindings is asked for 2
     * slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.diagnosis_container, 1);
    }

    // views
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1;

    public DiagnosisContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DiagnosisContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[1]
        );

        this.rootLayout = (RelativeLayout) bindings[0];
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
