/*
 * Binds the diagnosis feature row layout. Seven child ids map to slots 1 to 7 and mapBindings
 * fills an eight-slot array with the root LinearLayout in slot 0. The constructor reorders the
 * slots into the base constructor's parameter order. It keeps no private root field and reaches
 * the root through the inherited rootLayout. No variables are bound, so the dirty flag only tracks
 * a pending pass.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.consumer.diagnosissdk.R;

public class DiagnosisFeatureItemBinding extends DiagnosisFeatureBaseBinding {
	
	
	/**
	 * No included sub-layouts, so mapBindings is given null.
	 */
	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	
	static {
		// Example: tvFeatureName is slot 2, so bindings[2] becomes featureName; ivChevron is slot
		// 6 and becomes chevronIcon.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.ivDiagnosis, 1);
		sViewsWithIds.put(R.id.tvFeatureName, 2);
		sViewsWithIds.put(R.id.featureResultContainer, 3);
		sViewsWithIds.put(R.id.ivFeatureIcon, 4);
		sViewsWithIds.put(R.id.tvFeatureResult, 5);
		sViewsWithIds.put(R.id.ivChevron, 6);
		sViewsWithIds.put(R.id.rvEventInfo, 7);
	}
	
	/**
	 * All bits set at start so the row counts as pending until its first pass.
	 */
	private long mDirtyFlags = -1L;
	
	public DiagnosisFeatureItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 8 is the array size: the root plus the seven mapped ids.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	
	private DiagnosisFeatureItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot order passed here is 3, 6, 1, 4, 0, 7, 2, 5 to match the base constructor; moving a
		// parameter there means moving the cast here.
		super(bindingComponent, root, 0
				, (LinearLayout) bindings[3]
				, (ImageView) bindings[6]
				, (ImageView) bindings[1]
				, (ImageView) bindings[4]
				, (LinearLayout) bindings[0]
				, (RecyclerView) bindings[7]
				, (TextView) bindings[2]
				, (TextView) bindings[5]
		);
		// Slot 0 was passed as rootLayout, so the root's mapping tag is cleared through that
		// field.
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Marks dirty and schedules the first pass.
		invalidateAll();
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			// The single bit 0x1 stands for the whole row.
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
		// No observable fields are registered, so changes never dirty the row.
		return false;
	}
}
