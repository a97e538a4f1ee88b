/*
 * Abstract data-binding base with no view fields, passing its three arguments straight to
 * ViewDataBinding; ConstraintBinding extends it.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {
	protected BaseBinding(Object bindingComponent, View root, int localFieldCount) {
		super(bindingComponent, root, localFieldCount);
	}
}
