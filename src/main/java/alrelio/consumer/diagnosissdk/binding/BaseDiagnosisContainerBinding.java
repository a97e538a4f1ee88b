/*
 * Abstract binding base for a layout with a single frame container; the constructor forwards the
 * binding component, root view and local field count to ViewDataBinding.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class BaseDiagnosisContainerBinding extends ViewDataBinding {

    protected BaseDiagnosisContainerBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout diagnosisContainer) {
        super(bindingComponent, root, localFieldCount);

    }
}
