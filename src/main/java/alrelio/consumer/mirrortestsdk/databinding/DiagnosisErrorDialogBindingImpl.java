package alrelio.consumer.mirrortestsdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrelio.consumer.mirrortestsdk.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds screen_diagnosis_error_dialog.
 */
public class DiagnosisErrorDialogBindingImpl extends DiagnosisErrorDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The values are indices into the array from mapBindings. Index 0 is the root, so the
     * constructor's casts must use these same indices.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvIssueHeader, 1);
        sViewsWithIds.put(R.id.ivInstruction, 2);
        sViewsWithIds.put(R.id.rvIntro, 3);
        sViewsWithIds.put(R.id.btRetry, 4);
        sViewsWithIds.put(R.id.btSkip, 5);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * -1 marks everything dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public DiagnosisErrorDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is the root plus five id views; it must exceed the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DiagnosisErrorDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[2]
                , (RecyclerView) bindings[3]
                , (Button) bindings[4]
                , (Button) bindings[5]
        );

        // Clears the layout tag on the root view; setRootTag then links root to this binding.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind.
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
            return mDirtyFlags != 0;
        }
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
        // Nothing is observed, so no field change requires a rebind.
        return false;
    }
}
