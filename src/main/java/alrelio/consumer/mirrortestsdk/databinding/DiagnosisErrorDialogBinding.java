package alrelio.consumer.mirrortestsdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The server instruction dialog: header, image, steps, Retry and Skip.
 */
public abstract class DiagnosisErrorDialogBinding extends ViewDataBinding {
    public final TextView tvIssueHeader;
    public final ImageView ivInstruction;
    public final RecyclerView rvIntro;
    public final Button btRetry;
    public final Button btSkip;

    /**
     * localFieldCount counts observed fields; the Impl passes 0 because this layout observes none.
     */
    protected DiagnosisErrorDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView tvIssueHeader, ImageView ivInstruction, RecyclerView rvIntro, Button btRetry, Button btSkip) {
        super(bindingComponent, root, localFieldCount);
        this.tvIssueHeader = tvIssueHeader;
        this.ivInstruction = ivInstruction;
        this.rvIntro = rvIntro;
        this.btRetry = btRetry;
        this.btSkip = btSkip;
    }

    /** The binding of a view inflated from screen_diagnosis_error_dialog, through the app's mapper. */
    public static DiagnosisErrorDialogBinding bind(View view) {
        // Returns the binding already attached to view or creates one; the return type is inferred
        // from the declaration.
        return DataBindingUtil.bind(view);
    }
}
