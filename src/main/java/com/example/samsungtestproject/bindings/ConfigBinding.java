package com.example.samsungtestproject.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import alrelio.diagnostics.android.R;

/**
 * Binding of activity_start_webview (layout/activity_start_webview_0): the SDK test harness form.
 */
public class ConfigBinding extends ViewDataBinding {

    /**
     * Maps view ids to slots in the bindings array. Slot 0 holds the root, so the views take slots
     * 1 to 6.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(R.id.etUrl, 1);
        sViewIdMap.put(R.id.etCrackBaseUrl, 2);
        sViewIdMap.put(R.id.etServBaseUrl, 3);
        sViewIdMap.put(R.id.etToken, 4);
        sViewIdMap.put(R.id.tvClear, 5);
        sViewIdMap.put(R.id.buttonStart, 6);
    }

    public final android.widget.EditText etUrl;
    public final android.widget.EditText etCrackBaseUrl;
    public final android.widget.EditText etServBaseUrl;
    public final android.widget.EditText etToken;
    public final android.widget.TextView tvClear;
    public final android.widget.Button buttonStart;

    /**
     * Starts all-dirty. The constructor's invalidateAll sets it to 1, and executeBindings clears
     * it to 0, which hasPendingBindings reads as nothing pending.
     */
    private long mDirtyFlags = -1L;

    public ConfigBinding(DataBindingComponent bindingComponent, View root) {
        // 7 = the root plus six views. The count must exceed the largest slot, or the array is too
        // short.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewIdMap));
    }

    private ConfigBinding(DataBindingComponent _bindingComponent, View _root, Object[] viewBindings) {
        super(_bindingComponent, _root, 0);
        // A view of another type under one of these ids throws ClassCastException here. An id
        // missing from the layout leaves its field null.
        this.etUrl = (android.widget.EditText) viewBindings[1];
        this.etCrackBaseUrl = (android.widget.EditText) viewBindings[2];
        this.etServBaseUrl = (android.widget.EditText) viewBindings[3];
        this.etToken = (android.widget.EditText) viewBindings[4];
        this.tvClear = (android.widget.TextView) viewBindings[5];
        this.buttonStart = (android.widget.Button) viewBindings[6];
        setRootTag(_root);
        // This schedules one pass of executeBindings, which only resets the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flag is read and written only under this lock, in all three methods.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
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
