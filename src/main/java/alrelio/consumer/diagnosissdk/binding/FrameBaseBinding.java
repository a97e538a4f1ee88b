/*
 * Abstract binding exposing one FrameLayout as the public container field; FrameBinding passes its
 * root view in as that container.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBaseBinding extends ViewDataBinding {
	public final FrameLayout container;
	
	protected FrameBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container) {
		super(bindingComponent, root, localFieldCount);
		this.container = container;
	}
}
