package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.diagnostics.android.R;

/**
 * Binding of activity_imei (layout/activity_imei_0): IMEI input, its help texts and Continue.
 */
public class ImeiInputBinding extends ViewDataBinding {

    /**
     * Slots 1 to 5 follow the order below. Slot 0 takes the root, which has no field.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(R.id.etInput, 1);
        sViewIdMap.put(R.id.tvImeiHelp, 2);
        sViewIdMap.put(R.id.ivImeiHelp, 3);
        sViewIdMap.put(R.id.tvImeiAlterHelp, 4);
        sViewIdMap.put(R.id.btContinue, 5);
    }

    public final android.widget.EditText etInput;
    public final android.widget.TextView tvImeiHelp;
    public final android.widget.ImageView ivImeiHelp;
    public final android.widget.TextView tvImeiAlterHelp;
    public final android.widget.Button btContinue;

    private long mDirtyFlags = -1L;

    public ImeiInputBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: the root plus five views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewIdMap));
    }

    private ImeiInputBinding(DataBindingComponent _bindingComponent, View _root, Object[] viewBindings) {
        super(_bindingComponent, _root, 0);
        // A view of another type under R.id.etInput throws ClassCastException here.
        this.etInput = (android.widget.EditText) viewBindings[1];
        this.tvImeiHelp = (android.widget.TextView) viewBindings[2];
        this.ivImeiHelp = (android.widget.ImageView) viewBindings[3];
        this.tvImeiAlterHelp = (android.widget.TextView) viewBindings[4];
        this.btContinue = (android.widget.Button) viewBindings[5];
        setRootTag(_root);
        // Marks the binding dirty and schedules one executeBindings pass. Nothing is bound by
        // expression, so that pass only resets the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only true between invalidateAll and the next executeBindings.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
