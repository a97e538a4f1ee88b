/*
 * Binds the diagnosis history row layout. Seven child ids map to slots 1 to 7 and mapBindings
 * fills an eight-slot array whose slot 0 is the root LinearLayout, kept privately. The constructor
 * reorders the slots into the base constructor's alphabetical parameter order. No variables are
 * bound, so the dirty flag only marks a pending pass.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import alrelio.consumer.diagnosissdk.R;

public class DiagnosisHistoryItemBinding extends DiagnosisHistoryBaseBinding {


	/**
	 * No included sub-layouts, so mapBindings is given null.
	 */
	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// Example: tvDiagnosisStatus is slot 4, so bindings[4] becomes statusText; btnRight is
		// slot 7 and becomes button.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.rlDiagnosisHistory, 1);
		sViewsWithIds.put(R.id.ivDiagnosis, 2);
		sViewsWithIds.put(R.id.llContent, 3);
		sViewsWithIds.put(R.id.tvDiagnosisStatus, 4);
		sViewsWithIds.put(R.id.tvDiagnosisTypeAndDate, 5);
		sViewsWithIds.put(R.id.tvDiagnosisDate, 6);
		sViewsWithIds.put(R.id.btnRight, 7);
	}

	// views
	private final LinearLayout mboundView0;
	/**
	 * All bits set at start so the row counts as pending until its first pass.
	 */
	private long mDirtyFlags = -1L;

	public DiagnosisHistoryItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 8 is the array size: the root plus seven mapped ids.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}

	private DiagnosisHistoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots go in as 7, 2, 3, 1, 6, 4, 5; a swap between the two TextView casts would compile
		// but put the date into statusText.
		super(bindingComponent, root, 0
				, (Button) bindings[7]
				, (ImageView) bindings[2]
				, (LinearLayout) bindings[3]
				, (RelativeLayout) bindings[1]
				, (TextView) bindings[6]
				, (TextView) bindings[4]
				, (TextView) bindings[5]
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
			// The single bit 0x1 stands for the whole row.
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
		// No observable fields are registered, so changes never dirty the row.
		return false;
	}
}
