/*
 * Concrete binding for the diagnosis screen: a root RelativeLayout holding a progress bar, a
 * scroll view, a linear layout and a RecyclerView. mapBindings fills five slots, with the root at
 * 0 and the four id-mapped views at 1 to 4. The private constructor passes the four views to
 * ProgressListBinding and keeps the root itself. There are no variables or observed fields, so a
 * binding pass only clears mDirtyFlags.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.consumer.diagnosissdk.R;

public class DiagnosisScreenBinding extends ProgressListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Ids map to slots 1 to 4. For example, R.id.rvDiagnosis maps to 4, so bindings[4] is the
     * RecyclerView argument.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pbDiagnosis, 1);
        sViewsWithIds.put(R.id.sv_activity_diagnosis, 2);
        sViewsWithIds.put(R.id.llDiagnosis, 3);
        sViewsWithIds.put(R.id.rvDiagnosis, 4);
    }

    // views
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1;

    public DiagnosisScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DiagnosisScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the super constructor's parameter order, not slot order: slot 3, then
        // slots 1, 4 and 2.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (ProgressBar) bindings[1]
                , (RecyclerView) bindings[4]
                , (ScrollView) bindings[2]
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
