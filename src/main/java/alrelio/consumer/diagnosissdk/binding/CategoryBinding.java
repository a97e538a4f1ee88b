/*
 * Binds the category screen layout to AbstractCategoryBinding. The public constructor has
 * ViewDataBinding.mapBindings collect the root and seven views with ids into an array, and the
 * private constructor casts each slot and hands the views up. The dirty-flag methods only track
 * whether a rebind is pending, and executeBindings clears the flag without changing any view.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.consumer.diagnosissdk.R;

public class CategoryBinding extends AbstractCategoryBinding {

    // views
    private final RelativeLayout rootLayout;

    // dirty flags
    private long dirtyFlags = -1;

    // included layouts
    private static final IncludedLayouts includedLayouts = null;

    // views with ids
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();

        // Each id maps to its slot in the bindings array. Slot 0 is kept for the root layout, so
        // the array size passed to mapBindings is 8.
        viewsWithIds.put(R.id.tvNotAvail, 1);
        viewsWithIds.put(R.id.llHeader, 2);
        viewsWithIds.put(R.id.tvHeader, 3);
        viewsWithIds.put(R.id.nsDiagnosis, 4);
        viewsWithIds.put(R.id.rvDiagnosisCategory, 5);
        viewsWithIds.put(R.id.cvButton, 6);
        viewsWithIds.put(R.id.btnDone, 7);
    }

    public CategoryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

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

    private CategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slot numbers from viewsWithIds. For example, R.id.btnDone went to slot
        // 7 and arrives here as the Button doneButton.
        super(bindingComponent, root, 0
                 , (Button) bindings[7], (CardView) bindings[6], (LinearLayout) bindings[2], (NestedScrollView) bindings[4], (RecyclerView) bindings[5], (TextView) bindings[3], (TextView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }
}
