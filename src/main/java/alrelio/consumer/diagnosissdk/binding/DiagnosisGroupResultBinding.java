/*
 * Abstract binding base for a group-result screen: a root RelativeLayout with a RecyclerView of
 * results and action buttons. The protected constructor receives the views from a subclass. It
 * assigns the root, two buttons, the repair option layout, the action-button bar and the list to
 * public final fields.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DiagnosisGroupResultBinding extends ViewDataBinding {

    public final Button btnDone;

    public final Button btnRight;

    public final LinearLayout repairOption;
    // views
    public final RelativeLayout rlActionButtons;

    public final RecyclerView rvDiagnosisGroupResult;

    /**
     * The root layout is one of the arguments and is stored here, so a subclass reaches it through
     * the inherited rootLayout field.
     */
    protected DiagnosisGroupResultBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout, Button btnDone, Button btnLeft, Button btnRight, CardView cvButton, LinearLayout repairOption, RelativeLayout rlActionButtons, RecyclerView rvDiagnosisGroupResult) {
        super(bindingComponent, root, localFieldCount);

        this.rootLayout = rootLayout;
        this.btnDone = btnDone;
        this.btnRight = btnRight;
        this.repairOption = repairOption;
        this.rlActionButtons = rlActionButtons;
        this.rvDiagnosisGroupResult = rvDiagnosisGroupResult;
    }

    public final RelativeLayout rootLayout;
}
