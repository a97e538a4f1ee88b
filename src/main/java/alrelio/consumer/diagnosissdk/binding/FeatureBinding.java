/*
 * Binds the feature-row layout to AbstractFeatureBinding. mapBindings fills a five-slot array with
 * the root LinearLayout and the four views listed in viewsWithIds, and the private constructor
 * casts and passes them up, then marks everything dirty. No data variables are bound, so the
 * binding cycle only moves the dirty flag between 1 and 0.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.consumer.diagnosissdk.R;

public class FeatureBinding extends AbstractFeatureBinding {

    // views
    private final LinearLayout rootLayout;

    // dirty flags
    private long dirtyFlags = -1;

    // included layouts
    private static final IncludedLayouts includedLayouts = null;

    // views with ids
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();

        viewsWithIds.put(R.id.rlDiagnosisFeature, 1);
        viewsWithIds.put(R.id.ivDiagnosis, 2);
        viewsWithIds.put(R.id.tvFeatureName, 3);
        viewsWithIds.put(R.id.cbFeatureSelect, 4);
    }

    public FeatureBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    /**
     * Runs after requestRebind. Clearing the flag under the lock is the whole update, since there
     * are no expressions to evaluate.
     */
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

    private FeatureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                 , (CheckBox) bindings[4], (ImageView) bindings[2], (RelativeLayout) bindings[1], (TextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag left on the root by inflation, and setRootTag then attaches this binding
        // to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }
}
