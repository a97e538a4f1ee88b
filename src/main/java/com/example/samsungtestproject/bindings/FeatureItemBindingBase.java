/*
 * Exposes the feature item's icon, name text and root LinearLayout as public final fields. Each is
 * assigned once from the view the subclass passes in, under a name that differs from the parameter
 * name.
 */
package com.example.samsungtestproject.bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FeatureItemBindingBase extends ViewDataBinding {

    // region Fields
    public final android.widget.ImageView diagnosisIcon;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView featureNameText;
    // endregion

    protected FeatureItemBindingBase(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            android.widget.ImageView ivDiagnosis,
            android.widget.LinearLayout rootLayout,
            android.widget.TextView tvFeatureName
    ) {
        // The subclass passes 0, so ViewDataBinding tracks no observable fields.
        super(_bindingComponent, _root, _localFieldCount);

        this.diagnosisIcon = ivDiagnosis;
        this.rootLayout = rootLayout;
        this.featureNameText = tvFeatureName;
    }
}
