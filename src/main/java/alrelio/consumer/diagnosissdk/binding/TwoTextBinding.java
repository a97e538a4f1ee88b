/*
 * Abstract binding for a two-text row that declares no public view fields and passes only its
 * first three arguments to ViewDataBinding.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBinding extends ViewDataBinding {
	protected TwoTextBinding(Object bindingComponent, View root, int localFieldCount, TextView infoName, TextView infoValue) {
		super(bindingComponent, root, localFieldCount);
	}
}
