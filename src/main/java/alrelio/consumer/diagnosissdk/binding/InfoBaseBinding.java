/*
 * Abstract binding for a name and value row, exposing the two TextViews as nameText and valueText;
 * InfoItemBinding fills them from the tvInfoName and tvInfoValue ids.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InfoBaseBinding extends ViewDataBinding {
	public final TextView nameText;
	public final TextView valueText;

	protected InfoBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView info_name, TextView info_value) {
		super(bindingComponent, root, localFieldCount);
		this.nameText = info_name;
		this.valueText = info_value;
	}
}
