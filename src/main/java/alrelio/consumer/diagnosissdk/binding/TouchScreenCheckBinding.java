/*
 * Abstract binding base holding only the root LinearLayout; the protected constructor passes the
 * other arguments to ViewDataBinding and stores the root as a public final field.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class TouchScreenCheckBinding extends ViewDataBinding {

    // views
    public final LinearLayout rootLayout;

    protected TouchScreenCheckBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);

        this.rootLayout = rootLayout;

    }
}
