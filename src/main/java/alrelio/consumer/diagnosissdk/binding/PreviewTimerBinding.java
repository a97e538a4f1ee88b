/*
 * Binds the camera preview layout to AbstractPreviewBinding. The public constructor collects the
 * root RelativeLayout and four views into a five-slot array through mapBindings. The private one
 * casts them, passes them up in the superclass's order, tags the root with this binding and calls
 * invalidateAll. With no bound variables, the only state is dirtyFlags, read and written under the
 * instance lock.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.consumer.diagnosissdk.R;

public class PreviewTimerBinding extends AbstractPreviewBinding {

    // views
    private final RelativeLayout rootLayout;

    // dirty flags
    private long dirtyFlags = -1;

    // included layouts
    private static final IncludedLayouts includedLayouts = null;

    // views with ids
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();

        viewsWithIds.put(R.id.previewView, 1);
        viewsWithIds.put(R.id.tvTimer, 2);
        viewsWithIds.put(R.id.rlPicture, 3);
        viewsWithIds.put(R.id.picture, 4);
    }

    public PreviewTimerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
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

    /**
     * Sets the flag before requestRebind, so hasPendingBindings already reports true while the
     * rebind is waiting. The lock keeps that write visible to the thread that later runs
     * executeBindings.
     */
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

    private PreviewTimerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[4] is the picture button and goes first, matching the superclass parameter
        // order rather than the slot order.
        super(bindingComponent, root, 0
                 , (android.widget.ImageButton) bindings[4], (androidx.camera.view.PreviewView) bindings[1], (android.widget.RelativeLayout) bindings[3], (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }
}
