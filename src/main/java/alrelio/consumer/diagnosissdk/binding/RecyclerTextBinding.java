/*
 * Abstract binding exposing a RecyclerView and a TextView label; DiagnosisGroupBinding supplies
 * its results list and group name for them.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTextBinding extends ViewDataBinding {
	public final RecyclerView recyclerView;
	public final TextView label;

	/**
	 * Arguments come as list, label, then a third view, and a subclass's casts must follow that
	 * order.
	 */
	protected RecyclerTextBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, TextView label, View linearLayout) {
		super(bindingComponent, root, localFieldCount);
		this.recyclerView = recyclerView;
		this.label = label;
	}
}
