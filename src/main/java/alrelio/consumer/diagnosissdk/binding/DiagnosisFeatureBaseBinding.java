/*
 * Abstract binding for a diagnosis feature row, exposing the chevron and feature icons, the root
 * LinearLayout, the event RecyclerView and the feature name and result texts as public final
 * fields. DiagnosisFeatureItemBinding supplies eight views in the constructor's parameter order,
 * which is alphabetical by layout id rather than by layout position.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DiagnosisFeatureBaseBinding extends ViewDataBinding {
	public final ImageView chevronIcon;
	public final ImageView featureIcon;
	public final LinearLayout rootLayout;
	public final RecyclerView eventList;
	public final TextView featureName;
	public final TextView featureResult;
	
	protected DiagnosisFeatureBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout featureResultContainer, ImageView ivChevron, ImageView ivDiagnosis, ImageView ivFeatureIcon, LinearLayout linearlayout, RecyclerView rvEventInfo, TextView tvFeatureName, TextView tvFeatureResult) {
		super(bindingComponent, root, localFieldCount);
		this.chevronIcon = ivChevron;
		this.featureIcon = ivFeatureIcon;
		// Receives the row's root LinearLayout, which the subclass also treats as the root view.
		this.rootLayout = linearlayout;
		this.eventList = rvEventInfo;
		this.featureName = tvFeatureName;
		this.featureResult = tvFeatureResult;
	}
}
