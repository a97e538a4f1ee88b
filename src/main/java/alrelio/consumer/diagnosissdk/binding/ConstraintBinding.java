/*
 * Binds a layout whose only tracked view is its ConstraintLayout root. No child ids are mapped, so
 * mapBindings builds a one-slot array holding the root, which is cast and kept privately rather
 * than exposed. Construction marks the binding dirty and schedules a pass; the pass only clears
 * the flag.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class ConstraintBinding extends BaseBinding {
	
	
	/**
	 * No included sub-layouts, so mapBindings is given null.
	 */
	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	
	static {
		// Null means no child views are looked up by id.
		sViewsWithIds = null;
	}
	
	// views
	private final ConstraintLayout mboundView0;
	/**
	 * All bits set at start so the binding is pending until the first pass.
	 */
	private long mDirtyFlags = -1L;
	
	public ConstraintBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 1 is the slot count: the root only.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
	}
	
	private ConstraintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Zero local fields, since nothing observable is tracked.
		super(bindingComponent, root, 0);
		this.mboundView0 = (ConstraintLayout) bindings[0];
		// Clears the mapping tag on the root before setRootTag links this binding to it.
		this.mboundView0.setTag(null);
		setRootTag(root);
		// Marks dirty and schedules the first pass.
		invalidateAll();
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			// The single bit 0x1 stands for the whole layout.
			mDirtyFlags = 0x1L;
		}
		
		// Schedules a later pass instead of binding now.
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
		
		// Nothing is stored for any id, as the layout declares no variables.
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
		// No observable fields are registered, so no change can mark the binding dirty.
		return false;
	}
}
