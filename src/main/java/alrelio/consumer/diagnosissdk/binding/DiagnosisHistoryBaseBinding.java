/*
 * Abstract binding for a diagnosis history row, exposing its button, image, RelativeLayout
 * container and three texts for status, type-and-date and date as public final fields.
 * DiagnosisHistoryItemBinding supplies the views from the inflated row.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DiagnosisHistoryBaseBinding extends ViewDataBinding {
	public final Button button;
	public final ImageView imageView;
	public final RelativeLayout historyLayout;
	public final TextView dateText;
	public final TextView statusText;
	public final TextView typeAndDateText;

	/**
	 * Parameters come in alphabetical order of layout ids, not layout order, and the subclass's
	 * casts must follow this order exactly.
	 */
	protected DiagnosisHistoryBaseBinding(Object bindingComponent, View root, int localFieldCount, Button btnRight, ImageView ivDiagnosis, LinearLayout llContent, RelativeLayout rlDiagnosisHistory, TextView tvDiagnosisDate, TextView tvDiagnosisStatus, TextView tvDiagnosisTypeAndDate) {
		super(bindingComponent, root, localFieldCount);
		// btnRight becomes button and ivDiagnosis becomes imageView; renaming here changes the
		// public fields callers use.
		this.button = btnRight;
		this.imageView = ivDiagnosis;

		this.historyLayout = rlDiagnosisHistory;
		this.dateText = tvDiagnosisDate;
		this.statusText = tvDiagnosisStatus;
		this.typeAndDateText = tvDiagnosisTypeAndDate;
	}
}
