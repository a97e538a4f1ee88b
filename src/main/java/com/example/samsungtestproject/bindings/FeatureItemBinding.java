/*
 * Binds the feature item layout through a 3-entry array: the root LinearLayout in slot 0 and two
 * mapped views. Unlike the other bindings, the root goes to FeatureItemBindingBase and is stored
 * there as rootLayout. Dirty-flag handling is the same: invalidateAll sets the flag,
 * executeBindings clears it, and there are no variables or observed fields.
 */
package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.diagnostics.android.R;

public class FeatureItemBinding extends FeatureItemBindingBase {


    // region Fields

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Maps view ids to their index in the bindings array
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        // ivDiagnosis goes to slot 1 and tvFeatureName to slot 2.
        sViewIdMap.put(R.id.ivDiagnosis, 1);
        sViewIdMap.put(R.id.tvFeatureName, 2);
    }

    // Non-zero while a rebind is pending; starts fully dirty.
    private long mDirtyFlags = -1L;

    // endregion

    public FeatureItemBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // 3 slots: the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent,
                root,
                3,
                sIncludes,
                sViewIdMap
        ));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to zero is all a rebind does here.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag starts at -1, so a new binding reports pending until its first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the flag to non-zero, then asks the library to schedule executeBindings.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without keeping the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId)
    {
        // With no observed fields, a field change never marks the binding dirty.
        return false;
    }

    // viewBindings[0] is the root layout.
    private FeatureItemBinding(
            DataBindingComponent _bindingComponent,
            View _root,
            Object[] viewBindings
    ) {
        // Slot 0 (the root) is passed in second place, as the base's rootLayout parameter.
        super(_bindingComponent, _root, 0,
                (android.widget.ImageView) viewBindings[1],
                (android.widget.LinearLayout) viewBindings[0],
                (android.widget.TextView) viewBindings[2]
        );

        // rootLayout is the base field assigned by the super call, so this line depends on that
        // call having run. The tag is cleared before setRootTag records the binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(_root);

        // Mark everything dirty and schedule the first rebind.
        invalidateAll();
    }

}
