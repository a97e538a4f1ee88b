/*
 * Binds a layout made of a single FrameLayout root, which becomes the inherited container field.
 * No child ids are mapped, so mapBindings returns a one-slot array holding only the root.
 * Construction marks the binding dirty and schedules a pass that only clears the flag.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class FrameBinding extends FrameBaseBinding {
	
	
	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	
	static {
		// Null means no child views are looked up by id.
		sViewsWithIds = null;
	}
	
	/**
	 * All bits set at start so the binding is pending until its first pass.
	 */
	private long mDirtyFlags = -1L;
	
	public FrameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 1 is the slot count: the root only.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
	}
	
	private FrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (FrameLayout) bindings[0]
		);
		// The root is the container itself, so its mapping tag is cleared through that field.
		this.container.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			// The single bit 0x1 stands for the whole layout.
			mDirtyFlags = 0x1L;
		}
		
		requestRebind();
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Read under the lock that guards every write of the flag.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		
		// Stores nothing for any id, as the layout declares no variables.
		return true;
	}
	
	protected void executeBindings() {
		
		synchronized (this) {
			// Clearing the flag is the whole pass, since there are no expressions.
			mDirtyFlags = 0;
		}
	}
	
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
