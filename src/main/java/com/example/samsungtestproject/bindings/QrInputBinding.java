/*
 * Binds the QR code input layout through an 8-entry array: the root LinearLayout in slot 0 and
 * seven mapped views. The private constructor passes all eight, cast to their types, to
 * QrInputBindingBase, which stores the root as layoutEnterQrCode. No variables or observed fields
 * are handled. mDirtyFlags is set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings, each under the binding's lock.
 */
package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.diagnostics.android.R;

public class QrInputBinding extends QrInputBindingBase {

    // region Fields

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Maps view ids to their index in the bindings array
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        // Slots 1 to 7 must match the casts in the private constructor, for example btContinue at
        // 6 and btPaste at 5.
        sViewIdMap.put(R.id.vDivider, 1);
        sViewIdMap.put(R.id.llInput, 2);
        sViewIdMap.put(R.id.tvInstuctions, 3);
        sViewIdMap.put(R.id.etQrCode, 4);
        sViewIdMap.put(R.id.btPaste, 5);
        sViewIdMap.put(R.id.btContinue, 6);
        sViewIdMap.put(R.id.llInstructions, 7);
    }

    // Non-zero while a rebind is pending; starts fully dirty.
    private long mDirtyFlags = -1L;

    // endregion

    public QrInputBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // 8 is the root slot plus the seven ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent,
                root,
                8,
                sIncludes,
                sViewIdMap
        ));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A rebind only clears the flag, because no view is updated from data.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, including the initial -1, means pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag is written under the lock, then requestRebind schedules executeBindings.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId)
    {
        // A field change never requests a rebind.
        return false;
    }

    // viewBindings[0] is the root layout.
    private QrInputBinding(
            DataBindingComponent _bindingComponent,
            View _root,
            Object[] viewBindings
    ) {
        // The order follows the base parameters: btContinue (slot 6) first, then btPaste (slot 5).
        // The root at slot 0 is passed fourth as rootLayout.
        super(_bindingComponent, _root, 0,
                (android.widget.Button) viewBindings[6],
                (android.widget.Button) viewBindings[5],
                (android.widget.EditText) viewBindings[4],
                (android.widget.LinearLayout) viewBindings[0],
                (android.widget.LinearLayout) viewBindings[2],
                (android.widget.LinearLayout) viewBindings[7],
                (android.widget.TextView) viewBindings[3],
                (android.view.View) viewBindings[1]
        );

        // layoutEnterQrCode is the root LinearLayout assigned by the super call. Its tag is
        // cleared before setRootTag records this binding on it.
        this.layoutEnterQrCode.setTag(null);
        setRootTag(_root);

        // Mark everything dirty and schedule the first rebind.
        invalidateAll();
    }

}
