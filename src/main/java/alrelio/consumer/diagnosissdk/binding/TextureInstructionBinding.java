/*
 * Binds a capture layout that holds a texture view, an instruction text, a picture layout and a
 * picture button, passing them to CaptureBindingBase. The flow matches the other bindings in this
 * package: mapBindings fills a five-slot array, the private constructor casts each slot and calls
 * invalidateAll, and executeBindings only clears the dirty flag.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.consumer.diagnosissdk.R;
import alrelio.consumer.mirrortestsdk.common.customViews.AutoFitTextureView;

public class TextureInstructionBinding extends CaptureBindingBase  {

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

        // Slot 1 is cast to AutoFitTextureView in the private constructor, so R.id.texture must
        // name a view of that type or the cast fails at construction.
        viewsWithIds.put(R.id.texture, 1);
        viewsWithIds.put(R.id.tvInstruction, 2);
        viewsWithIds.put(R.id.rlPicture, 3);
        viewsWithIds.put(R.id.picture, 4);
    }

    public TextureInstructionBinding(DataBindingComponent bindingComponent, View root) {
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

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }

        requestRebind();
    }

    /**
     * Returns true for any id and value without storing either.
     */
    public boolean setVariable(int variableId, Object variableValue) {
        return true;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private TextureInstructionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                 , (android.widget.ImageButton) bindings[4], (android.widget.RelativeLayout) bindings[3], (AutoFitTextureView) bindings[1], (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }
}
