/*
 * Binds the country select layout to typed view references. The public constructor maps the
 * inflated tree once into a 14-entry array, placing each view at the slot given by sViewIdMap. The
 * private constructor hands thirteen slots, cast to their widget types, to
 * CountrySelectBindingBase and keeps the root itself. No variables or observed fields exist.
 * mDirtyFlags is the only state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it, each under the binding's own lock.
 */
package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.diagnostics.android.R;

public class CountrySelectBinding extends CountrySelectBindingBase {

    // region Fields

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Maps view ids to their index in the bindings array
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        // Slots 1 to 13 are used and slot 0 is the root. Each number must match a cast below, for
        // example flCountrySelect at 13, which is cast to FrameLayout.
        sViewIdMap.put(R.id.tvBeforeWeStart, 1);
        sViewIdMap.put(R.id.tvDetectCountry, 2);
        sViewIdMap.put(R.id.llSelectCountry, 3);
        sViewIdMap.put(R.id.ivCountryFlag, 4);
        sViewIdMap.put(R.id.tvDetectedCountry, 5);
        sViewIdMap.put(R.id.tvChange, 6);
        sViewIdMap.put(R.id.ivDropDown, 7);
        sViewIdMap.put(R.id.tvLetUsDetect, 8);
        sViewIdMap.put(R.id.llDetectMyLocation, 9);
        sViewIdMap.put(R.id.ivGps, 10);
        sViewIdMap.put(R.id.tvDetectMyLoc, 11);
        sViewIdMap.put(R.id.btContinue, 12);
        sViewIdMap.put(R.id.flCountrySelect, 13);
    }

    // Non-zero while a rebind is pending; starts fully dirty.
    private long mDirtyFlags = -1L;

    // endregion

    public CountrySelectBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // 14 is the array size: the root slot plus the thirteen ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent,
                root,
                14,
                sIncludes,
                sViewIdMap
        ));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so running the bindings only clears the pending flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The initial -1 and the 1 set by invalidateAll both count as pending, and only
        // executeBindings brings the flag back to zero.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag is set under the lock before requestRebind, so a rebind that runs right
            // away finds it set and clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        // Every variable id is reported as handled, but the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId)
    {
        // Returning false means a field change never requests a rebind.
        return false;
    }

    // viewBindings[0] is the root layout.
    private CountrySelectBinding(
            DataBindingComponent _bindingComponent,
            View _root,
            Object[] viewBindings
    ) {
        // Arguments follow the base parameter order: slot 12 (btContinue) first, then slot 13
        // (flCountrySelect), then the image views at slots 4, 7 and 10. Each cast must match the
        // view type in the layout, or construction throws ClassCastException.
        super(_bindingComponent, _root, 0,
                (android.widget.Button) viewBindings[12],
                (android.widget.FrameLayout) viewBindings[13],
                (android.widget.ImageView) viewBindings[4],
                (android.widget.ImageView) viewBindings[7],
                (android.widget.ImageView) viewBindings[10],
                (android.widget.LinearLayout) viewBindings[9],
                (android.widget.LinearLayout) viewBindings[3],
                (android.widget.TextView) viewBindings[1],
                (android.widget.TextView) viewBindings[6],
                (android.widget.TextView) viewBindings[2],
                (android.widget.TextView) viewBindings[11],
                (android.widget.TextView) viewBindings[5],
                (android.widget.TextView) viewBindings[8]
        );

        // Slot 0 is cast to ConstraintLayout, so the layout's root must be of that type.
        this.rootLayout = (ConstraintLayout) viewBindings[0];
        // Clears the root's tag before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(_root);

        // Mark everything dirty and schedule the first rebind.
        invalidateAll();
    }

    // region Fields
    private final ConstraintLayout rootLayout;
    // endregion

}
