/*
 * Binds a two-text row with a LinearLayout root, using the same tvInfoName and tvInfoValue ids as
 * InfoItemBinding. mapBindings fills a three-slot array with the root in slot 0 and the two texts
 * in slots 1 and 2, which are handed to TwoTextBinding. No variables are bound; the dirty flag
 * only marks a pending pass.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import alrelio.consumer.diagnosissdk.R;

public class TwoTextItemBinding extends TwoTextBinding {


	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// Slot 1 is the name text and slot 2 the value text.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tvInfoName, 1);
		sViewsWithIds.put(R.id.tvInfoValue, 2);
	}

	// views
	private final LinearLayout mboundView0;
	private long mDirtyFlags = -1L;

	public TwoTextItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 3 is the array size: the root plus two mapped ids.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	private TwoTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Order is name then value, matching the base constructor.
		super(bindingComponent, root, 0
				, (TextView) bindings[1]
				, (TextView) bindings[2]
		);
		// The root is kept here, as TwoTextBinding stores no views.
		this.mboundView0 = (LinearLayout) bindings[0];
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
