/*
 * Holds the views of one selectable feature row, namely the check box, the row layout and the name
 * text, as public final fields on a ViewDataBinding.
 */
package alrelio.consumer.diagnosissdk.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFeatureBinding extends ViewDataBinding {

    // views
    public final android.widget.CheckBox featureCheckBox;
    public final android.widget.RelativeLayout featureLayout;
    public final android.widget.TextView featureName;

    protected AbstractFeatureBinding(Object _bindingComponent, View _root, int _localFieldCount
                                     , CheckBox featureCheckBox, ImageView tick, RelativeLayout featureLayout, TextView featureName) {
        // Subclasses call this with views already taken from the inflated row, so the fields never
        // change after construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.featureCheckBox = featureCheckBox;
        this.featureLayout = featureLayout;
        this.featureName = featureName;
    }
}
