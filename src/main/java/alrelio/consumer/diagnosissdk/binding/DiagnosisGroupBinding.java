/*
 * Binds a diagnosis group layout and, through RecyclerTextBinding, gives callers the results
 * RecyclerView and the group name text. Three child ids map to slots 1 to 3, the root LinearLayout
 * is slot 0 and is kept privately. The status view in slot 2 is passed as a plain View. No
 * variables are bound; the dirty flag only marks a pending pass.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.consumer.diagnosissdk.R;

public class DiagnosisGroupBinding extends RecyclerTextBinding {
	
	
	/**
	 * No included sub-layouts, so mapBindings is given null.
	 */
	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	
	static {
		// Slot numbers are the indexes the private constructor casts from.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tvGroupName, 1);
		sViewsWithIds.put(R.id.vfeatureStatus, 2);
		sViewsWithIds.put(R.id.rvDiagnosisResults, 3);
	}
	
	// views
	private final LinearLayout mboundView0;
	/**
	 * All bits set at start so the group counts as pending until its first pass.
	 */
	private long mDirtyFlags = -1L;
	
	public DiagnosisGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 4 is the array size: the root plus three mapped ids.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	
	private DiagnosisGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The base constructor wants list, label, status view, so slots go in as 3, 1, 2.
		super(bindingComponent, root, 0
				, (RecyclerView) bindings[3]
				, (TextView) bindings[1]
				, (View) bindings[2]
		);
		this.mboundView0 = (LinearLayout) bindings[0];
		// Clears the root's mapping tag before setRootTag links this binding to it.
		this.mboundView0.setTag(null);
		setRootTag(root);
		// Marks dirty and schedules the first pass.
		invalidateAll();
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			// The single bit 0x1 stands for the whole group.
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
		// No observable fields are registered, so changes never dirty the group.
		return false;
	}
}
