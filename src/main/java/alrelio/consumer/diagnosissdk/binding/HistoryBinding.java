/*
 * Binds the history screen layout to AbstractHistoryBinding. mapBindings fills a seven-slot array,
 * with slot 0 holding the root FrameLayout and slots 1 to 6 the views mapped in viewsWithIds. The
 * private constructor casts each slot, passes them up, and calls invalidateAll to schedule the
 * first pass. No variables are bound, so setVariable accepts any id and onFieldChange never asks
 * for a rebind.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.consumer.diagnosissdk.R;

public class HistoryBinding extends AbstractHistoryBinding {

    // views
    private final FrameLayout rootLayout;

    // dirty flags
    private long dirtyFlags = -1;

    // included layouts
    private static final IncludedLayouts includedLayouts = null;

    // views with ids
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();

        viewsWithIds.put(R.id.rlFullDiagnosis, 1);
        viewsWithIds.put(R.id.rlCustomDiagnosis, 2);
        viewsWithIds.put(R.id.tvDiagnosisTracker, 3);
        viewsWithIds.put(R.id.rvDiagnosisHistory, 4);
        viewsWithIds.put(R.id.tvMsgDiagnosisHistory, 5);
        viewsWithIds.put(R.id.loader, 6);
    }

    public HistoryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }

    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Returns true from construction until executeBindings first runs, since dirtyFlags starts at
     * -1 and invalidateAll then sets it to 1.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }

        requestRebind();
    }

    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private HistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matters because the superclass takes the custom layout before the full one.
        // rlCustomDiagnosis sits in slot 2 and rlFullDiagnosis in slot 1, so bindings[2] is passed
        // first.
        super(bindingComponent, root, 0
                 , (com.wang.avi.AVLoadingIndicatorView) bindings[6], (android.widget.RelativeLayout) bindings[2], (android.widget.RelativeLayout) bindings[1], (RecyclerView) bindings[4], (TextView) bindings[3], (TextView) bindings[5]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }
}
