/*
 * Binds a camera layout whose root is a RelativeLayout. The static table maps three view ids to
 * slots 1 to 3, mapBindings fills a four-slot array with the root in slot 0, and the constructor
 * casts each slot into the field it feeds. No variables or observable fields are bound, so the
 * dirty flag only records whether a binding pass is still pending.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import alrelio.consumer.diagnosissdk.R;

public class CameraBinding extends CameraBaseBinding {


	/**
	 * No included sub-layouts, so mapBindings is given null.
	 */
	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		// Each number is the array index the private constructor reads, so changing one means
		// changing the matching cast.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.camera_preview, 1);
		sViewsWithIds.put(R.id.button_capture, 2);
		sViewsWithIds.put(R.id.tvInstruction, 3);
	}

	// views
	private final RelativeLayout mboundView0;
	/**
	 * Starts with every bit set so the binding counts as pending even before invalidateAll runs;
	 * the constructor then narrows it to 0x1.
	 */
	private long mDirtyFlags = -1L;

	public CameraBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 4 is the array size: the root plus the three mapped ids.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private CameraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Zero local fields, since nothing observable is tracked; this is also why onFieldChange
		// answers false.
		super(bindingComponent, root, 0
				, (ImageButton) bindings[2]
				, (FrameLayout) bindings[1]
				, (TextView) bindings[3]
		);
		this.mboundView0 = (RelativeLayout) bindings[0];
		// Clears the tag the binding layer reads while mapping, then setRootTag links this binding
		// to the root view.
		this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x1 is the only bit used: invalidation sets it and executeBindings clears it.
			mDirtyFlags = 0x1L;
		}

		// Schedules a later binding pass rather than running one now.
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Read under the same lock as the writes, so a flag set on another thread is seen.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {

		// Stores nothing for any id or value, as the layout declares no variables.
		return true;
	}

	protected void executeBindings() {

		synchronized (this) {
			// With no expressions to evaluate, a binding pass only clears the flag, after which
			// hasPendingBindings answers false.
			mDirtyFlags = 0;
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
