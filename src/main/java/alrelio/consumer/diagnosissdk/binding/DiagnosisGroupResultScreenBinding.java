/*
 * Concrete binding for the group-result screen. mapBindings collects the root and seven id-mapped
 * views into an eight-slot array, and the private constructor casts each slot, root included, into
 * DiagnosisGroupResultBinding's parameters. No data is bound: invalidateAll sets mDirtyFlags and
 * schedules a pass with requestRebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is set.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.consumer.diagnosissdk.R;

public class DiagnosisGroupResultScreenBinding extends DiagnosisGroupResultBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot numbers for each id, with slot 0 being the root. For example, R.id.btnRight maps to 6,
     * so bindings[6] is cast to the btnRight parameter.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rvDiagnosisGroupResult, 1);
        sViewsWithIds.put(R.id.cvButton, 2);
        sViewsWithIds.put(R.id.rlActionButtons, 3);
        sViewsWithIds.put(R.id.repair_option, 4);
        sViewsWithIds.put(R.id.btnLeft, 5);
        sViewsWithIds.put(R.id.btnRight, 6);
        sViewsWithIds.put(R.id.btnDone, 7);
    }

    private long mDirtyFlags = -1;

    public DiagnosisGroupResultScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DiagnosisGroupResultScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
                , (Button) bindings[7]
                , (Button) bindings[5]
                , (Button) bindings[6]
                , (CardView) bindings[2]
                , (LinearLayout) bindings[4]
                , (RelativeLayout) bindings[3]
                , (RecyclerView) bindings[1]
        );

        // rootLayout is the inherited field that the super call has just filled from bindings[0],
        // so this line relies on running after super. Clearing its tag and then calling setRootTag
        // ties this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first executeBindings pass.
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
