/*
 * Binds the country search layout to typed view references. The public constructor walks the
 * inflated view tree once with mapBindings, using sViewIdMap to place each id-bearing view at a
 * fixed slot of a 15-entry array. The private constructor then passes those slots, cast to their
 * widget types, to CountrySearchBindingBase. The layout has no variables or observed fields, so
 * setVariable and onFieldChange change nothing. mDirtyFlags is the only state: invalidateAll sets
 * it, hasPendingBindings reads it and executeBindings clears it, each under the binding's own
 * lock.
 */
package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alrelio.diagnostics.android.R;

public class CountrySearchBinding extends CountrySearchBindingBase {


    // region Fields

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Maps view ids to their index in the bindings array
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        // Each slot number here must match a cast in the private constructor. Slot 0 is left for
        // the root, so the ids run from 1 to 14.
        sViewIdMap.put(R.id.tvHeader, 1);
        sViewIdMap.put(R.id.llChange, 2);
        sViewIdMap.put(R.id.ivCountryFlag, 3);
        sViewIdMap.put(R.id.tvDetectedCountry, 4);
        sViewIdMap.put(R.id.change, 5);
        sViewIdMap.put(R.id.ivDropDown, 6);
        sViewIdMap.put(R.id.llDetectMyLocation, 7);
        sViewIdMap.put(R.id.ivGps, 8);
        sViewIdMap.put(R.id.tvDetectMyLoc, 9);
        sViewIdMap.put(R.id.llSearch, 10);
        sViewIdMap.put(R.id.ivSearch, 11);
        sViewIdMap.put(R.id.etEnter, 12);
        sViewIdMap.put(R.id.rvCountry, 13);
        sViewIdMap.put(R.id.btContinue, 14);
    }

    // Non-zero while a rebind is pending; starts fully dirty.
    private long mDirtyFlags = -1L;

    // endregion

    public CountrySearchBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // 15 is the array size: slot 0 plus the fourteen ids mapped above. A slot number of 15 or
        // more in sViewIdMap would fall outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent,
                root,
                15,
                sIncludes,
                sViewIdMap
        ));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound to any view, so a rebind only clears the flag, and
            // hasPendingBindings reports false afterwards.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero value counts as pending, including the initial -1.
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
            // The flag is written under the lock, so a concurrent hasPendingBindings sees it
            // before requestRebind schedules executeBindings.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        // Returns true for any id and stores nothing, so calling it has no effect on the views.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId)
    {
        // No observable fields are registered, so a field change never marks the binding dirty.
        return false;
    }

    // viewBindings[0] is the root layout.
    private CountrySearchBinding(
            DataBindingComponent _bindingComponent,
            View _root,
            Object[] viewBindings
    ) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // slot 14 (btContinue) goes first and slot 1 (tvHeader) goes last. A view whose real type
        // differs from its cast throws ClassCastException here.
        super(_bindingComponent, _root, 0,
                (android.widget.Button) viewBindings[14],
                (android.widget.TextView) viewBindings[5],
                (android.widget.EditText) viewBindings[12],
                (android.widget.ImageView) viewBindings[3],
                (android.widget.ImageView) viewBindings[6],
                (android.widget.ImageView) viewBindings[8],
                (android.widget.ImageView) viewBindings[11],
                (android.widget.LinearLayout) viewBindings[2],
                (android.widget.LinearLayout) viewBindings[7],
                (android.widget.LinearLayout) viewBindings[10],
                (RecyclerView) viewBindings[13],
                (android.widget.TextView) viewBindings[9],
                (android.widget.TextView) viewBindings[4],
                (android.widget.TextView) viewBindings[1]
        );

        // The root is not among the base fields, so this class keeps its own reference, cast to
        // RelativeLayout.
        this.rootLayout = (android.widget.RelativeLayout) viewBindings[0];
        // The root's tag is cleared first, then setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(_root);

        // Mark everything dirty and schedule the first rebind.
        invalidateAll();
    }

    // region Fields
    private final android.widget.RelativeLayout rootLayout;
    // endregion


}
