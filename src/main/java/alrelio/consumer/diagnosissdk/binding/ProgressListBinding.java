/*
 * Abstract binding for a list screen with a progress indicator, exposing the ProgressBar and the
 * RecyclerView as public final fields. A concrete binding must pass its views in the order layout,
 * bar, list, scroll view.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProgressListBinding extends ViewDataBinding {
	public final ProgressBar progressBar;
	public final RecyclerView recyclerView;

	protected ProgressListBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearlayout, ProgressBar pb, RecyclerView rv, ScrollView scrollView) {
		super(bindingComponent, root, localFieldCount);
		this.progressBar = pb;

		this.recyclerView = rv;
	}
}
